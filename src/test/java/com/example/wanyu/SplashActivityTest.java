/*
 * Checks that the launcher intent targets SplashActivity, that the splash draws its root view in
 * white, and that the game activity opens only once GameSplashActivity.SPLASH_DELAY has passed on
 * the main looper. The timing is bracketed: nothing has started 100 ms before the delay, and the
 * game has started once 200 ms more have run, 100 ms past the delay.
 */
package com.example.wanyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.elreren.main.UnityPlayerActivity;
import com.xdyxuc.GameSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The launcher shows the splash in its colour, then opens the activity of bst_channel.json. */
    @Test
    public void launcherShowsSplashThenOpensGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of the content view is the splash view; its background must be a
        // ColorDrawable, or the cast throws.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // idleFor advances the looper clock and runs only the tasks due by then, so a start posted
        // for SPLASH_DELAY has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_DELAY - 100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Brings the elapsed time to SPLASH_DELAY plus 100 ms, past the posted start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself once it has started the game.
        assertTrue(splash.isFinishing());
    }
}
