// Stand-in for the NGA ad SDK: what an ad request carries. A request that the SDK accepts is answered
// with a placeholder ad of the colour that the kind of ad gives.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class NGAProperties<L extends NGAdListener> {

    final Activity activity;
    final String posId;
    final ViewGroup container;
    final int colour;
    L listener;

    NGAProperties(Activity activity, String posId, ViewGroup container, int colour) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.colour = colour;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Called by NGASDK.loadAd: tells onRequestAd now and answers later on the main looper, as a real
     * SDK does. A welcome ad shows itself as soon as it is ready.
     */
    public void load(final boolean initialised) {
        listener.onRequestAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    listener.onErrorAd(-1, "NGASDK is not initialised");
                } else if (posId == null || posId.isEmpty()) {
                    listener.onErrorAd(-2, "empty pos id");
                } else {
                    PlaceholderAd ad = new PlaceholderAd(NGAProperties.this);
                    listener.onReadyAd(ad);
                    if (listener instanceof NGAWelcomeListener) {
                        ad.showAd();
                    }
                }
            }
        });
    }
}
