/*
 * Full-screen splash screen that initializes the NGA SDK, shows a welcome ad in splash_container,
 * then starts MainActivity and finishes. If the SDK fails to initialize, the game starts right
 * away. canCloseAd is a gate shared by the ad callbacks and onPause/onResume, and it lets the game
 * start only while this activity is in the foreground. Back and Home key events are consumed, so
 * the splash cannot be left early.
 */
package com.velrelia.qqtyt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.velrelia.qqtyt.uc.R;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {

    private static String TAG = "crazyWelcomeActivity";
    private NGAWelcomeProperties properties;
    /**
     * True while the activity is resumed, or after an ad close or error arrived while it was
     * paused. closeAd and onResume each start the game when they find it true. Example: an ad
     * click pauses the activity (false), the ad closes in the background (true), and the game then
     * starts on return in onResume.
     */
    private boolean canCloseAd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //使Activity占满全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to precede adding any content, which is why the window
        // setup comes before addContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout mainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.welcome_activity, null);
        addContentView(mainLayout, layoutParams);

        initSDK();
    }

    private void initSDK() {
        NGASDK ngaSDK = NGASDKFactory.getNGASDK();

        Map<String, Object> args = new HashMap<>();
        args.put("appId", AdConfig.appId);
        args.put("debugMode", false);
        // 初始化sdk
        ngaSDK.init(this, args, new NGASDK.InitCallback() {

            @Override
            public void success() {
                Log.d(TAG, "initUAds success");
                // 展示广告
                showAd(WelcomeActivity.this);
            }

            @Override
            public void fail(Throwable throwable) {
                Log.d(TAG, "initUAds fail, " + throwable);
                // With no SDK there is no ad to wait for, so the game starts immediately.
                startGame();
            }
        });
    }

    /**
     * 展示广告
     *
     * @param activity
     */
    public void showAd(Activity activity) {
        // The container comes from the welcome_activity layout inflated in onCreate, so showAd
        // works only after that inflation.
        FrameLayout container = findViewById(R.id.splash_container);
        // 初始化开屏广告属性
        properties = new NGAWelcomeProperties(
                activity, AdConfig.appId, AdConfig.welcomeId, container);
        // 设置广告监听器
        properties.setListener(mAdListener);
        // 获取sdk实例
        NGASDK ngaSDK = NGASDKFactory.getNGASDK();
        // 加载并显示广告
        ngaSDK.loadAd(properties);
    }

    NGAWelcomeListener mAdListener = new NGAWelcomeListener() {

        @Override
        public void onShowAd() {
            Log.d(TAG, "onShowAd");
        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "onCloseAd");
            closeAd();
        }

        @Override
        public void onErrorAd(int errorCode, String message) {
            Log.d(TAG, "onErrorAd errorCode:" + errorCode + ", message:" + message);
            // Setting the flag first makes closeAd start the game at once, even while paused,
            // instead of only arming the gate.
            canCloseAd = true;
            closeAd();
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ngAdController) {
            Log.d(TAG, "onReadyAd");
        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "onRequestAd");
        }

        @Override
        public void onTimeTickAd(long times) {
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "onClickAd");
        }
    };


    /**
     * The first call made while the gate is closed only opens it; the game then starts on the next
     * closeAd or onResume.
     */
    protected void closeAd(){
        if(canCloseAd)
            startGame();
        else
            canCloseAd = true;
    }

    private void startGame() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the gate here makes an ad close that arrives while the activity is in the
        // background only re-arm it.
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the game if an ad ended while the activity was paused; otherwise arms the gate so
        // the next closeAd starts the game.
        if(canCloseAd)
            startGame();
        canCloseAd = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the splash cannot be left before the game starts.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
