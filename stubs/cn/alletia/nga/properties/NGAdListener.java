// Stand-in for the NGA ad SDK: the callbacks that every ad kind answers.
package cn.alletia.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onCloseAd();

    void onErrorAd(int errorCode, String message);

    void onClickAd();
}
