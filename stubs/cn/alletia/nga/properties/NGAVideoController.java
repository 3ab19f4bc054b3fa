// Stand-in for the NGA ad SDK: the controller of a loaded video ad.
package cn.alletia.nga.properties;

public interface NGAVideoController extends NGAdController {
}
