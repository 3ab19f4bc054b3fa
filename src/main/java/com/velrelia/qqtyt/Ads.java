/*
 * Shows in-game ads from two sources: the NGA SDK (banner, interstitial, rewarded video) and Unity
 * Ads (the "video_uc" and "rewardedvideo_uc" placements). init stores the activity, requests one
 * ad of each NGA kind, initializes Unity Ads, and starts a banner reload every 20 seconds. NGA
 * listener callbacks put ready controllers into static fields, and the show methods read them,
 * trying a ready Unity placement first. Closed or failed NGA interstitials and videos reload after
 * 2 seconds. A completed rewarded video from either source sends "rewardVideoAds" to the Unity
 * object "Plugin". init must run before any other method, because every load and show path uses
 * mContext.
 */
package com.velrelia.qqtyt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

public class Ads {

    /**
     * Log tag shared by every callback and show method in this class.
     */
    private static final String TAG = "crazyAds";
    // 插屏广告
    static NGAInsertController mNGAInsertController;
    private static NGAInsertProperties mNGAInsertProperties;
    private static RelativeLayout mBannerView;
    /**
     * Set on each banner load and used to detach the previous banner; onDestroy detaches
     * mBannerView through it and then sets it to null.
     */
    private static ViewManager mWindowManager;
    private static final long BannerTime = 20000; //20s加载一次
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class; in
     * the shown flow that is MainActivity.onCreate, via Ads.init, on the main thread.
     */
    private static Handler showBannerhandler = new Handler();
    private static Runnable BannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposting before loading keeps the 20-second cycle going even if loadBannerAd
                // throws here; the cycle ends only when onDestroy removes this runnable.
                showBannerhandler.postDelayed(this,BannerTime);
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Assigned only by init; every load and show method dereferences it, so calling them before
     * init throws NullPointerException.
     */
    private static MainActivity mContext;
    private static final String unityAdsAppid = "YOUR_UNITY_GAME_ID";

    static NGAVideoController mNGAVideoController;

    private static NGABannerController mNGABannerController;

    private static NGABannerProperties mNGABannerProperties;

    /**
     * The order matters only in that mContext must be set first; the NGA loads and the Unity init
     * are each posted to the UI thread and run in posting order.
     */
    public static void init(final MainActivity mActivity) {
        mContext = mActivity;
        loadBannerAd();
        loadInterstitial();
        initVideoAds();
        loadVideoAds();
        // The first periodic reload runs 20 s after init (BannerTime = 20000 ms), so a new banner
        // request follows at 20 s, 40 s, 60 s and so on.
        showBannerhandler.postDelayed(BannerRunnable,BannerTime);
    }

    private static void loadBannerAd() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The previous banner window is detached before a new one is added, so reloads do
                // not stack windows; the parent check skips a view that was never attached or was
                // already removed.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    mWindowManager.removeView(mBannerView);
                }

                mBannerView = new RelativeLayout(mContext);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The banner window wraps its content and sits at the bottom center of the screen;
                // FLAG_NOT_FOCUSABLE keeps it from taking key focus away from the game window.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(mBannerView, params);

                // The freshly created RelativeLayout is the container the NGA SDK is given for
                // this banner.
                mNGABannerProperties = new NGABannerProperties(mContext, AdConfig.appId, AdConfig.bannerPosId, mBannerView);
                mNGABannerProperties.setListener(mNGABannerListener);
                NGASDK ngaSDK = NGASDKFactory.getNGASDK();
                ngaSDK.loadAd(mNGABannerProperties);

            }
        });
    }

    static void loadInterstitial() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The interstitial request passes no container, unlike the banner.
                mNGAInsertProperties = new NGAInsertProperties(mContext, AdConfig.appId, AdConfig.insertPosId, null);
                mNGAInsertProperties.setListener(mNGAInsertListener);
                NGASDK ngaSDK = NGASDKFactory.getNGASDK();
                ngaSDK.loadAd(mNGAInsertProperties);
            }
        });
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The Unity "video_uc" placement wins when ready; the NGA interstitial is used
                // only if onReadyAd has stored a controller; otherwise nothing happens and no
                // message is shown.
                if (UnityAds.isReady("video_uc")) {
                    UnityAds.show(mContext, "video_uc");
                } else if (mNGAInsertController != null) {
                    mNGAInsertController.showAd();
                }

            }
        });
    }

    private static void initVideoAds() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Placements become ready later and are reported to mIUnityAdsListener; until then
                // isReady returns false and the show methods fall back to NGA.
                UnityAds.initialize(mContext, unityAdsAppid, mIUnityAdsListener);
            }
        });
    }

    public static void loadVideoAds() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new properties object is built for each request and is not kept; the ready
                // controller arrives later through mNGAVideoListener.onReadyAd.
                NGAVideoProperties ngaVideoProperties = new NGAVideoProperties(
                        mContext, AdConfig.appId, AdConfig.videoPosId);
                ngaVideoProperties.setListener(mNGAVideoListener);
                NGASDK ngaSDK = NGASDKFactory.getNGASDK();
                ngaSDK.loadAd(ngaVideoProperties);

            }
        });
    }

    /**
     * True when either source can play now; mNGAVideoController is set in onReadyAd and cleared in
     * onCloseAd.
     */
    public static boolean hasRewardedVideo() {
        return mNGAVideoController != null || UnityAds.isReady("rewardedvideo_uc");
    }

    public static void showVideoAds() {
        Log.d(TAG, "showVideoAds");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Same priority as showInterstitial, but with the rewarded placement, and a toast
                // tells the user when neither source is ready.
                if (UnityAds.isReady("rewardedvideo_uc")) {
                    UnityAds.show(mContext, "rewardedvideo_uc");
                } else if (mNGAVideoController != null) {
                    mNGAVideoController.showAd();
                } else {
                    Toast.makeText(mContext, "请稍后再试！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Both reward paths end here: a COMPLETED finish of "rewardedvideo_uc" in Unity Ads and
     * onCompletedAd from NGA. The message targets the Unity object "Plugin", method
     * "rewardVideoAds", with an empty argument.
     */
    static void onReceiveRewardAds(){
        UnityPlayer.UnitySendMessage("Plugin", "rewardVideoAds","");
    }

    /**
     * Empty hooks that MainActivity calls from its matching lifecycle methods.
     */
    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {

        // stop reloading the banner into a destroyed activity
        showBannerhandler.removeCallbacks(BannerRunnable);

		// A non-null mWindowManager means a banner load has run, so mBannerView is the view it
		// added.
		if (mWindowManager != null) {
			mWindowManager.removeView(mBannerView);
			mWindowManager = null;
		}

		if (mNGABannerController != null) {
			mNGABannerController.closeAd();
			mNGABannerController = null;
		}

        // The interstitial is both cancelled and closed before its reference is dropped.
        if(mNGAInsertController != null){
            mNGAInsertController.cancelAd();
            mNGAInsertController.closeAd();
            mNGAInsertController = null;
        }

    }

    /**
     * Banner callbacks: a ready banner is shown at once, a closed one hides its container, and
     * errors are only logged, since the 20-second cycle requests the next banner anyway.
     */
    private static NGABannerListener mNGABannerListener = new NGABannerListener() {

        @Override
        public void onRequestAd() {
            Log.d(TAG, "banner:onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(
                T ngAdController) {
            // Each reload replaces the stored controller with the one for the new banner.
            mNGABannerController = (NGABannerController) ngAdController;
            Log.d(TAG, "banner:onReadyAd");
            mNGABannerController.showAd();
            // Undoes the GONE set by onCloseAd on a previous banner.
            mBannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onShowAd() {
            Log.d(TAG, "banner:onShowAd");
        }

        @Override
        public void onCloseAd() {
            mNGABannerController = null;
            Log.d(TAG, "banner:onCloseAd");
            mBannerView.setVisibility(View.GONE);
        }

        @Override
        public void onErrorAd(int errorCode, String message) {
            Log.d(TAG, "banner:onErrorAd errorCode:" + errorCode + ", message:" + message);
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "banner:onClickAd");
        }
    };

    /**
     * Interstitial callbacks keep one loaded ad available: onReadyAd stores the controller for
     * showInterstitial, and both close and error request a new one 2000 ms later. A persistent
     * error therefore retries about every 2 seconds.
     */
    private static NGAInsertListener mNGAInsertListener = new NGAInsertListener() {

        @Override
        public void onShowAd() {
            Log.d(TAG, "inter:onShowAd");
        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "inter:onRequestAd");
        }

        @Override
        public void onCloseAd() {
            // Cleared so showInterstitial does not show an already closed ad before the reload
            // finishes.
            mNGAInsertController = null;
            Log.d(TAG, "inter:onCloseAd");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            },2000);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(
                T ngAdController) {
            mNGAInsertController = (NGAInsertController) ngAdController;
            Log.d(TAG, "inter:onReadyAd");
        }

        @Override
        public void onErrorAd(int errorCode, String message) {
            Log.d(TAG, "inter:onErrorAd errorCode:" + errorCode + ", message:" + message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            },2000);
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "inter:onClickAd");
        }
    };

    /**
     * Only logs Unity Ads events, except that a finished "rewardedvideo_uc" grants the reward when
     * its state is COMPLETED; any other finish state, and every "video_uc" finish, grants nothing.
     */
    private static final IUnityAdsListener mIUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String zoneId) {
            Log.d(TAG, "onUnityAdsReady, " + zoneId);
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            Log.d(TAG, "onUnityAdsStart, " + zoneId);
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            Log.d(TAG, "onUnityAdsFinish, " + zoneId + ", " + finishState.toString());

            if(zoneId.equals("rewardedvideo_uc")){
                if(finishState == UnityAds.FinishState.COMPLETED)
                    onReceiveRewardAds();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.d(TAG, "onUnityAdsError, " + unityAdsError.toString() + ", " + s);
        }
    };

    /**
     * Rewarded-video callbacks: onReadyAd stores the controller for hasRewardedVideo and
     * showVideoAds, onCompletedAd grants the reward, and close or error request a new video 2000
     * ms later.
     */
    private static NGAVideoListener mNGAVideoListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            Log.d(TAG, "reward:onShowAd");
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "reward:onClickAd");
        }

        @Override
        public void onCloseAd() {
            // Cleared so hasRewardedVideo reports false until the next onReadyAd.
            mNGAVideoController = null;
            Log.d(TAG, "reward:onCloseAd");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideoAds();
                }
            },2000);
        }

        @Override
        public void onErrorAd(int code, String message) {
            Log.d(TAG, "reward:onErrorAd code=" + code);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideoAds();
                }
            },2000);
        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "reward:onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ngaController) {
            mNGAVideoController = (NGAVideoController) ngaController;
            Log.d(TAG, "reward:onReadyAd");
        }

        @Override
        public void onCompletedAd() {
            Log.d(TAG, "reward:onCompletedAd");
            onReceiveRewardAds();
        }
    };

}
