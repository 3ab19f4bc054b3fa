// Stand-in for the NGA ad SDK: a loaded ad, shown as a solid-colour view with the word 广告 on it. A
// banner or welcome ad goes into its container, an interstitial or video into a dialog with a close
// button. A video earns its reward after 15 s of play; a welcome ad closes itself after 5 s.
package cn.alletia.nga.properties;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One object serves as the banner, interstitial and video controller, keeping the request's
 * listener from construction. showAd places the view, reports onShowAd, then schedules on its
 * main-looper handler either the video's completion or a one-second welcome countdown that ends in
 * closeAd. closeAd drops every pending callback before removing the view or dialog and reporting
 * onCloseAd; cancelAd only clears the listener, so clicks and closing go unreported.
 */
class PlaceholderAd implements NGABannerController, NGAInsertController, NGAVideoController {

    private static final long VIDEO_MILLIS = 15000;
    private static final long WELCOME_MILLIS = 5000;

    private final NGAProperties<?> properties;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private NGAdListener listener;
    private Dialog dialog;

    PlaceholderAd(NGAProperties<?> properties) {
        this.properties = properties;
        listener = properties.listener;
        view = new TextView(properties.activity);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setPadding(48, 24, 48, 24);
        view.setBackgroundColor(properties.colour);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAd();
                }
            }
        });
    }

    @Override
    public void showAd() {
        if (properties.container != null) {
            properties.container.addView(view);
        } else {
            LinearLayout layout = new LinearLayout(properties.activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            Button close = new Button(properties.activity);
            close.setText("关闭");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
            layout.addView(close);
            dialog = new Dialog(properties.activity);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listener.onShowAd();
        if (listener instanceof NGAVideoListener) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((NGAVideoListener) listener).onCompletedAd();
                    closeAd();
                }
            }, VIDEO_MILLIS);
        } else if (listener instanceof NGAWelcomeListener) {
            tick(WELCOME_MILLIS);
        }
    }

    private void tick(final long millisLeft) {
        ((NGAWelcomeListener) listener).onTimeTickAd(millisLeft);
        if (millisLeft <= 0) {
            closeAd();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(millisLeft - 1000);
            }
        }, 1000);
    }

    @Override
    public void closeAd() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onCloseAd();
        }
    }

    @Override
    public void cancelAd() {
        listener = null;
    }
}
