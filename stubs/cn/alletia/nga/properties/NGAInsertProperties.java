// Stand-in for the NGA ad SDK: an interstitial ad request.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties<NGAInsertListener> {

    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, posId, container, 0xFF6A1B9A);
    }
}
