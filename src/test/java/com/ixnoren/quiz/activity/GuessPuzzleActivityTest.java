/*
 * Drives GuessPuzzleActivity on level 1 through taps on its option buttons, answer boxes, arrows,
 * swipes and hint dialogs. Progress is checked in stored preferences, where hints start at 300
 * when nothing is saved. The helpers find views by building id names from a number: "btnAnswer"+n
 * for option buttons 1 to 14 and "btn"+n+"Frame2" for answer boxes. openPuzzle opens a screen
 * directly with the same extras the grid sends.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessPuzzleActivityTest {

    /** Level 1 holds SUN (difficulty 1), RED FOX (2), NEW YORK CITY (3) and A PIECE OF CAKE (4). */
    static GuessPuzzleActivity openPuzzle(int position) {
        // The levelNo and questionPosition extras match what ListOfPuzzlesInLevelActivity puts in
        // its intent; questionPosition counts from 0.
        Intent intent = new Intent().putExtra("levelNo", 1).putExtra("questionPosition", position);
        return Screens.open(GuessPuzzleActivity.class, intent);
    }

    static Button option(GuessPuzzleActivity guess, int number) {
        // getResId turns a name like "btnAnswer3" into the matching R.id field.
        return guess.findViewById(AppHelper.getResId("btnAnswer" + number, R.id.class));
    }

    static Button box(GuessPuzzleActivity guess, int number) {
        return guess.findViewById(AppHelper.getResId("btn" + number + "Frame2", R.id.class));
    }

    /** The letters in boxes first to last. */
    static String boxes(GuessPuzzleActivity guess, int first, int last) {
        StringBuilder letters = new StringBuilder();
        for (int i = first; i <= last; i++) {
            letters.append(box(guess, i).getText());
        }
        return letters.toString();
    }

    /** Taps the first shown option that holds letter. */
    static void tap(GuessPuzzleActivity guess, char letter) {
        // Only the first shown option whose first character matches is tapped, so a repeated
        // letter takes the next option still visible.
        for (int i = 1; i <= 14; i++) {
            Button option = option(guess, i);
            if (option.isShown() && option.getText().charAt(0) == letter) {
                option.performClick();
                return;
            }
        }
        // Hidden options are skipped, so a letter that is already used up makes the test fail
        // here.
        throw new AssertionError("no option " + letter);
    }

    /** Taps the options for each letter in turn. */
    static void spell(GuessPuzzleActivity guess, String letters) {
        for (char letter : letters.toCharArray()) {
            tap(guess, letter);
        }
    }

    static void confirmDialog(int buttonId) {
        // Clicks a button in the most recent dialog, which is the confirmation each hint icon
        // opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void optionsFillBoxesInOrderAndAFilledBoxGivesItsLetterBack() {
        GuessPuzzleActivity guess = openPuzzle(1);
        // Box 3 is shown and box 4 hidden for RED FOX, so RED fills boxes 1 to 3 and the next word
        // starts at box 11.
        assertTrue(box(guess, 3).isShown());
        assertFalse(box(guess, 4).isShown());
        assertTrue(box(guess, 11).isShown());
        Button x = option(guess, 1);
        assertEquals("X", x.getText().toString());
        // Each option fills the first empty box: R goes to box 1 and X to box 2, and the X option
        // is hidden.
        spell(guess, "RX");
        assertEquals("R", box(guess, 1).getText().toString());
        assertEquals("X", box(guess, 2).getText().toString());
        assertFalse(x.isShown());

        // Tapping a filled box empties it and shows its option again; the next tap, E, goes into
        // that emptied box 2.
        box(guess, 2).performClick();
        assertEquals("", box(guess, 2).getText().toString());
        assertTrue(x.isShown());
        tap(guess, 'E');
        assertEquals("E", box(guess, 2).getText().toString());
    }

    @Test
    public void rightAnswerGivesFirstSolveRewardsOnceAndStaysSolved() {
        GuessPuzzleActivity guess = openPuzzle(0);
        spell(guess, "SUN");

        // 301 is the default 300 hints plus one hint for the first solve; logos, points and guess
        // tries each become 1, SUN being difficulty 1.
        assertEquals(301, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(1, Screens.stored("TotalNoOfLogoWon", 0));
        assertEquals(1, Screens.stored("TotalNoOfPointWon", 0));
        assertEquals(1, Screens.stored("TotalNoOfLogoToWonInLevel1", 0));
        assertEquals(1, Screens.stored("TotalNoOfPointToWonInLevel1", 0));
        assertEquals(1, Screens.stored("TotalNoOfGuessTries", 0));
        // The question id "level1_1" is stored as true, which is what marks the puzzle solved on
        // later visits.
        assertTrue(AppHelper.getBooleanPreferences("level1_1", false, RuntimeEnvironment.getApplication()));
        assertTrue(Screens.shown(guess, R.id.txtCongratsText));
        assertEquals("Good job!", Screens.text(guess, R.id.txtCongratsText));
        assertFalse(Screens.shown(guess, R.id.answerFrame));

        // Reopening a solved puzzle hides the answer frame and fills the boxes with the answer.
        GuessPuzzleActivity again = openPuzzle(0);
        assertFalse(Screens.shown(again, R.id.answerFrame));
        assertEquals("SUN", boxes(again, 1, 3));
        // Taps on a solved board judge nothing again.
        box(again, 1).performClick();
        assertEquals(301, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(1, Screens.stored("TotalNoOfGuessTries", 0));
    }

    @Test
    public void firstSolvesKeepTheUnlockedLevelsAndTheSolveThatReachesALevelUnlocksIt() {
        // Level 2 is set to unlock after 2 first solves, so the second solve below crosses the
        // threshold.
        GameApplication.getInstance().getGameLevelDefinitions().getLevelData(2).setNoOfGameForUnlockLevel(2);
        spell(openPuzzle(0), "SUN");
        assertEquals(1, Screens.stored("TotalNoOfUnlockedLevels", 1));
        // One solve is short of 2, so the count stays at 1 and no level-up dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        spell(openPuzzle(1), "REDFOX");
        assertEquals(2, Screens.stored("TotalNoOfUnlockedLevels", 1));
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals("Level 2 unlocked", ((TextView) levelUp.findViewById(R.id.txtLevelUpNo)).getText().toString());

        spell(openPuzzle(2), "NEWYORKCITY");
        assertEquals(2, Screens.stored("TotalNoOfUnlockedLevels", 1));
        // The third solve keeps the count at 2, and the latest dialog is still the one from the
        // second solve, so no new level-up dialog opened.
        assertSame(levelUp, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongFullAnswerGivesNothingButCountsEachFullBoard() {
        GuessPuzzleActivity guess = openPuzzle(0);
        // NUS fills all three boxes with the wrong order, which shows a toast, grants nothing and
        // leaves level1_1 unsolved.
        spell(guess, "NUS");
        assertEquals("Wrong Answer!", ShadowToast.getTextOfLatestToast());
        assertEquals(300, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(0, Screens.stored("TotalNoOfLogoWon", 0));
        assertFalse(AppHelper.getBooleanPreferences("level1_1", false, RuntimeEnvironment.getApplication()));
        assertEquals(1, Screens.stored("TotalNoOfGuessTries", 0));
        // One more option tap after that raises the try count to 2.
        tap(guess, 'M');
        assertEquals(2, Screens.stored("TotalNoOfGuessTries", 0));
    }

    @Test
    public void arrowsOpenTheNeighbouringPuzzleAndHideAtTheLevelsEnds() {
        GuessPuzzleActivity first = openPuzzle(0);
        // The first puzzle hides its previous arrow, and clicking it anyway starts nothing.
        assertFalse(Screens.shown(first, R.id.layoutPrevGame));
        assertTrue(Screens.shown(first, R.id.layoutNextGame));
        Screens.click(first, R.id.layoutPrevGame);
        assertNull(shadowOf(first).getNextStartedActivity());

        Screens.click(first, R.id.layoutNextGame);
        // The next arrow finishes this screen and starts the neighbour; box 11 being shown
        // identifies it as RED FOX.
        assertTrue(first.isFinishing());
        GuessPuzzleActivity second = Screens.follow(first, GuessPuzzleActivity.class);
        assertEquals("Level 1", Screens.text(second, R.id.txtHeader));
        assertTrue(box(second, 11).isShown());
        Screens.click(second, R.id.layoutPrevGame);
        GuessPuzzleActivity back = Screens.follow(second, GuessPuzzleActivity.class);
        // The previous arrow leads back to SUN, which has no box 11.
        assertFalse(box(back, 11).isShown());

        GuessPuzzleActivity last = openPuzzle(3);
        // Position 3 is the last of level 1, so its next arrow is hidden.
        assertFalse(Screens.shown(last, R.id.layoutNextGame));
        assertTrue(Screens.shown(last, R.id.layoutPrevGame));
    }

    private static void swipe(GuessPuzzleActivity guess, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // A down, move and up at the same height make a horizontal fling from fromX to toX, 20 ms
        // long.
        guess.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        guess.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        guess.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipesMoveBetweenPuzzlesButNotPastTheEnds() {
        GuessPuzzleActivity first = openPuzzle(0);
        // A left-to-right swipe asks for the previous puzzle, which does not exist at position 0,
        // so nothing starts.
        swipe(first, 50, 300);
        assertNull(shadowOf(first).getNextStartedActivity());
        swipe(first, 300, 50);
        // A right-to-left swipe opens the next puzzle, here position 1.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("questionPosition", -1));

        GuessPuzzleActivity last = openPuzzle(3);
        swipe(last, 300, 50);
        assertNull(shadowOf(last).getNextStartedActivity());
        swipe(last, 50, 300);
        // At position 3 only the left-to-right swipe starts something, the puzzle at position 2.
        assertEquals(2, shadowOf(last).getNextStartedActivity().getIntExtra("questionPosition", -1));
    }

    @Test
    public void cluesChargeFourOnOpeningAndNothingOnContinue() {
        GuessPuzzleActivity guess = openPuzzle(0);
        Screens.click(guess, R.id.imgShowClue1);
        confirmDialog(R.id.btnOk);
        // Confirming a clue charges 4 hints, 300 to 296, and shows the clue text in a new dialog.
        assertEquals(296, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals("It rises in the east", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.clue_text)).getText().toString());
        confirmDialog(R.id.btnContinue);
        // Continuing from the clue dialog charges nothing more; the used-hint count shows 4 and
        // the counter shows 296.
        assertEquals(296, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(4, Screens.stored("TotalNoOfUsedHint", 0));
        assertEquals("296 Hints", Screens.text(guess, R.id.txtLogoHint));

        Screens.click(guess, R.id.imgShowClue2);
        confirmDialog(R.id.btnOk);
        assertEquals("The nearest star", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.clue_text)).getText().toString());
        // The second clue costs another 4: 296 to 292.
        assertEquals(292, Screens.stored("TotalNoOfHintWon", 300));

        // RED FOX has no second clue, so its button is hidden.
        assertFalse(Screens.shown(openPuzzle(1), R.id.imgShowClue2));
    }

    @Test
    public void aCorrectLetterIsChargedWhenItsBoxIsTappedAndCannotBeRemoved() {
        GuessPuzzleActivity guess = openPuzzle(0);
        Screens.click(guess, R.id.imgShowACorrectLatter);
        confirmDialog(R.id.btnOk);
        // Confirming enters a letter mode shown by layoutRemoveALatterHint; no hints are charged
        // until a box is picked.
        assertTrue(Screens.shown(guess, R.id.layoutRemoveALatterHint));
        assertEquals(300, Screens.stored("TotalNoOfHintWon", 300));

        box(guess, 2).performClick();
        assertEquals("U", box(guess, 2).getText().toString());
        assertEquals(Color.GREEN, box(guess, 2).getCurrentTextColor());
        // Tapping box 2 puts the answer's second letter, U, in green and charges 3: 300 to 297.
        // The mode then ends.
        assertEquals(297, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(3, Screens.stored("TotalNoOfUsedHint", 0));
        assertFalse(Screens.shown(guess, R.id.layoutRemoveALatterHint));

        // A revealed letter stays when its box is tapped, unlike a letter placed from an option.
        box(guess, 2).performClick();
        assertEquals("U", box(guess, 2).getText().toString());
        // Out of the mode an empty box takes nothing.
        box(guess, 1).performClick();
        assertEquals("", box(guess, 1).getText().toString());
        assertEquals(297, Screens.stored("TotalNoOfHintWon", 300));
    }

    @Test
    public void removingLettersLeavesOnlyTheAnswersOptions() {
        GuessPuzzleActivity guess = openPuzzle(0);
        Screens.click(guess, R.id.imgRemoveSomeLatter);
        confirmDialog(R.id.btnOk);
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            if (option(guess, i).isShown()) {
                shown.append(option(guess, i).getText());
            }
        }
        // After confirming, the only options still shown are the answer's letters in their button
        // order, N, U and S; 4 hints are charged.
        assertEquals("NUS", shown.toString());
        assertEquals(296, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(4, Screens.stored("TotalNoOfUsedHint", 0));
    }

    @Test
    public void theFullAnswerSolvesThePuzzleThenCharges15() {
        GuessPuzzleActivity guess = openPuzzle(3);
        Screens.click(guess, R.id.imgShowFullAnswer);
        confirmDialog(R.id.btnOk);
        // Position 3 is A PIECE OF CAKE, difficulty 4; the full answer solves it and fills the
        // last word in boxes 11 to 14.
        assertTrue(AppHelper.getBooleanPreferences("level1_4", false, RuntimeEnvironment.getApplication()));
        assertEquals("CAKE", boxes(guess, 11, 14));
        // The first-solve reward of 1 is added before the cost of 15 is taken: 300 + 1 - 15 = 286.
        // Points rise by the difficulty, 4.
        assertEquals(300 + 1 - 15, Screens.stored("TotalNoOfHintWon", 300));
        assertEquals(4, Screens.stored("TotalNoOfPointWon", 0));
        assertEquals(15, Screens.stored("TotalNoOfUsedHint", 0));
    }

    @Test
    public void tooFewHintsOpensTheRunningOutDialogWhoseOkOpensTheStore() {
        // Three hints is less than the 4 that removing letters costs.
        Screens.store("TotalNoOfHintWon", 3);
        GuessPuzzleActivity guess = openPuzzle(0);
        Screens.click(guess, R.id.imgRemoveSomeLatter);
        confirmDialog(R.id.btnOk);
        // The charge is refused, options stay as they were, and the running-out dialog's OK opens
        // the store.
        assertEquals(3, Screens.stored("TotalNoOfHintWon", 300));
        assertTrue(option(guess, 1).isShown());
        Screens.follow(guess, PlayStoreActivity.class);

        // Three are enough to show a letter.
        Screens.click(guess, R.id.imgShowACorrectLatter);
        confirmDialog(R.id.btnOk);
        assertTrue(Screens.shown(guess, R.id.layoutRemoveALatterHint));
    }

    @Test
    public void buyHintsIconAndCounterOpenTheStore() {
        // Both the buy icon and the counter icon lead to the store.
        GuessPuzzleActivity guess = openPuzzle(0);
        Screens.click(guess, R.id.imgBuyHints);
        Screens.follow(guess, PlayStoreActivity.class);
        Screens.click(guess, R.id.imgLogoCount);
        Screens.follow(guess, PlayStoreActivity.class);
    }
}
