/*
 * Tests the preferences wrapper. Values of each type written by one instance are read back by a
 * fresh one, so they live in the "LA-Preferences" file rather than in the object. Missing keys
 * give the caller's default, and the launch counter keeps counting across instances.
 */
package com.melrizo.stopwatch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class clsSharedPreferencesTest {

    private final Context cntApp = RuntimeEnvironment.getApplication();
    private final clsSharedPreferences clsPreferences = new clsSharedPreferences(cntApp);

    @Test
    public void typedValuesAreKeptInLaPreferences() {
        clsPreferences.fncWriteBoolean("boolean", true);
        clsPreferences.fncWriteString("string", "text");
        clsPreferences.fncWriteInt("int", 7);
        // 1L << 40 lies outside int range, so a value cut down to an int would fail the read
        // below.
        clsPreferences.fncWriteLong("long", 1L << 40);
        clsPreferences.fncWriteDouble("double", 2.5);

        clsSharedPreferences clsReader = new clsSharedPreferences(cntApp);
        assertEquals(true, clsReader.fncReadBoolean("boolean", false));
        assertEquals("text", clsReader.fncReadString("string", null));
        assertEquals(7, clsReader.fncReadInt("int", 0));
        assertEquals(Long.valueOf(1L << 40), clsReader.fncReadLong("long", 0L));
        assertEquals(2.5, clsReader.fncReadDouble("double", 0), 0);
        SharedPreferences sprFile = cntApp.getSharedPreferences("LA-Preferences", Context.MODE_PRIVATE);
        // SharedPreferences has no double type, so the wrapper must store a double as the long
        // holding its raw IEEE bits; reading the file directly checks that layout.
        assertEquals(Double.doubleToRawLongBits(2.5), sprFile.getLong("double", 0));
    }

    @Test
    public void missingKeysGiveTheDefaults() {
        assertEquals(true, clsPreferences.fncReadBoolean("missing", true));
        assertEquals("default", clsPreferences.fncReadString("missing", "default"));
        assertEquals(3, clsPreferences.fncReadInt("missing", 3));
        assertEquals(Long.valueOf(4), clsPreferences.fncReadLong("missing", 4L));
        assertEquals(-1.5, clsPreferences.fncReadDouble("missing", -1.5), 0);
    }

    @Test
    public void launchCounterStartsAtOneAndGoesOnAcrossInstances() {
        // On empty preferences the counter starts at 1, and each call saves the new count, so a
        // new instance goes on to 3.
        assertEquals(1, clsPreferences.fncAumentUseTime());
        assertEquals(2, clsPreferences.fncAumentUseTime());
        assertEquals(3, new clsSharedPreferences(cntApp).fncAumentUseTime());
    }
}
