/*
 * Checks the select screen under Robolectric with native graphics, so button images are really
 * drawn and can be compared pixel by pixel with their drawable resources. Tests seed or read the
 * DataSave preferences, page with the previous and next buttons, open stages through Driver and
 * count launches through AppMain. They find the review request by looking for its message under
 * the MDL log tag. Each test starts the app afresh through its launcher intent.
 */
package com.syvenia.hakomusu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.syvenia.mdlExtension.mdlButton;
import com.syvenia.mdlExtension.mdlColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The select screen's jobs: launch, pages, opening a stage, review and ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectScreenTest {
    private static Bitmap render(View view) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int imageColor(Context context, int resId) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
        // Takes one reference pixel, half across and a quarter down, as the expected colour for a
        // button drawn with this image.
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 4);
    }

    private static boolean near(int a, int b) {
        // Alpha is ignored, and each colour channel must differ by less than 40; 0x8B4513 and
        // 0x9A5020 differ by 15, 11 and 13, so they count as near.
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    private static boolean hasLabel(Bitmap button) {
        // Only the lower half of the button is scanned, and any one matching pixel is enough.
        for (int y = button.getHeight() / 2; y < button.getHeight(); y++) {
            for (int x = 0; x < button.getWidth(); x++) {
                if (near(button.getPixel(x, y), mdlColor.SADDLEBROWN)) return true;
            }
        }
        return false;
    }

    @Test
    public void launchCountsAndShowsPageOneWithLabelledStageImagesByRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stage 1 gets an MB value above its WB value, stage 2 gets equal values, and stage 3 gets
        // nothing; buttons 0 to 2 are expected to show the checked, best and unchecked images in
        // that order.
        context.getSharedPreferences("DataSave", Context.MODE_PRIVATE).edit()
                .putString("MB_4501", "5").putString("WB_4501", "3")
                .putString("MB_4502", "4").putString("WB_4502", "4").commit();

        Activity select = LaunchApp.launch();
        Driver.idle();

        // This first launch has been counted once.
        assertEquals(1, ((AppMain) select.getApplication()).getExecuteCount());
        List<mdlButton> buttons = Driver.stageButtons(select);
        // Page one fills all 12 slots.
        assertEquals(12, buttons.size());
        for (mdlButton button : buttons) assertEquals(View.VISIBLE, button.getVisibility());
        Bitmap cleared = render(buttons.get(0));
        Bitmap best = render(buttons.get(1));
        Bitmap unplayed = render(buttons.get(2));
        // The sample point comes from the first button and is reused for the other two.
        int x = cleared.getWidth() / 2;
        int y = cleared.getHeight() / 3;
        assertEquals(imageColor(context, R.drawable.img_btn_chk_on), cleared.getPixel(x, y));
        assertEquals(imageColor(context, R.drawable.img_btn_best), best.getPixel(x, y));
        assertEquals(imageColor(context, R.drawable.img_btn_chk_off), unplayed.getPixel(x, y));
        // The button for an unplayed stage still has a label near saddle brown in its lower half.
        assertTrue(hasLabel(unplayed));
    }

    @Test
    public void nextAndPreviousChangePagesAndHideAtTheEnds() throws Exception {
        Activity select = LaunchApp.launch();
        View previous = select.findViewById(R.id.btn_select_previous);
        View next = select.findViewById(R.id.btn_select_next);
        List<mdlButton> buttons = Driver.stageButtons(select);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        for (int slot = 0; slot < 12; slot++) {
            // Page two holds stages 13 and 14, so only slots 0 and 1 are visible; the others are
            // INVISIBLE and keep their place in the layout.
            assertEquals("slot " + slot, slot < 2 ? View.VISIBLE : View.INVISIBLE, buttons.get(slot).getVisibility());
        }

        previous.performClick();
        assertEquals(View.INVISIBLE, previous.getVisibility());
        // Going back to page one shows all 12 buttons again.
        for (mdlButton button : buttons) assertEquals(View.VISIBLE, button.getVisibility());

        next.performClick();
        // Slot 1 on page two is stage 12 + 1 + 1 = 14.
        ActivityPlay play = Driver.openStage(select, 1);
        assertEquals(play.getString(R.string.str_stage, 14), Driver.text(play, R.id.txtvew_play_stage));
    }

    @Test
    public void tappingAStageButtonOpensThatStage() throws Exception {
        ActivityPlay play = Driver.openStage(LaunchApp.launch(), 2);
        assertEquals(play.getString(R.string.str_stage, 3), Driver.text(play, R.id.txtvew_play_stage));
    }

    @Test
    public void reviewIsAskedForFromTheThirdLaunchOn() throws Exception {
        AppMain app = (AppMain) RuntimeEnvironment.getApplication();
        for (int launch = 1; launch <= 3; launch++) {
            if (launch > 1) app.onCreate(); // the app's process starts again
            // Clearing the log each round means only this launch's messages are checked.
            ShadowLog.clear();
            LaunchApp.launch();
            boolean asked = ShadowLog.getLogsForTag("MDL").stream().anyMatch(log -> log.msg.contains("Launching review flow."));
            // The review flow is launched on the third launch but not on the first two.
            assertEquals("launch " + launch, launch >= 3, asked);
        }
    }

    @Test
    public void bannersGoInTheirFramesAndScreensGoOnWithOrWithoutAnInterstitial() throws Exception {
        Activity select = LaunchApp.launch();
        // The banner ad view is the first child of its frame.
        assertTrue(((ViewGroup) select.findViewById(R.id.flyt_select_addmob)).getChildAt(0) instanceof AdView);

        ActivityPlay play = Driver.openStage(select, 0); // the interstitial is shown first
        assertTrue(((ViewGroup) play.findViewById(R.id.flyt_play_addmob)).getChildAt(0) instanceof AdView);

        play.findViewById(R.id.btn_play_revert).performClick(); // within the interval: no interstitial
        Driver.idle();
        // Driver.next fails unless the select screen was started, so this proves that leaving the
        // stage goes on even when no interstitial is shown.
        Driver.next(play, ActivitySelect.class);
    }
}
