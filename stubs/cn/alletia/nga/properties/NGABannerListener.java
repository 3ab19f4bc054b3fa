// Stand-in for the NGA ad SDK: the callbacks of a banner ad.
package cn.alletia.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
