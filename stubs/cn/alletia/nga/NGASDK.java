// Stand-in for the NGA ad SDK (not served; an ad service is not rebuilt). It shows no real ads: every
// request that it accepts is answered with a plain placeholder.
package cn.alletia.nga;

import android.app.Activity;

import cn.alletia.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    private boolean initialised;

    /** Succeeds when args hold a non-empty "appId"; until an init has succeeded every load fails. */
    public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
        Object appId = args.get("appId");
        initialised = appId != null && !appId.toString().isEmpty();
        if (initialised) {
            callback.success();
        } else {
            callback.fail(new IllegalArgumentException("appId is empty"));
        }
    }

    public void loadAd(NGAProperties<?> properties) {
        properties.load(initialised);
    }
}
