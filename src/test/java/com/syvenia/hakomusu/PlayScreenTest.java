/*
 * Exercises the play screen end to end under Robolectric. Each test opens a stage through the
 * select screen with Driver, replays move scripts and checks the board views, the move counter,
 * the stored record, and the dialogs and screen changes that follow. The solution constants are
 * replayed token by token, so a change to a stage's layout in the stage data breaks them.
 * clearDialog polls in real time because the dialog follows a delay that the looper alone does not
 * advance.
 */
package com.syvenia.hakomusu;

import static com.syvenia.hakomusu.Driver.pieceAt;
import static com.syvenia.hakomusu.Driver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvenia.mdlExtension.mdlImageView;
import com.syvenia.mdlutility.mdlSharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The play screen's jobs: board, move, clear, next stage, reset and back. */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    /** Shortest solutions, found by a breadth-first search over this game's one-cell moves. */
    static final String SOLVE_STAGE_1 = "14L 24R 12D";
    /**
     * Stage 12 is the last slot on page one, so its solution lets the next-stage test cross to
     * page two.
     */
    static final String SOLVE_STAGE_12 = "13D 12D 13R 02R 04U 14L 34L 32D 22R 23U 24U 04R 03D 12L 22L 12D 32L 22L"
            + " 33U 14R 13D 23L 32L 30D 31D 10R 12U 11U 13U 14U 04R 12U 13U 14U 24L 32D 14L 22D 20D 10R 20R 11U 12U"
            + " 10R 11U 21L 33U 32U 23R 13R 23D 11D 10D 11R 00R 02U 01U 12L 21D 22D 20D 30L 31U 33U 24R 23D 02R 00D"
            + " 01D 10L 20L 21L 30L 32U 31U 12R 02R 00D 10L 11U 12U 04U 24L 14L 34L 24L 22D 20D 30D 10R 00R 01U 20R"
            + " 10R 11U 03U 04U 14L 23L";
    /**
     * Stage 14 is the last stage: page two shows only two buttons, for stages 13 and 14.
     */
    static final String SOLVE_STAGE_14 = "04R 02D 12L 23U 34L 32D 22R 02R 03U 14L 24L 33L 32D 12R 13U 33D 14U 04R"
            + " 02D 12L 22L 30D 31D 10R 00R 02U 03U 01U 02U 14L 13L 23L 34L 32D 12R 13U 24U 04R 14R 12D 10D 00R 01U"
            + " 03U 13L 11D 12D 02R 12U 22L 33U 12L 24R 23D 32L 34U 24R 22D 02R 00D 12R 13U 10L 11U 12U 23L 34L 33D"
            + " 22D 20D 10R 00R 01U 03U 20R 10R 11U 13U 24L 14L 34L 24L 23D 21D 20D 21R 10R 12U 11U 22L 31D 32D 30D"
            + " 31D 20R 10R 00R 02U 01U 12L 33L 23U 24U 14R 04R 24R 14R 02D 22L 12L 32L 22L 23U 24U 23R 03R";

    /** The dialog that follows a clear, once the report has been shown for 3 seconds. */
    static AlertDialog clearDialog(ActivityPlay play, int stage) throws InterruptedException {
        // Matching the title with the stage number keeps an earlier dialog with another title from
        // satisfying the wait.
        String title = play.getString(R.string.str_msg_stageclear, stage);
        // Allows up to 8 seconds of wall-clock time, well above the report's display time.
        Driver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 8000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void boardIsLaidOutFromTheStageData() throws Exception {
        ActivityPlay play = Driver.openStageNumber(14);
        ViewGroup board = play.findViewById(R.id.rlyt_play_main);
        // At density 1, dp and pixels are equal, so these sizes can be compared with pixel values
        // directly.
        int cell = 50; // dp, at Robolectric's mdpi
        int frame = 20;

        // Child order is fixed: the frame, then the exit, then the pieces.
        mdlImageView frameView = (mdlImageView) board.getChildAt(0);
        BitmapDrawable frameImage = (BitmapDrawable) frameView.getDrawable();
        // Stage 14's board is 4 cells by 5, so the frame image is 4·50 + 2·20 = 240 by 5·50 + 2·20
        // = 290 pixels.
        assertEquals(4 * cell + 2 * frame, frameImage.getBitmap().getWidth());
        assertEquals(5 * cell + 2 * frame, frameImage.getBitmap().getHeight());
        mdlImageView exit = (mdlImageView) board.getChildAt(1);
        RelativeLayout.LayoutParams exitAt = (RelativeLayout.LayoutParams) exit.getLayoutParams();
        // The exit starts one cell in from the left and sits just below the fifth row, and it is
        // two cells wide.
        assertEquals(frame + cell, exitAt.leftMargin);
        assertEquals(frame + 5 * cell, exitAt.topMargin);
        assertEquals(2 * cell, ((BitmapDrawable) exit.getDrawable()).getBitmap().getWidth());

        assertEquals(12, Driver.pieces(play).size());
        // The only 2x2 entry, at 1,0, is the main piece; the rest are 1x2, 2x1 and 1x1 pieces.
        int[][] expected = { // x, y, width, height
                {0, 0, 1, 2}, {1, 0, 2, 2}, {3, 0, 1, 2}, {0, 2, 1, 2}, {1, 2, 2, 1}, {3, 2, 1, 2},
                {1, 3, 1, 1}, {2, 3, 1, 1}, {0, 4, 1, 1}, {3, 4, 1, 1}, {1, 4, 1, 1}, {2, 4, 1, 1}};
        for (int[] e : expected) {
            PieceHakomusu piece = pieceAt(play, e[0], e[1]);
            assertEquals(e[2], piece.getSquereNumberHorizontal());
            assertEquals(e[3], piece.getSquereNumberVertical());
        }
        PieceHakomusu main = pieceAt(play, 1, 0);
        // Positions are checked against the frame's own position plus its border, so the test
        // holds wherever the board sits on screen.
        assertEquals(frameView.getLeft() + frame + cell, main.getLeft());
        assertEquals(frameView.getTop() + frame, main.getTop());
        assertEquals(2 * cell, main.getWidth());
    }

    @Test
    public void everyStageLaysOutAFullBoardWithOneMainPieceTwoSpacesAndTheExitBelow() throws Exception {
        // More than 12 stages means the loop also reaches page two.
        int stages = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ary_stageinfo).length;
        assertTrue(stages > 12);
        for (int stage = 1; stage <= stages; stage++) {
            ActivityPlay play = Driver.openStageNumber(stage);
            // Indexed [column][row] over the 4x5 board; every cell must end at exactly 1, which
            // catches both overlaps and gaps.
            int[][] covered = new int[4][5];
            int mains = 0;
            List<PieceHakomusu> pieces = Driver.pieces(play);
            for (PieceHakomusu piece : pieces) {
                int w = piece.getSquereNumberHorizontal();
                int h = piece.getSquereNumberVertical();
                if (w == 2 && h == 2) mains++;
                for (int x = piece.getPosX(); x < piece.getPosX() + w; x++) {
                    for (int y = piece.getPosY(); y < piece.getPosY() + h; y++) covered[x][y]++;
                }
            }
            for (int[] column : covered) for (int count : column) assertEquals("stage " + stage, 1, count);
            assertEquals("stage " + stage, 1, mains);
            ViewGroup board = play.findViewById(R.id.rlyt_play_main);
            for (int space = 2; space <= 3; space++) { // the spaces are laid first, after the frame and exit
                PieceHakomusu piece = (PieceHakomusu) board.getChildAt(space);
                assertEquals("stage " + stage, 1, piece.getSquereNumberHorizontal() * piece.getSquereNumberVertical());
            }
            // 20 + 5·50 = 270 puts the exit just under the board on every stage.
            assertEquals("stage " + stage, 20 + 5 * 50, ((RelativeLayout.LayoutParams) board.getChildAt(1).getLayoutParams()).topMargin);
        }
    }

    @Test
    public void draggingTowardASpaceMovesOneCellAndCountsAndABlockedDragDoesNot() throws Exception {
        ActivityPlay play = Driver.openStageNumber(1);
        assertEquals("0", text(play, R.id.txtvew_play_count));
        // 14L moves and counts; 24Ux is a drag up that must leave both the piece and the count
        // unchanged, so the counter ends at 1.
        Driver.play(play, "14L 24Ux");
        assertEquals("1", text(play, R.id.txtvew_play_count));
    }

    @Test
    public void mainPieceAtTheExitClearsTheStage() throws Exception {
        ActivityPlay play = Driver.openStageNumber(1);
        Driver.play(play, SOLVE_STAGE_1);

        // The report is up right after the last move, before the dialog appears.
        assertTrue(Driver.reportShows("STAGE CLEAR"));
        // Three moves become stage 1's stored best, and the label shows it at once.
        assertEquals(3, new mdlSharedData(play).getDataInt("MB_4501", 0));
        assertEquals(play.getString(R.string.str_personalbest, "3"), text(play, R.id.txtvew_play_personalbest));
        AlertDialog dialog = clearDialog(play, 1);
        // Once the dialog is up, the report is gone.
        assertFalse(Driver.reportShows("STAGE CLEAR"));
        // Positive is the list button and negative is the next-stage button.
        assertEquals(play.getString(R.string.str_btn_list), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(play.getString(R.string.str_btn_next), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void clearingTheLastStageOffersOnlyTheList() throws Exception {
        ActivityPlay play = Driver.openStageNumber(14);
        Driver.play(play, SOLVE_STAGE_14);
        AlertDialog dialog = clearDialog(play, 14);
        // On the last stage the next button is hidden with GONE and is not offered.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The list button returns to the select screen; Driver.next fails unless that screen was
        // started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();
        Driver.next(play, ActivitySelect.class);
    }

    @Test
    public void nextOpensTheFollowingStageAndMovesTheOpenPage() throws Exception {
        ActivityPlay play = Driver.openStageNumber(12);
        Driver.play(play, SOLVE_STAGE_12);
        // Next reloads the same activity with stage 13, so play still refers to the live screen.
        clearDialog(play, 12).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Driver.idle();

        assertEquals(play.getString(R.string.str_stage, 13), text(play, R.id.txtvew_play_stage));
        assertEquals("0", text(play, R.id.txtvew_play_count));
        pieceAt(play, 1, 0); // stage 13's main piece

        // With no moves made, revert leaves without the confirmation dialog that the revert after
        // a move below has to answer.
        play.findViewById(R.id.btn_play_revert).performClick();
        Driver.idle();
        ActivitySelect select = Driver.next(play, ActivitySelect.class);
        // Page two is open because next moved the open page along with the stage.
        assertEquals(View.VISIBLE, select.findViewById(R.id.btn_select_previous).getVisibility());
        assertEquals(View.INVISIBLE, select.findViewById(R.id.btn_select_next).getVisibility());
    }

    @Test
    public void resetAsksFirstThenLaysTheBoardOutAgain() throws Exception {
        ActivityPlay play = Driver.openStageNumber(1);
        Driver.play(play, "14L");
        // Reset first asks for confirmation; nothing changes until its positive button is pressed.
        play.findViewById(R.id.btn_play_reset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(play.getString(R.string.str_msg_stage_finish), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();

        assertEquals("0", text(play, R.id.txtvew_play_count));
        // The piece that 14L moved is back at its start, and the full solution replays from there.
        pieceAt(play, 1, 4);
        Driver.play(play, SOLVE_STAGE_1);
    }

    @Test
    public void revertButtonAndBackKeyReturnToTheSelectScreen() throws Exception {
        ActivityPlay play = Driver.openStageNumber(1);
        Driver.play(play, "14L");
        play.findViewById(R.id.btn_play_revert).performClick();
        // After a move, revert asks for confirmation before leaving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();
        Driver.next(play, ActivitySelect.class);

        play = Driver.openStageNumber(2);
        // The back key on a fresh stage returns at once; if a dialog were waiting instead,
        // Driver.next would fail.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Driver.idle();
        Driver.next(play, ActivitySelect.class);
    }
}
