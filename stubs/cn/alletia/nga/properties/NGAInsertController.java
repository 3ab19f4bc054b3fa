// Stand-in for the NGA ad SDK: the controller of a loaded interstitial ad.
package cn.alletia.nga.properties;

public interface NGAInsertController extends NGAdController {
    /** After this the controller tells its listener nothing more. */
    void cancelAd();
}
