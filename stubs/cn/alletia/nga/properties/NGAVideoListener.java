// Stand-in for the NGA ad SDK: the callbacks of a rewarded video.
package cn.alletia.nga.properties;

public interface NGAVideoListener extends NGAdListener {
    /** The video played to its end: the reward is earned. */
    void onCompletedAd();
}
