/*
 * Tests the game activity after starting it from WelcomeActivity with the intent the splash sends,
 * as the app does. Results are read from logcat lines under the tags crazyAds, Unity and
 * TalkingData, and from window and dialog state. Main-looper time is advanced in steps matched to
 * the ad libraries' timers: 15 s videos, 20 s banner renewal and 2 s reloads. Statics outlive a
 * test, so Ads.mNGAVideoController is cleared before each test, and after it the activity is
 * destroyed and any AdConfig fields the test blanked are reset.
 */
package com.velrelia.qqtyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The game activity, started from the splash as the app does, with Ads and TalkingData behind it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read once at class load, so exitGame can restore the configured values after a test blanks
     * them.
     */
    private static final String APP_ID = AdConfig.appId;
    private static final String VIDEO_POS_ID = AdConfig.videoPosId;
    /**
     * The line UnityPlayer.UnitySendMessage logs for game object Plugin, method rewardVideoAds and
     * an empty message; each such line is one granted reward.
     */
    private static final String REWARD = "Plugin.rewardVideoAds()";

    /**
     * Set only by startGame; exitGame dereferences it, so every test must start the game.
     */
    private ActivityController<MainActivity> game;

    @Before
    public void forgetLoadedAds() {
        // Ads holds the loaded video controller in a static field that would otherwise carry one
        // test's video into the next.
        Ads.mNGAVideoController = null;
    }

    @After
    public void exitGame() {
        // Skipped when the test has already destroyed the game itself.
        if (!game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
        AdConfig.appId = APP_ID;
        AdConfig.videoPosId = VIDEO_POS_ID;
    }

    /**
     * Builds the splash and lets its welcome ad run out if one is showing. It then builds
     * MainActivity from the intent the splash started and runs the tasks queued at the current
     * time. When the splash finishes during setup, after an ad error or a failed init, no time is
     * advanced.
     */
    private MainActivity startGame() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        if (!splash.isFinishing()) {
            // 5 s covers PlaceholderAd's welcome countdown: ticks of 5000, 4000 … 0 ms one second
            // apart, with the tick at 0 closing the ad.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        game = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return game.get();
    }

    /**
     * Prefix match, so a line counts whatever follows the given text.
     */
    private static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(msg)).count();
    }

    /**
     * Finds the banner as the only window root view that is a RelativeLayout; fails if two are
     * attached and returns null when none is.
     */
    private static RelativeLayout bannerWindow() {
        RelativeLayout banner = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof RelativeLayout) {
                assertNull("one banner window at a time", banner);
                banner = (RelativeLayout) view;
            }
        }
        return banner;
    }

    @Test
    public void gameStartShowsBannerAndRenewsItEvery20s() {
        startGame();
        // The banner window holds exactly the placeholder view, and a rewarded video is already
        // loaded at start.
        RelativeLayout first = bannerWindow();
        assertEquals(1, first.getChildCount());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertTrue(Ads.hasRewardedVideo());

        // Renewal at 20 s adds a new window instead of reloading the old one: the first is
        // detached and a different RelativeLayout takes its place.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        RelativeLayout second = bannerWindow();
        assertNotSame(first, second);
        assertFalse(first.isAttachedToWindow());
        assertEquals(1, second.getChildCount());
        // A second 20 s step shows that the renewal repeats.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertNotSame(second, bannerWindow());
    }

    @Test
    public void ngaInterstitialShowsAndIsRequestedAgain2sAfterClose() {
        MainActivity activity = startGame();
        // With no Unity placement ready, the NGA interstitial is shown as a dialog.
        activity.showInterstitial();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("crazyAds", "inter:onShowAd"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Does what the dialog's close button does; PlaceholderAd dismisses synchronously, so the
        // dialog is closed before any looper time passes.
        Ads.mNGAInsertController.closeAd();
        assertFalse(dialog.isShowing());
        // After 1 s only the start-up request is logged, so there is no reload yet; by 2 s the
        // reload has been requested and answered, which gives a second onReadyAd.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count("crazyAds", "inter:onRequestAd"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, count("crazyAds", "inter:onReadyAd"));
    }

    @Test
    public void unityInterstitialGoesFirstAndGrantsNoReward() {
        MainActivity activity = startGame();
        // Makes the Unity placement ready, as the ad server would; showInterstitial then uses it
        // instead of the loaded NGA ad.
        UnityAds.load("video_uc");
        activity.showInterstitial();
        // 15 s is UnityAds' play time, so COMPLETED has been reported; an interstitial's
        // completion logs no reward.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(0, count("crazyAds", "inter:onShowAd"));
        assertEquals(1, count("crazyAds", "onUnityAdsFinish, video_uc, COMPLETED"));
        assertEquals(0, count("Unity", REWARD));
    }

    @Test
    public void ngaVideoRewardsOnlyWhenWatchedToTheEnd() {
        MainActivity activity = startGame();
        activity.showRewardAds();
        // PlaceholderAd completes a video after 15000 ms: at 14 s there is no reward yet, and at
        // 15 s onCompletedAd grants exactly one.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(0, count("Unity", REWARD));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count("Unity", REWARD));

        // A second video is shown 2 s after the first closed and is closed at once. closeAd
        // removes its pending 15 s completion, so 20 s later the reward count is still one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.showRewardAds();
        ShadowLooper.idleMainLooper();
        Ads.mNGAVideoController.closeAd();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1, count("Unity", REWARD));
    }

    @Test
    public void unityVideoRewardsWhenCompletedNotWhenSkipped() {
        // Set before startGame so that NGAProperties.load answers the first NGA video request with
        // onErrorAd, leaving no rewarded video.
        AdConfig.videoPosId = "";
        MainActivity activity = startGame();
        assertFalse(Ads.hasRewardedVideo());
        activity.showRewardAds();
        ShadowLooper.idleMainLooper();
        // With no video of either library ready, showRewardAds only shows this toast.
        assertEquals("请稍后再试！", ShadowToast.getTextOfLatestToast());

        // Readying the Unity rewarded placement is enough for hasRewardedVideo.
        UnityAds.load("rewardedvideo_uc");
        assertTrue(Ads.hasRewardedVideo());
        activity.showRewardAds();
        // 15 s of UnityAds play reports COMPLETED, which grants the one reward.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(1, count("Unity", REWARD));

        // The placement is readied again because UnityAds.show removed it. This time the skip
        // button is clicked, which cancels the 15 s timer, so only SKIPPED is reported and the
        // reward count stays at one.
        UnityAds.load("rewardedvideo_uc");
        activity.showRewardAds();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(1, count("crazyAds", "onUnityAdsFinish, rewardedvideo_uc, SKIPPED"));
        assertEquals(1, count("Unity", REWARD));
    }

    @Test
    public void failedInitStartsGameWhoseLoadsRetryEvery2s() {
        // A blank app id makes NGASDK.init fail, after which every loadAd answers onErrorAd; the
        // game still starts.
        AdConfig.appId = "";
        startGame();
        // One error each for the interstitial and video loads at start, then one more each after 2
        // s: failed loads retry every 2 s.
        assertEquals(1, count("crazyAds", "inter:onErrorAd"));
        assertEquals(1, count("crazyAds", "reward:onErrorAd"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, count("crazyAds", "inter:onErrorAd"));
        assertEquals(2, count("crazyAds", "reward:onErrorAd"));
    }

    @Test
    public void exitRemovesBannerAndClosesInterstitialWithoutReload() {
        MainActivity activity = startGame();
        // Kept so the old banner can be checked after the activity is gone.
        RelativeLayout banner = bannerWindow();
        activity.showInterstitial();
        ShadowLooper.idleMainLooper();

        // Destroys the game with the interstitial open. The 21 s that follow pass both the 20 s
        // renewal and the 2 s reload after close, so single request counts show that neither
        // happened.
        game.pause().stop().destroy();
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertNull(bannerWindow());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count("crazyAds", "banner:onRequestAd"));
        assertEquals(1, count("crazyAds", "inter:onRequestAd"));
    }

    @Test
    public void deviceIdIsTheAnonymousAccountOnEveryStart() {
        // Both starts in this test share the app's SharedPreferences, where
        // TalkingDataGA.getDeviceId keeps the id it first made.
        startGame();
        game.pause().stop().destroy();
        startGame();
        // TDGAAccount.setAccountType logs "account <id> type=ANONYMOUS", so equal lines mean the
        // same account id on both starts.
        List<ShadowLog.LogItem> accounts = ShadowLog.getLogsForTag("TalkingData").stream()
                .filter(log -> log.msg.endsWith("type=ANONYMOUS")).toList();
        assertEquals(2, accounts.size());
        assertEquals(accounts.get(0).msg, accounts.get(1).msg);
    }

    @Test
    public void pauseAndResumeEndAndStartATalkingDataSession() {
        startGame();
        // TalkingDataGA logs session start and end with the activity's simple name; pausing ends
        // the session and resuming opens a second.
        assertEquals(1, count("TalkingData", "session start MainActivity"));
        game.pause();
        assertEquals(1, count("TalkingData", "session end MainActivity"));
        game.resume();
        assertEquals(2, count("TalkingData", "session start MainActivity"));
    }
}
