// Stand-in for Unity Ads 3.x (not served; an ad service is not rebuilt). There is no ad server: a
// placement is ready only once load(placementId) is called, in the server's place, by a test or a try.
// A shown ad is a plain placeholder dialog with a skip button that plays for 15 s.
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    /**
     * Unity Ads' FinishState also has ERROR, which this enum lacks.
     */
    public enum FinishState { SKIPPED, COMPLETED }

    /**
     * Empty here; Unity Ads defines error kinds such as NOT_INITIALIZED.
     */
    public enum UnityAdsError { }

    private static final long PLAY_MILLIS = 15000;
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    /** Makes the placement ready, as the ad server would once it has an ad for it. */
    public static void load(String placementId) {
        if (listener != null) {
            ready.add(placementId);
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * Shows a placement even when it is not ready, whereas Unity Ads reports a show error instead.
     */
    public static void show(Activity activity, final String placementId) {
        ready.remove(placementId);
        listener.onUnityAdsStart(placementId);
        final Handler handler = new Handler(Looper.getMainLooper());
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(24);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(600);
        placeholder.setBackgroundColor(0xFF37474F);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(placeholder)
                .setCancelable(false)
                .setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.removeCallbacksAndMessages(null);
                        listener.onUnityAdsFinish(placementId, FinishState.SKIPPED);
                    }
                })
                .show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        }, PLAY_MILLIS);
    }
}
