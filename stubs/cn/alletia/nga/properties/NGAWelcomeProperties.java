// Stand-in for the NGA ad SDK: a welcome (splash) ad request.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties<NGAWelcomeListener> {

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, posId, container, 0xFF1565C0);
    }
}
