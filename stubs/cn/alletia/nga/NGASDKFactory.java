// Stand-in for the NGA ad SDK (not served; an ad service is not rebuilt): hands out the one SDK instance.
package cn.alletia.nga;

public class NGASDKFactory {

    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
