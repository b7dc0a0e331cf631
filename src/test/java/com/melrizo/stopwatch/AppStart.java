/*
 * Starts the app's launcher activity, lets half a second pass so the splash starts the next
 * screen, then builds that screen too. For each screen it prints the resource name, visibility and
 * text of every TextView that has an id. show turns an intent into a running activity by loading
 * the component's class by name, and print walks the view tree depth first.
 */
package com.melrizo.stopwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way the phone's launcher would, with Robolectric as the host (README:
 * mvn -q test -Dtest=AppStart). Not a test: surefire takes it only when it is named.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context cntApp = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and show
        // would then fail on it.
        Intent ittLaunch = cntApp.getPackageManager().getLaunchIntentForPackage(cntApp.getPackageName());
        Activity actSplash = show(ittLaunch);
        // The splash starts the next screen after 500 ms, so this wait makes sure that start has
        // been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(shadowOf(actSplash).getNextStartedActivity());
    }

    private static Activity show(Intent ittStart) throws Exception {
        Class<? extends Activity> clsScreen =
                Class.forName(ittStart.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets the screen read the same intent the launcher would give it;
        // setup takes the activity through resume.
        Activity actScreen = Robolectric.buildActivity(clsScreen, ittStart).setup().get();
        System.out.println("Screen: " + clsScreen.getSimpleName());
        // Starting at the content root limits the dump to the app's own layout.
        print(actScreen.getWindow().getDecorView().findViewById(android.R.id.content));
        return actScreen;
    }

    private static void print(View vewView) {
        // Views without an id are skipped, because getResourceEntryName needs a real id. Buttons
        // extend TextView, so they are printed as well.
        if (vewView instanceof TextView && vewView.getId() != View.NO_ID) {
            System.out.println("  " + vewView.getResources().getResourceEntryName(vewView.getId())
                    + (vewView.isShown() ? ": " : " (hidden): ") + ((TextView) vewView).getText());
        }
        if (vewView instanceof ViewGroup) {
            for (int intChild = 0; intChild < ((ViewGroup) vewView).getChildCount(); intChild++) {
                print(((ViewGroup) vewView).getChildAt(intChild));
            }
        }
    }
}
