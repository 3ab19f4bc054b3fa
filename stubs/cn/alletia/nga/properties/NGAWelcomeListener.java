// Stand-in for the NGA ad SDK: the callbacks of a welcome (splash) ad.
package cn.alletia.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long millisLeft);
}
