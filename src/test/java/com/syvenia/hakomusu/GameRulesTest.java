/*
 * Checks game rules through the UI by replaying Driver drag scripts on real stages. It covers
 * which moves a piece's size and the free cells allow, and that the main piece does not clear at
 * the bottom away from the exit. It also checks that the stored best count keeps the lower value
 * and the order of callbacks from the interstitial ad wrapper. Each script token is checked for
 * the piece's new cell and the move counter, so an illegal step fails at that token.
 */
package com.syvenia.hakomusu;

import static com.syvenia.hakomusu.Driver.pieceAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.syvenia.mdlutility.mdlInterstitialAd2;
import com.syvenia.mdlutility.mdlSharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    @Test
    public void oneAndTwoCellPiecesMoveOnlyIntoEnoughSpaceInEachDirection() throws Exception {
        // Stage 13: 1x1, 1x2 and 2x1 pieces moved each way; an "x" drag needs space that is not
        // there (a 2-cell piece beside only one space, a piece against another) and moves nothing.
        Driver.play(Driver.openStageNumber(13), "13Ux 03Rx 33Lx 13D 12Dx 14R 03R 13L 24L 14U 13D 23D 12D 13U"
                + " 12D 02R 00D 13Ux 01U 12L 13U 14U 13R 03R 02D 12L 02R");
    }

    @Test
    public void mainPieceAtTheBottomOutsideTheExitColumnDoesNotClear() throws Exception {
        ActivityPlay play = Driver.openStageNumber(3);
        Driver.play(play, "11D 01R 31L 02U 32U 03U 04U 14L 34L 33D 12R 02R 03U 04U 24L 34L 14L 24L 22D");
        // The piece at 2,3 is two cells tall and fills rows 3 and 4, the bottom of the board, yet
        // no clear report follows.
        assertEquals(2, pieceAt(play, 2, 3).getSquereNumberVertical());
        assertFalse(Driver.reportShows("STAGE CLEAR"));
        // One more legal move proves that play did not end after the previous drag.
        Driver.play(play, "23U"); // still in play
    }

    @Test
    public void personalBestKeepsTheLowestCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds a best of 4 under the key the later asserts read for stage 1, so the 3-move
        // solution has to beat it.
        context.getSharedPreferences("DataSave", Context.MODE_PRIVATE).edit().putString("MB_4501", "4").commit();

        ActivityPlay play = Driver.openStageNumber(1);
        Driver.play(play, PlayScreenTest.SOLVE_STAGE_1);
        // 3 is lower than the seeded 4, so the record drops to 3.
        assertEquals(3, new mdlSharedData(play).getDataInt("MB_4501", 0));

        play = Driver.openStageNumber(1);
        // Two wasted moves make this run 5 moves, worse than 3, so the record and the label must
        // both stay at 3.
        Driver.play(play, "14L 04R " + PlayScreenTest.SOLVE_STAGE_1);
        assertEquals(3, new mdlSharedData(play).getDataInt("MB_4501", 0));
        assertEquals(play.getString(R.string.str_personalbest, "3"), Driver.text(play, R.id.txtvew_play_personalbest));
    }

    @Test
    public void interstitialReportsOpenedThenClosedAndAShowBeforeALoadFails() throws Exception {
        Activity activity = LaunchApp.launch();
        List<String> calls = new ArrayList<>();
        mdlInterstitialAd2 ad = new mdlInterstitialAd2(activity, new mdlInterstitialAd2.InterfaceInterstitialAd() {
            public void callbackAdOpened() { calls.add("opened"); }
            public void callbackAdClosed() { calls.add("closed"); }
            public void callbackAdFailedToOthers(int code) { calls.add("others " + code); }
            public void callbackAdFailedToLoad(int code) { calls.add("load " + code); }
            public void callbackAdFailedToShow(int code) { calls.add("show " + code); }
        }, activity.getString(R.string.str_admobid_interstitial));

        // With nothing loaded, show fails through the others callback with code 0, not through the
        // show-failure callback.
        ad.show();
        ad.load();
        // After load, one show reports opened and then closed.
        ad.show();
        ad.show(); // a shown ad is used up
        // The exact list also proves that the load-failure and show-failure callbacks never fired.
        assertEquals(List.of("others 0", "opened", "closed", "others 0"), calls);
    }
}
