/*
 * Installs each of the two application base classes as the app's Application through a bare
 * subclass and runs the same checks on both. The checks cover the launch count, the package's
 * version code and name, foreground tracking as an activity resumes and stops, typed key-value
 * data, and the static stage list helpers. Each test passes in its own class's static calls
 * because those differ per class.
 */
package com.syvenia.mdlExtension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.IntSupplier;

/** mdlApplication and mdlMultiDexApplication as the app's Application. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /** What both application classes offer. */
    public interface App {
        /**
         * Each method is declared with the signature the two base classes already have, so Plain
         * and MultiDex implement App with no bodies of their own.
         */
        int getExecuteCount();
        boolean isForeground();
        Object getAppStatus();
        void setDataString(String key, String value);
        String getDataString(String key, String value);
        void setDataInt(String key, int value);
        int getDataInt(String key, int value);
        void incrementDataInt(String key);
        void setDataFloat(String key, float value);
        float getDataFloat(String key, float value);
        void setDataIntArray(String key, int[][] value);
        int[][] getDataIntArray(String key, int[][] value);
        int getVersionCode();
        String getVersionName();
    }

    public static class Plain extends mdlApplication implements App {}

    public static class MultiDex extends mdlMultiDexApplication implements App {}

    /**
     * Takes the stage count as a supplier and the first entry as a string, so the one body can
     * check either class's static helpers.
     */
    private static void check(IntSupplier stageCount, String firstStage) {
        App app = (App) RuntimeEnvironment.getApplication();
        // A fresh application instance counts this start as its first launch.
        assertEquals(1, app.getExecuteCount());
        assertEquals(47, app.getVersionCode());
        assertEquals("1.46", app.getVersionName());

        // setup() resumes an activity, which the application sees as returning to the foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isForeground());
        assertEquals("RETURNED_TO_FOREGROUND", app.getAppStatus().toString());
        // Pausing and stopping the only activity makes the application report that it is no longer
        // in the foreground.
        screen.pause().stop();
        assertFalse(app.isForeground());

        app.setDataString("name", "stage");
        app.setDataInt("count", 2);
        app.incrementDataInt("count");
        // Incrementing a key that was never set yields 1, as if it had started from 0.
        app.incrementDataInt("new");
        app.setDataFloat("rate", 0.5f);
        int[][] grid = {{1, 2}, {3, 4}};
        app.setDataIntArray("grid", grid);
        assertEquals("stage", app.getDataString("name", ""));
        // A missing key returns the default passed in.
        assertEquals("none", app.getDataString("missing", "none"));
        assertEquals(3, app.getDataInt("count", 0));
        assertEquals(1, app.getDataInt("new", 0));
        assertEquals(0.5f, app.getDataFloat("rate", 0), 0f);
        // The two-dimensional array comes back with the same contents.
        assertArrayEquals(grid, app.getDataIntArray("grid", null));

        // The helper's count must equal the length of the same string-array resource.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(
                com.syvenia.hakomusu.R.array.ary_stageinfo).length, stageCount.getAsInt());
        // The first entry starts with 4501, the id that WorldRecordTest uses for stage 0, followed
        // by a comma.
        assertTrue(firstStage.startsWith("4501,"));
    }

    @Test
    @Config(application = Plain.class)
    public void mdlApplicationCountsLaunchesTracksForegroundStoresDataAndReadsItsPackage() {
        check(() -> mdlApplication.getArrayListCount("ary_stageinfo"), mdlApplication.getArrayListElement("ary_stageinfo", 0));
    }

    @Test
    @Config(application = MultiDex.class)
    public void mdlMultiDexApplicationCountsLaunchesTracksForegroundStoresDataAndReadsItsPackage() {
        check(() -> mdlMultiDexApplication.getArrayListCount("ary_stageinfo"), mdlMultiDexApplication.getArrayListElement("ary_stageinfo", 0));
    }
}
