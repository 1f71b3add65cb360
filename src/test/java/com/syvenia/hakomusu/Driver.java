package com.syvenia.hakomusu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvenia.mdlExtension.mdlButton;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the screens as a player would: taps, drags in window coordinates, waits. */
public class Driver {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (timers and HTTP replies run on threads). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    static List<mdlButton> stageButtons(Activity select) {
        List<mdlButton> out = new ArrayList<>();
        collect(select.findViewById(R.id.tlyt_select_main), mdlButton.class, out);
        return out;
    }

    static List<PieceHakomusu> pieces(Activity play) {
        List<PieceHakomusu> out = new ArrayList<>();
        collect(play.findViewById(R.id.rlyt_play_main), PieceHakomusu.class, out);
        return out;
    }

    private static <T> void collect(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) out.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), cls, out);
        }
    }

    /** The activity that the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the stage button in slot on the open page and returns the play screen it opens. */
    static ActivityPlay openStage(Activity select, int slot) {
        stageButtons(select).get(slot).performClick();
        idle();
        return next(select, ActivityPlay.class);
    }

    static PieceHakomusu pieceAt(Activity play, int x, int y) {
        for (PieceHakomusu piece : pieces(play)) {
            if (piece.getPosX() == x && piece.getPosY() == y && piece.getVisibility() == View.VISIBLE) return piece;
        }
        throw new AssertionError("no piece at " + x + "," + y);
    }

    /** Drags the piece from its centre by dx, dy pixels: down, one move halfway, up. */
    static void drag(Activity play, PieceHakomusu piece, int dx, int dy) {
        idle();
        Rect r = new Rect();
        piece.getGlobalVisibleRect(r);
        int x = r.centerX();
        int y = r.centerY();
        touch(play, MotionEvent.ACTION_DOWN, x, y);
        touch(play, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(play, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    private static void touch(Activity activity, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Plays a move script: tokens "XYD", the piece whose top-left cell is X,Y dragged one cell in
     * direction D (L, R, U, D); a token ending in "x" is a drag that must move nothing.
     */
    static void play(Activity play, String script) {
        int cell = Math.round(50 * play.getResources().getDisplayMetrics().density);
        for (String token : script.trim().split(" +")) {
            int x = token.charAt(0) - '0';
            int y = token.charAt(1) - '0';
            int dx = token.charAt(2) == 'L' ? -1 : token.charAt(2) == 'R' ? 1 : 0;
            int dy = token.charAt(2) == 'U' ? -1 : token.charAt(2) == 'D' ? 1 : 0;
            boolean blocked = token.endsWith("x");
            String count = text(play, R.id.txtvew_play_count);
            PieceHakomusu piece = pieceAt(play, x, y);
            drag(play, piece, dx * cell, dy * cell);
            int expectedX = blocked ? x : x + dx;
            int expectedY = blocked ? y : y + dy;
            if (piece.getPosX() != expectedX || piece.getPosY() != expectedY) {
                throw new AssertionError(token + ": piece at " + piece.getPosX() + "," + piece.getPosY());
            }
            String expectedCount = blocked ? count : String.valueOf(Integer.parseInt(count) + 1);
            if (!expectedCount.equals(text(play, R.id.txtvew_play_count))) throw new AssertionError(token + ": count");
        }
    }

    /** Opens stage number (1-based) from a newly launched select screen, paging as a player would. */
    static ActivityPlay openStageNumber(int number) throws ClassNotFoundException {
        Activity select = LaunchApp.launch();
        AppMain app = (AppMain) select.getApplication();
        while (app.getOpenPage() != (number - 1) / 12 + 1) {
            boolean back = app.getOpenPage() > (number - 1) / 12 + 1;
            select.findViewById(back ? R.id.btn_select_previous : R.id.btn_select_next).performClick();
        }
        return openStage(select, (number - 1) % 12);
    }

    /** Whether the report dialog shows the message. */
    static boolean reportShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
