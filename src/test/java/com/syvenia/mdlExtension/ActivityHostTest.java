/*
 * Runs every test twice, once with the mdlActivity host and once with the mdlAppCompatActivity
 * host, so both base classes are held to the same behaviour. Each test builds a fully set-up host
 * through Hosts.Host, drives one feature and then reads the callback codes the host recorded in
 * order. The features covered are the report countdown, the interstitial stop timer, the wait
 * dialog, deferred sound playback, activity extras, package data and per-day data, a permission
 * chain, message dialogs and the clipboard. The codes the tests expect are 0 when an ad opens, 1
 * when an ad flow ends, 2 when a report countdown ends, 3 when all permissions are granted, and 4
 * plus the request index for each denial.
 */
package com.syvenia.mdlExtension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;

import com.syvenia.hakomusu.Driver;
import com.syvenia.hakomusu.R;
import com.syvenia.mdlutility.mdlInterstitialAd2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** mdlActivity and mdlAppCompatActivity (under a Theme.AppCompat theme), as a screen uses them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ActivityHostTest {
    /**
     * The label in each row becomes the test name, so a failure shows which base class failed.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> hosts() {
        return Arrays.asList(new Object[][] {{"mdlActivity", Hosts.Plain.class}, {"mdlAppCompatActivity", Hosts.Compat.class}});
    }

    private final Class<? extends Activity> hostClass;

    public ActivityHostTest(String name, Class<? extends Activity> hostClass) {
        this.hostClass = hostClass;
    }

    /**
     * setup() takes the activity through create, start and resume, so the base class's onCreate
     * work is done before any call.
     */
    private Hosts.Host start() {
        return (Hosts.Host) Robolectric.buildActivity(hostClass).setup().get();
    }

    @Test
    public void reportIsHiddenWhenItsCountdownEndsWithCallback2() throws Exception {
        Hosts.Host host = start();
        host.showReport("hello", R.drawable.img_next);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());

        // When the 1-second countdown ends it reports code 2 once and hides the report dialog
        // shown above.
        host.hideReportAfter(1);
        // The countdown runs in real time, so the test polls for up to 5000 ms instead of only
        // idling the looper.
        Driver.waitFor(() -> host.codes().contains(2), 5000);
        assertEquals(List.of(2), host.codes());
        assertFalse(report.isShowing());
    }

    @Test
    public void interstitialWithNoAdEndsWithOneCallback1AndNoWaitDialogWhenItsTimerRunsOut() throws Exception {
        Hosts.Host host = start();
        host.showInterstitialWithNoAdLoaded();
        Dialog wait = ShadowDialog.getLatestDialog();
        // After half a second neither the stop timer nor any ad callback has fired, so the list is
        // empty and the wait dialog is still up.
        Thread.sleep(500);
        Driver.idle();
        assertEquals(List.of(), host.codes());
        assertTrue(wait.isShowing());

        // With no ad ever loaded, only the stop timer ends the flow, reporting 1 once and
        // dismissing the wait dialog.
        Driver.waitFor(() -> !host.codes().isEmpty(), 8000);
        assertEquals(List.of(1), host.codes());
        assertFalse(wait.isShowing());
    }

    @Test
    public void interstitialLeftOpenPastItsTimerEndsOnCloseAndALaterFailedOneStillEnds() throws Exception {
        Hosts.Host host = start();
        mdlInterstitialAd2.InterfaceInterstitialAd ad = (mdlInterstitialAd2.InterfaceInterstitialAd) host;
        host.showInterstitialWithNoAdLoaded();
        // Opening the ad reports 0.
        ad.callbackAdOpened();
        host.hideReportAfter(6); // a marker that ends a second after the stop timer
        Driver.waitFor(() -> host.codes().contains(2), 10000);
        // No 1 appears between 0 and 2, so the stop timer running out while the ad is open did not
        // end the flow.
        assertEquals(List.of(0, 2), host.codes());
        ad.callbackAdClosed();
        // Closing the ad is what finally reports 1.
        assertEquals(List.of(0, 2, 1), host.codes());

        host.clearPackageData(); // no interval to wait before the next ad
        host.showInterstitialWithNoAdLoaded();
        // A failure to show ends the second flow at once with 1, without waiting for the timer.
        ad.callbackAdFailedToShow(0);
        assertEquals(List.of(0, 2, 1, 1), host.codes());
    }

    @Test
    public void waitDialogShowsUntilDismissed() {
        Hosts.Host host = start();
        host.showWait((Context) host);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        host.dismissWait();
        assertFalse(wait.isShowing());
    }

    @Test
    public void soundPlaysOnceLoadedAndAtOnceAfterwards() throws Exception {
        Hosts.Host host = start();
        // The pool is a private field of the base class, one level above the host class, so it is
        // read by reflection to reach its shadow.
        Field field = host.getClass().getSuperclass().getDeclaredField("_SoundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(host);

        host.playSound(R.raw.piece_move);
        // Before the resource has finished loading, the request is held back rather than played.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.piece_move));
        // Finishing the load plays the held request.
        shadowOf(pool).notifyResourceLoaded(R.raw.piece_move, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.piece_move));

        // Once the resource is loaded, a later request plays at once with no further load event.
        shadowOf(pool).clearPlayed();
        host.playSound(R.raw.piece_move);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.piece_move));
    }

    @Test
    public void dataIsHandedToTheStartedActivityWithItsCaller() {
        Hosts.Host host = start();
        host.setActivityDataString("name", "stage");
        host.setActivityDataInteger("number", 7);
        // Values set before startActivity travel in the intent, and the call also finishes the
        // calling screen, as checked on the next lines.
        host.startActivity(hostClass);

        Intent intent = shadowOf((Activity) host).getNextStartedActivity();
        assertTrue(((Activity) host).isFinishing());
        // The new activity is built from the captured intent, so it reads what the caller handed
        // over.
        Hosts.Host next = (Hosts.Host) Robolectric.buildActivity(hostClass, intent).setup().get();
        assertEquals("stage", next.getActivityDataString("name"));
        // A key that was never set reads as an empty string, not null.
        assertEquals("", next.getActivityDataString("missing"));
        assertEquals(7, next.getActivityDataInteger("number"));
        // The receiver also learns which class started it.
        assertEquals(hostClass, next.getCallActivityClass());
    }

    @Test
    public void packageDataKeepsEachTypeAndDayValuesPerDay() {
        Hosts.Host host = start();
        Date day = new Date(1_700_000_000_000L);
        // The next day is exactly 86,400,000 ms later.
        Date nextDay = new Date(day.getTime() + 24 * 3600 * 1000L);
        host.setPackageDataInt("int", 4);
        // Incrementing the stored 4 gives 5.
        host.incrementPackageDataInt("int");
        host.setPackageDataLong("long", 1L << 40);
        host.setPackageDataString("string", "text");
        host.setPackageDataBoolean("flag", true);
        host.setPackageDataIntArray("ints", new int[] {3, 1, 2});
        host.setPackageDataStringArray("strings", new String[] {"a", "b"});
        host.setPackageDataDate("date", day);
        host.setPackageDayDataInt("score", day, 12);
        host.setPackageDayDataString("memo", day, "note");

        assertEquals(5, host.getPackageDataInt("int", 0));
        assertEquals(1L << 40, host.getPackageDataLong("long", 0));
        assertEquals("text", host.getPackageDataString("string", ""));
        assertTrue(host.getPackageDataBoolean("flag", false));
        assertArrayEquals(new int[] {3, 1, 2}, host.getPackageDataIntArray("ints", null));
        assertArrayEquals(new String[] {"a", "b"}, host.getPackageDataStringArray("strings", null));
        // Only whole seconds are compared, so a stored date that drops milliseconds still matches.
        assertEquals(day.getTime() / 1000, host.getPackageDataDate("date").getTime() / 1000);
        assertEquals(12, host.getPackageDayDataInt("score", day, -1));
        // On a day with no entry the read returns 0, not the -1 passed as the default.
        assertEquals(0, host.getPackageDayDataInt("score", nextDay, -1));
        assertEquals("note", host.getPackageDayDataString("memo", day, ""));

        // Clearing drops every key, so the int falls back to its default and the date reads as
        // null.
        host.clearPackageData();
        assertEquals(-1, host.getPackageDataInt("int", -1));
        assertNull(host.getPackageDataDate("date"));
    }

    /** Delivers the user's answer the way the system does, which also ends the pending request. */
    private static void answer(Hosts.Host host, int requestCode, String permission, int result) throws Exception {
        // Builds the result intent with the extras the platform uses for permission answers, one
        // name and one result.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // The hidden Activity method that routes a permission result to onRequestPermissionsResult
        // is called by reflection.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(host, requestCode, data);
    }

    @Test
    public void permissionChainAsksOneAtATimeAndReportsEachDenial() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] chain = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // The three permissions are declared for the package before the host starts, so the chain
        // has exactly these to ask for.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).requestedPermissions = chain;
        Hosts.Host host = start();

        // Only the first permission is asked here; each granted answer leads to the request for
        // the next one.
        host.checkPermissions();
        for (int request = 0; request < chain.length; request++) {
            assertEquals(chain[request], shadowOf((Activity) host).getLastRequestedPermission().requestedPermissions[0]);
            // The request code equals the permission's index in the chain: 0, 1, then 2.
            assertEquals(request, shadowOf((Activity) host).getLastRequestedPermission().requestCode);
            answer(host, request, chain[request], PackageManager.PERMISSION_DENIED);
            // A denial reports 4 plus the index, so 4, 5 and 6 in turn.
            assertEquals(4 + request, (int) host.codes().get(host.codes().size() - 1));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(chain[request]);
            // Granting and answering again lets the chain move on; after the last one it reports
            // 3.
            answer(host, request, chain[request], PackageManager.PERMISSION_GRANTED);
        }
        // The three denials are followed by a single 3 once every permission is granted.
        assertEquals(List.of(4, 5, 6, 3), host.codes());
    }

    @Test
    public void messageDialogFinishesTheScreenOnlyForTypeFinish() {
        Hosts.Host host = start();
        host.showMessage("title", "message", "OK", mdlActivity.TYPE_MESSAGE_NORMAL);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();
        // A NORMAL message only closes the dialog and leaves the screen running.
        assertFalse(((Activity) host).isFinishing());

        host.showMessage("title", "message", "OK", mdlActivity.TYPE_MESSAGE_FINISH);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();
        assertTrue(((Activity) host).isFinishing());
    }

    @Test
    public void clipboardTakesTheCopiedText() {
        Hosts.Host host = start();
        host.copyClipboard("4501");
        ClipboardManager clipboard = (ClipboardManager) ((Context) host).getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        assertEquals("4501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
