/*
 * Robolectric tests of the about screen. They check the window and action bar setup, a hint that
 * moves between two icons on a half-second beat, and what each icon tap starts and toasts. They
 * also check that Facebook links fall back to https when nothing handles the fb scheme, and that
 * the screen closes with its close animation. Every test reads the one activity in the fields
 * through the helpers tap, hinted and assertClosed.
 */
package com.melrizo.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * These are the flags that hide the status and navigation bars in immersive mode; tap masks
     * the decor's flags with them, so flags outside these three do not affect the check.
     */
    private static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * JUnit builds a new test object for each test method, so each test gets its own activity,
     * already taken through create, start and resume.
     */
    private final AboutActivity actAbout = Robolectric.setupActivity(AboutActivity.class);
    /**
     * The shadow records the intents the activity starts and the transition animations it asks
     * for, which the tests read back.
     */
    private final ShadowActivity shaAbout = shadowOf(actAbout);

    private Intent tap(int intId) {
        // Clearing the flags first means the assertion below proves that the tap itself hid the
        // bars again, not that they were still hidden from creation.
        actAbout.getWindow().getDecorView().setSystemUiVisibility(0);
        actAbout.findViewById(intId).performClick();
        assertEquals(HIDDEN_BARS, actAbout.getWindow().getDecorView().getSystemUiVisibility() & HIDDEN_BARS);
        // The result is null when the tap started nothing, as in the back-icon test; reading the
        // intent also removes it, so each tap sees only its own.
        return shaAbout.getNextStartedActivity();
    }

    /**
     * An image counts as hinted while it shows any drawable, and as unhinted when its drawable is
     * null.
     */
    private boolean hinted(int intId) {
        return ((ImageView) actAbout.findViewById(intId)).getDrawable() != null;
    }

    private void assertClosed() {
        assertTrue(actAbout.isFinishing());
        // The close animations must be the pending transition, so the activity has to request them
        // when it finishes.
        assertEquals(R.anim.close_enter_intent, shaAbout.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.close_exit_intent, shaAbout.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void fullScreenWithActionBarAndMenu() {
        assertTrue((actAbout.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Color.BLACK, actAbout.getWindow().getNavigationBarColor());
        ActionBar abrAbout = actAbout.getActionBar();
        assertEquals(actAbout.getString(R.string.char_about), abrAbout.getTitle());
        assertEquals(actAbout.getString(R.string.creator_info), abrAbout.getSubtitle());
        int intShown = ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO;
        // Only these three display bits are checked through the mask; other display options may
        // also be on.
        assertEquals(intShown, abrAbout.getDisplayOptions() & intShown);
        assertTrue(shaAbout.getOptionsMenu() != null);

        assertTrue(shaAbout.clickMenuItem(android.R.id.home));
        // Up navigation goes to the parent declared for this activity, which must be the stopwatch
        // screen.
        assertEquals(MainActivity.class.getName(), actAbout.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void hintMovesBetweenCreatorAndFacebookForTenSeconds() {
        // The four steps repeat each 2 s: creator hinted, none, Facebook hinted, none. For
        // example, tick 6 gives 6 % 4 = 2, so at 3000 ms only Facebook is hinted.
        boolean[][] blnSteps = {{true, false}, {false, false}, {false, true}, {false, false}};
        for (int intTick = 0; intTick < 20; intTick++) {
            boolean[] blnStep = blnSteps[intTick % 4];
            assertEquals("tick " + intTick, blnStep[0], hinted(R.id.imvMelriZo));
            assertEquals("tick " + intTick, blnStep[1], hinted(R.id.imvFacebook));
            // Each tick advances the main looper's clock by 500 ms and runs the tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // After 20 ticks of 500 ms, that is 10 s, neither icon may still be hinted.
        assertEquals(false, hinted(R.id.imvMelriZo));
        assertEquals(false, hinted(R.id.imvFacebook));
    }

    @Test
    public void linksAndShareOpenWithTheirToasts() {
        Intent ittCreator = tap(R.id.imvMelriZo);
        assertEquals(actAbout.getString(R.string.creator_info), ShadowToast.getTextOfLatestToast());
        assertEquals(actAbout.getString(R.string.ext_melrizo_app_link), ittCreator.getDataString());

        // Robolectric does not check here whether any app can take an intent, so the fb-scheme
        // intent is the one recorded.
        assertEquals("fb", tap(R.id.imvFacebook).getScheme());

        Intent ittReport = tap(R.id.imvReport);
        assertEquals(actAbout.getString(R.string.para_report_in_facebook_group), ShadowToast.getTextOfLatestToast());
        assertEquals("fb", ittReport.getScheme());
        // The fb link carries the group's web address at its end.
        assertTrue(ittReport.getDataString().endsWith("https://www.facebook.com/groups/000000000000000"));

        Intent ittChooser = tap(R.id.imvShare);
        assertEquals(Intent.ACTION_CHOOSER, ittChooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT; the shared text is the
        // share phrase followed by the store link.
        Intent ittShare = ittChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(actAbout.getString(R.string.para_about_share_app)
                + "https://play.google.com/store/apps/details?id=com.melrizo.stopwatch",
                ittShare.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookPagesOpenOverHttpsWithoutTheApp() {
        // The fake browser declares only a default VIEW filter for https, so nothing resolves an
        // fb link.
        ComponentName cmpBrowser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter iflHttps = new IntentFilter(Intent.ACTION_VIEW);
        iflHttps.addCategory(Intent.CATEGORY_DEFAULT);
        iflHttps.addDataScheme("https");
        shadowOf(actAbout.getPackageManager()).addActivityIfNotPresent(cmpBrowser);
        shadowOf(actAbout.getPackageManager()).addIntentFilterForActivity(cmpBrowser, iflHttps);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // recorded intents must be the https fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertEquals("https://www.facebook.com/example.developer", tap(R.id.imvFacebook).getDataString());
        assertEquals("https://www.facebook.com/groups/000000000000000", tap(R.id.imvReport).getDataString());
    }

    @Test
    public void backIconCloses() {
        assertNull(tap(R.id.imvBack));
        assertClosed();
    }

    @Test
    public void backKeyCloses() {
        // Both halves of the key press are sent, because Activity acts on the back key when it
        // comes up.
        actAbout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        actAbout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed();
    }
}
