/*
 * Checks the totals on the statistics screen twice: once after a short run of play and once with
 * nothing stored. Each total appears as a count against a maximum, with a percentage rounded up.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Test
    public void showsTheTotalsOfPlayAgainstTheirMaximaRoundedUp() {
        // Puzzle 0 is solved without hints. Puzzle 1 then has clue 1 revealed and confirmed, and a
        // second dialog is closed with Continue, which leaves one puzzle solved and 4 hints used.
        GuessPuzzleActivity guess = GuessPuzzleActivityTest.openPuzzle(0);
        GuessPuzzleActivityTest.spell(guess, "SUN");
        guess = GuessPuzzleActivityTest.openPuzzle(1);
        Screens.click(guess, R.id.imgShowClue1);
        GuessPuzzleActivityTest.confirmDialog(R.id.btnOk);
        GuessPuzzleActivityTest.confirmDialog(R.id.btnContinue);

        StatisticsActivity statistics = Screens.openFromHome(R.id.imgStatistics, StatisticsActivity.class);
        assertEquals("1/944", Screens.text(statistics, R.id.txtGuessedLogo));
        // 1 of 944 is about 0.11%, which rounds up to 1%.
        assertEquals("1%", Screens.text(statistics, R.id.txtGuessedLogoPer));
        assertEquals("1/1378", Screens.text(statistics, R.id.txtPoints));
        // 1 of 1378 is about 0.07%, which also rounds up to 1%.
        assertEquals("1%", Screens.text(statistics, R.id.txtPointsPer));
        assertEquals("1", Screens.text(statistics, R.id.txtGuessTries));
        // After this play, two of the ten levels count as unlocked.
        assertEquals("2/10", Screens.text(statistics, R.id.txtUnlockedLevels));
        // 297 unused plus 4 used makes 301, one more than the 300 starting hints.
        assertEquals("297", Screens.text(statistics, R.id.txtUnusedHints));
        assertEquals("4", Screens.text(statistics, R.id.txtUsedHints));
        // 4 of 301 is 1.33%.
        assertEquals("2%", Screens.text(statistics, R.id.txtUsedHintsPer));
        assertEquals("4.3.1", Screens.text(statistics, R.id.txtAppVersion));
    }

    @Test
    public void showsTheStartingValuesWithNothingStored() {
        // The screen is opened directly with empty preferences, so every total shows its starting
        // value, including 300 unused hints.
        StatisticsActivity statistics = Screens.open(StatisticsActivity.class);
        assertEquals("0/944", Screens.text(statistics, R.id.txtGuessedLogo));
        assertEquals("0%", Screens.text(statistics, R.id.txtGuessedLogoPer));
        assertEquals("0/1378", Screens.text(statistics, R.id.txtStars));
        assertEquals("0", Screens.text(statistics, R.id.txtGuessTries));
        assertEquals("0/10", Screens.text(statistics, R.id.txtFullComplete));
        assertEquals("300", Screens.text(statistics, R.id.txtUnusedHints));
        // Nothing has been used, so the rounded-up percentage stays at 0%.
        assertEquals("0%", Screens.text(statistics, R.id.txtUsedHintsPer));
        // The expected date is built from the app's install time in the same way, so the check
        // does not depend on the clock.
        assertEquals(AppHelper.millisToDate(AppHelper.getAppFirstInstallTime(RuntimeEnvironment.getApplication())),
                Screens.text(statistics, R.id.txtFirstRun));
    }
}
