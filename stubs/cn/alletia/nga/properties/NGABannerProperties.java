// Stand-in for the NGA ad SDK: a banner ad request.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties<NGABannerListener> {

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, posId, container, 0xFF2E7D32);
    }
}
