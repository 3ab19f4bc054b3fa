// Stand-in for the NGA ad SDK: the controller of a loaded banner ad.
package cn.alletia.nga.properties;

public interface NGABannerController extends NGAdController {
}
