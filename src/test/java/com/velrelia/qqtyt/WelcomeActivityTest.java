/*
 * Tests the splash: TalkingData is initialised when the application starts, a welcome ad runs to
 * its end before the game starts, and an ad error or failed init starts the game at once.
 * assertGameStarted checks that the splash started MainActivity and is finishing. AdConfig fields
 * are static, so the ones a test blanks are restored after it.
 */
package com.velrelia.qqtyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.velrelia.qqtyt.uc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Read once at class load for restoreConfig.
     */
    private static final String APP_ID = AdConfig.appId;
    private static final String WELCOME_ID = AdConfig.welcomeId;

    @After
    public void restoreConfig() {
        AdConfig.appId = APP_ID;
        AdConfig.welcomeId = WELCOME_ID;
    }

    /**
     * Takes the next started intent off Robolectric's queue, so a second call sees the following
     * one. With none started, next is null and the check throws NullPointerException instead of
     * failing an assertion.
     */
    static void assertGameStarted(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartInitialisesTalkingDataFromManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The first TalkingData line must be the one TalkingDataGA.init writes, so init precedes
        // any session or account record.
        assertEquals("init appId=YOUR_TD_APP_ID channel=uc",
                ShadowLog.getLogsForTag("TalkingData").get(0).msg);
    }

    @Test
    public void welcomeAdShowsThenGameStarts() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the posted NGA load, whose ready ad adds its view to splash_container.
        ShadowLooper.idleMainLooper();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());

        // Back is consumed on key down and, as the 4 s check shows, does not leave the splash.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The countdown starts at 5000 ms when the ad shows; after 4 s it is at 1000 ms, so the ad
        // is still up.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The tick at 0 ms closes the ad, which removes its view, and the game starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());
        assertGameStarted(splash);
    }

    @Test
    public void adClosedWhilePausedStartsGameOnResume() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.pause();
        // 6 s lets the ad close while the splash is paused; the game is started only once the
        // splash resumes, with no further looper time.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.resume();
        assertGameStarted(splash.get());
    }

    @Test
    public void adErrorOrFailedInitStartsGameAtOnce() {
        // A blank welcome pos id makes the ad load answer onErrorAd after one looper pass.
        AdConfig.welcomeId = "";
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertGameStarted(splash);

        // A blank app id makes NGASDK.init fail synchronously, so the game starts during setup
        // with no looper time.
        AdConfig.appId = "";
        assertGameStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }
}
