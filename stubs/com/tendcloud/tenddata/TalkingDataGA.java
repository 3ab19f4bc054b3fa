// Replacement for the TalkingData game analytics SDK (not served; its server can't be had). It sends
// nothing: it keeps what the app reports on the device and logs each record under the tag "TalkingData".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    static final String TAG = "TalkingData";
    private static final String PREFS = "TalkingData";
    private static final String DEVICE_ID = "deviceId";
    private static final Map<String, Long> sessionStarts = new HashMap<>();
    private static String appId;
    private static String channelId;

    public static void init(Context context, String tdAppId, String tdChannelId) {
        appId = tdAppId;
        channelId = tdChannelId;
        Log.i(TAG, "init appId=" + appId + " channel=" + channelId);
    }

    public static void onResume(Activity activity) {
        String page = activity.getClass().getSimpleName();
        sessionStarts.put(page, SystemClock.elapsedRealtime());
        Log.i(TAG, "session start " + page + " appId=" + appId + " channel=" + channelId + " account="
                + TDGAAccount.currentId());
    }

    public static void onPause(Activity activity) {
        String page = activity.getClass().getSimpleName();
        long millis = SystemClock.elapsedRealtime() - sessionStarts.remove(page);
        Log.i(TAG, "session end " + page + " after " + millis + " ms");
    }

    /** Made at random on the first call and kept in the app's SharedPreferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }
}
