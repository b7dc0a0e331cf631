/*
 * Robolectric tests of the stopwatch screen: tap to start and pause, long press to reset and count
 * use, the back key, use saved to preferences, the ad offered after an hour of use, About only
 * while paused, and the dialog on the hundredth launch. With the choreographer paused, later is
 * the only thing that moves time, one millisecond per step, so the 30 ms display refresh runs as
 * on a phone. The helpers tap, runFor, longPress and back drive the screen; text, visibility,
 * screenKeptOn and assertShows read it. Preferences written before start() are what the activity
 * finds when it is created.
 */
package com.melrizo.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.melrizo.stopwatch";

    /**
     * It uses the same application context as the activity, so a test can seed values before
     * start() and read what the activity saved. Robolectric gives each test a fresh application,
     * so the values start empty.
     */
    private final clsSharedPreferences clsPreferences = new clsSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> ctrMain;
    private MainActivity actMain;

    @Before
    public void frameOnlyWhenTimePasses() {
        // Robolectric otherwise moves its clock forward by a frame whenever a view is redrawn.
        ShadowChoreographer.setPaused(true);
    }

    private void start() {
        // The controller is kept so that a test can drive later lifecycle steps itself, as the
        // Home-press test does.
        ctrMain = Robolectric.buildActivity(MainActivity.class).setup();
        actMain = ctrMain.get();
    }

    /** Lets time pass a millisecond at a time, so that no frame is skipped, as on a phone. */
    private void later(long intMillis) {
        // later(0) runs no steps, so it only flushes work that is already due.
        for (long intStep = 0; intStep < intMillis; intStep++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // idle runs what is due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int intId) {
        actMain.findViewById(intId).performClick();
        // later(0) lets the click's posted work run before the test reads the screen.
        later(0);
    }

    /** Starts the stopwatch with a tap, lets it run, and pauses it with another. */
    private void runFor(long intMillis) {
        tap(R.id.lynMain);
        later(intMillis);
        tap(R.id.lynMain);
    }

    private void longPress() {
        // Unlike tap, this lets no time pass, so callers choose when posted work runs.
        actMain.findViewById(R.id.lynMain).performLongClick();
    }

    private void back() {
        actMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        actMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private String text(int intId) {
        return ((TextView) actMain.findViewById(intId)).getText().toString();
    }

    private int visibility(int intId) {
        return actMain.findViewById(intId).getVisibility();
    }

    private boolean screenKeptOn() {
        return (actMain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** The display is refreshed every 30 ms, so it shows a time at most one refresh old. */
    private void assertShows(long intMillis) {
        // The time reads as "MM : SS . mmm"; splitting on a colon or dot between spaces gives
        // three numbers. For example, "02 : 03 . 456" gives 2 * 60000 + 3 * 1000 + 456 = 123456
        // ms.
        String[] strParts = text(R.id.txvTiempo).split(" [:.] ");
        long intShown = Long.parseLong(strParts[0]) * 60000 + Long.parseLong(strParts[1]) * 1000
                + Long.parseLong(strParts[2]);
        // For an expected 5000 ms, shown values from 4951 to 5000 pass; the failure message is the
        // text on screen.
        assertTrue(text(R.id.txvTiempo), intShown > intMillis - 50 && intShown <= intMillis);
    }

    @Test
    public void tapStartsAndPausesLeavingPausedTimeOut() {
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, actMain.getRequestedOrientation());
        assertTrue((actMain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        tap(R.id.lynMain);
        assertTrue(screenKeptOn());
        later(5000);
        tap(R.id.lynMain);
        assertFalse(screenKeptOn());
        // The 3000 ms spent paused must not count: the display stays at 5000, and one more second
        // of running brings it to 6000.
        later(3000);
        assertShows(5000);
        tap(R.id.lynMain);
        later(1000);
        assertShows(6000);
    }

    @Test
    public void longPressCountsUseThenResetsTheHourToo() {
        start();
        tap(R.id.lynMain);
        // The system clock jumps 3723456 ms, that is 1 h 2 min 3.456 s, in one step; later(0) then
        // lets the display catch up. The hour goes to txvHora and the rest to txvTiempo.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3723456));
        later(0);
        assertEquals("02 : 03 . 456", text(R.id.txvTiempo));
        assertEquals(actMain.getString(R.string.ext_hour, "1"), text(R.id.txvHora));
        assertEquals(View.VISIBLE, visibility(R.id.txvHora));

        longPress();
        later(1000);
        assertEquals("00 : 00 . 000", text(R.id.txvTiempo));
        assertEquals(View.INVISIBLE, visibility(R.id.txvHora));
        // The use counter shows whole seconds: 3723456 ms gives 3723.
        assertEquals("3723", text(R.id.txvTimeADS));
        assertFalse(screenKeptOn());
    }

    @Test
    public void backWhileRunningNeedsASecondPressThatSavesUse() {
        start();
        tap(R.id.lynMain);
        // 3100 ms of running is saved as 3 after integer division below.
        later(3100);
        back();
        assertEquals(actMain.getString(R.string.frase_two_time_to_returm), ShadowToast.getTextOfLatestToast());
        // The first back press only warns; the activity neither leaves nor finishes.
        assertFalse(shadowOf(actMain).isTaskMovedToBack() || actMain.isFinishing());
        back();
        // The second press moves the task to the back instead of finishing, after saving use and
        // resetting the display.
        assertTrue(shadowOf(actMain).isTaskMovedToBack());
        assertEquals(3, clsPreferences.fncReadLong(clsComun.strShpUsedMinute, 0L) / 1000);
        assertEquals("00 : 00 . 000", text(R.id.txvTiempo));
    }

    @Test
    public void backWhilePausedLeavesAtOnceWithTheStopwatchReset() {
        start();
        // Once paused, a single back press leaves straight away.
        runFor(3000);
        back();
        assertTrue(shadowOf(actMain).isTaskMovedToBack());
        assertEquals("00 : 00 . 000", text(R.id.txvTiempo));
    }

    @Test
    public void useIsCountedOnPauseAndLongPressSavedOnHomeAndShownAtNextStart() {
        start();
        runFor(6100);
        // 6100 ms gives "6"; the later 3100 ms run, counted at the long press, brings the total to
        // 9200 ms, which shows "9".
        assertEquals("6", text(R.id.txvTimeADS));
        tap(R.id.lynMain);
        later(3100);
        longPress();
        assertEquals("9", text(R.id.txvTimeADS));
        // These steps follow a Home press; the saved total must be there afterwards, 9200 ms
        // giving 9.
        ctrMain.pause().userLeaving().stop();
        assertEquals(9, clsPreferences.fncReadLong(clsComun.strShpUsedMinute, 0L) / 1000);

        // A new activity reads the saved 9; below an hour of use the play icon stays hidden.
        start();
        assertEquals("9", text(R.id.txvTimeADS));
        assertEquals(View.INVISIBLE, visibility(R.id.imvPlayADS));
    }

    @Test
    public void anHourOfUseShowsTheAdOnPauseWhichRestartsTheCount() {
        // The preferences are seeded with exactly one hour, 3600000 ms, which shows as "3600" with
        // the play icon up.
        clsPreferences.fncWriteLong(clsComun.strShpUsedMinute, 3600000L);
        start();
        assertEquals("3600", text(R.id.txvTimeADS));
        assertEquals(View.VISIBLE, visibility(R.id.imvPlayADS));
        runFor(100);
        // A pause 100 ms after start still leaves the icon up. After another second, the pause at
        // 3602 s hides it, and the next 3100 ms run counts from zero, showing "3".
        assertEquals(View.VISIBLE, visibility(R.id.imvPlayADS));
        later(1000);
        runFor(2100);
        assertEquals("3602", text(R.id.txvTimeADS));
        assertEquals(View.INVISIBLE, visibility(R.id.imvPlayADS));
        runFor(3100);
        assertEquals("3", text(R.id.txvTimeADS));
    }

    @Test
    public void playButtonShowsALoadedAdElseSaysItIsLoading() {
        clsPreferences.fncWriteLong(clsComun.strShpUsedMinute, 3600000L);
        start();
        tap(R.id.imvPlayADS);
        // A tap right after start only toasts that the ad is loading and leaves the icon up. After
        // 1100 ms a second tap succeeds and the icon hides.
        assertEquals(actMain.getString(R.string.para_ads_video_loading), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(R.id.imvPlayADS));
        later(1100);
        tap(R.id.imvPlayADS);
        assertEquals(View.INVISIBLE, visibility(R.id.imvPlayADS));
    }

    @Test
    public void aboutOpensOnlyWhilePaused() {
        start();
        tap(R.id.lynMain);
        tap(R.id.imvLongAy);
        assertEquals(actMain.getString(R.string.frase_pause_first), ShadowToast.getTextOfLatestToast());
        // While the stopwatch runs, About starts nothing and only toasts.
        assertNull(shadowOf(actMain).getNextStartedActivity());
        tap(R.id.lynMain);
        tap(R.id.imvLongAy);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(actMain).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.open_enter_intent, shadowOf(actMain).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.open_exit_intent, shadowOf(actMain).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void hundredthLaunchOffersShareRateAndCancel() {
        // Seeding the launch counter at 99 makes this start the hundredth; the counter test shows
        // each launch adds one.
        clsPreferences.fncWriteInt("LA-UseTime", 99);
        start();
        AlertDialog aldDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(aldDialog.isShowing());

        aldDialog.findViewById(R.id.btnShare).performClick();
        Intent ittChooser = shadowOf(actMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ittChooser.getAction());
        assertEquals(actMain.getString(R.string.frase_choose_app), ittChooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent ittShare = ittChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", ittShare.getType());
        // Share goes through a titled chooser wrapping a plain-text intent with the share phrase
        // plus the store link; Rate views the store page itself.
        assertEquals(actMain.getString(R.string.para_about_share_app) + STORE, ittShare.getStringExtra(Intent.EXTRA_TEXT));

        aldDialog.findViewById(R.id.btnRate).performClick();
        Intent ittRate = shadowOf(actMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ittRate.getAction());
        assertEquals(STORE, ittRate.getDataString());

        aldDialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(aldDialog.isShowing());
    }

    @Test
    public void otherLaunchesShowNoDialog() {
        // At 98 the start is the ninety-ninth launch, and no dialog appears.
        clsPreferences.fncWriteInt("LA-UseTime", 98);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
