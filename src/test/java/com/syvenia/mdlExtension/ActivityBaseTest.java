/*
 * Exercises the static helpers of mdlActivityBase from plain activities: permission status and
 * requests, a message dialog that finishes its owner, display size and percentage helpers, and
 * makeFrame's two nested views. The permission checks depend on the package's declared permission
 * list being rewritten first. The dialog check runs on both a plain Activity and the AppCompat
 * host from Hosts.
 */
package com.syvenia.mdlExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** mdlActivityBase's static helpers, as an activity calls them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {
    @Test
    public void permissionStatusTellsUnrequestedGrantedAndDenied() {
        Context context = RuntimeEnvironment.getApplication();
        // Declares CAMERA and RECORD_AUDIO for the package, so only READ_CONTACTS is left
        // undeclared and can yield the NONE_WRITING status.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).requestedPermissions =
                new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Only CAMERA is granted, so RECORD_AUDIO stays declared but denied, which gives INVALID.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertEquals(mdlActivityBase.PERMISSION_STATUS_VALID, mdlActivityBase.getPermissionStatus(context, Manifest.permission.CAMERA));
        assertEquals(mdlActivityBase.PERMISSION_STATUS_INVALID, mdlActivityBase.getPermissionStatus(context, Manifest.permission.RECORD_AUDIO));
        assertEquals(mdlActivityBase.PERMISSION_STATUS_NONE_WRITING, mdlActivityBase.getPermissionStatus(context, Manifest.permission.READ_CONTACTS));

        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlActivityBase.requestPermission(activity, Manifest.permission.RECORD_AUDIO, 2);
        // The request code passed in reaches the platform request unchanged.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void messageDialogFinishesItsOwnerForTypeFinish() {
        Activity plain = Robolectric.setupActivity(Activity.class);
        mdlActivityBase.showMessage(plain, "title", "message", "OK", mdlActivityBase.TYPE_MESSAGE_FINISH);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish caused by the click is checked only after the main looper runs its pending
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plain.isFinishing());

        // The same helper must also finish an AppCompat activity, which Hosts.Compat gives an
        // AppCompat theme.
        Hosts.Compat compat = Robolectric.setupActivity(Hosts.Compat.class);
        mdlActivityBase.showMessage(compat, "title", "message", "OK", mdlActivityBase.TYPE_MESSAGE_FINISH);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(compat.isFinishing());
    }

    @Test
    public void displaySizesAndFrameSquares() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width, mdlActivityBase.getDisplayWidth(activity));
        assertEquals(height, mdlActivityBase.getDisplayHeight(activity));
        // getPersentWidth is called on an instance and getPersentHeight statically; 25 percent of
        // the width is expected as width / 4 and 50 percent of the height as height / 2.
        assertEquals(width / 4f, new mdlActivityBase().getPersentWidth(activity, 25), 0.01f);
        assertEquals(height / 2f, mdlActivityBase.getPersentHeight(activity, 50), 0.01f);

        RelativeLayout layout = new RelativeLayout(activity);
        // Two children are added, an outer view in the first colour and an inner view in the
        // second colour.
        new mdlActivityBase().makeFrame(activity, layout, 4, 8, 5, 10, Color.RED, Color.WHITE);
        assertEquals(2, layout.getChildCount());
        RelativeLayout.LayoutParams outer = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        RelativeLayout.LayoutParams inner = (RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
        // With the arguments 4, 8, 5 and 10, the inner size is expected to be 80 by 50, equal to 8
        // × 10 and 5 × 10. The outer size adds 4 on each side: 80 + 8 = 88 and 50 + 8 = 58.
        assertEquals(88, outer.width);
        assertEquals(58, outer.height);
        assertEquals(80, inner.width);
        assertEquals(50, inner.height);
        // The inner view is inset by the same 4 on the left and top, which centres it in the outer
        // one.
        assertEquals(4, inner.leftMargin);
        assertEquals(4, inner.topMargin);
        assertEquals(Color.RED, ((ColorDrawable) layout.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) layout.getChildAt(1).getBackground()).getColor());
    }
}
