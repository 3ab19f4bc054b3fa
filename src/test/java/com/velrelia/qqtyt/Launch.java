/*
 * Starts the app the way a device's launcher would and walks it into the game. The launcher
 * activity named by the package's launch intent is built under Robolectric. The main looper is
 * then idled one second at a time until that activity starts another. The started intent builds
 * MainActivity, whose reward and interstitial calls are made with looper time between them before
 * it is finished and destroyed. Nothing is asserted: logs already recorded are printed, and later
 * ones stream to standard output.
 */
package com.velrelia.qqtyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric is the Android host. Android's part: launch the app from the manifest's
 * launcher intent and run the main looper; the Unity engine's part: call what the game's scripts call.
 * Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Logs written before the test body, such as during application start-up, are printed here
        // because the stream set next only receives later ones.
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the intent, so the launcher activity is not named here;
        // a class that is not an Activity makes asSubclass throw ClassCastException.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // The loop has no limit: it ends only once the splash has started an activity.
        while (next == null) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        ActivityController<MainActivity> game =
                Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        game.get().showRewardAds();
        // 16 s outlasts the 15 s play time of both PlaceholderAd and UnityAds videos.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        game.get().showInterstitial();
        ShadowLooper.idleMainLooper();
        game.get().finish();
        game.pause().stop().destroy();
    }
}
