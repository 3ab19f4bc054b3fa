/*
 * Initializes TalkingData once per process at application start, reading its app id and channel
 * from the manifest meta-data keys "TD_ID" and "TD_Channel".
 */
package com.velrelia.qqtyt;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initTD();
    }

    private void initTD() {
        try {
            ApplicationInfo _appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String _tdId = _appInfo.metaData.getString("TD_ID");

            String _tdChannelId = _appInfo.metaData.getString("TD_Channel");

            TalkingDataGA.init(this, _tdId, _tdChannelId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
