// Stand-in for the NGA ad SDK: the controller of a loaded ad.
package cn.alletia.nga.properties;

public interface NGAdController {
    void showAd();

    void closeAd();
}
