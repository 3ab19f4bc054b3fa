// Stand-in for the NGA ad SDK: a rewarded video request.
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties<NGAVideoListener> {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, posId, null, 0xFFC62828);
    }
}
