/*
 * Checks that the launcher opens the flash activity, which after four seconds logs one
 * interstitial showing and starts MainActivity, then is finishing once paused.
 */
package com.priletro.hrastudio.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    @Test
    public void launcherSplashOpensMainThroughInterstitialAfterFourSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must name the splash activity.
        assertEquals(flash.class.getName(), launch.getComponent().getClassName());
        ActivityController<flash> splash = Robolectric.buildActivity(flash.class, launch).setup();

        // At 3.8 s nothing has started yet; the next 200 ms reach the four-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The ad log holds one entry per interstitial shown.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        // The splash must be finishing once it is paused after starting the main screen.
        splash.pause();
        assertTrue(splash.get().isFinishing());
    }
}
