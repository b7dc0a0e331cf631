/*
 * Checks that the splash screen is full screen, runs one animation on its logo, and starts the
 * stopwatch at exactly 500 ms with fade transitions while finishing itself. The choreographer is
 * paused so that only idleFor moves the clock.
 */
package com.melrizo.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void frameOnlyWhenTimePasses() {
        // Robolectric otherwise moves its clock forward by a frame whenever a view is redrawn.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launchOpensStopwatchAfterHalfASecond() {
        SplashScreenActivity actSplash = Robolectric.setupActivity(SplashScreenActivity.class);
        ShadowActivity shaSplash = shadowOf(actSplash);
        assertTrue((actSplash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The cast picks the View shadow, whose animation list must hold exactly one started
        // animation.
        assertEquals(1, shadowOf((android.view.View) actSplash.findViewById(R.id.imvMelriZo)).getAnimations().size());

        // At 499 ms nothing has started; one more millisecond reaches 500 ms and the start must
        // happen, so the delay is pinned to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(null, shaSplash.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent ittStarted = shaSplash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ittStarted.getComponent().getClassName());
        assertEquals(R.anim.intent_fade_in, shaSplash.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.intent_fade_out, shaSplash.getPendingTransitionExitAnimationResourceId());
        // Finishing takes the splash off the back stack, so going back cannot return to it.
        assertTrue(actSplash.isFinishing());
    }
}
