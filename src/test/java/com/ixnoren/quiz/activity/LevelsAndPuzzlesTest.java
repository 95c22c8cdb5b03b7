/*
 * Checks the level list rows, the puzzle grid of a level and the LevelData progress rule. Solved
 * puzzles are marked through the same boolean preferences, keyed by question id, that a solve
 * writes, so the rows and cells read them when the screens open.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.entity.LevelData;
import com.ixnoren.quiz.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LevelsAndPuzzlesTest {

    /**
     * Reads the text of one view inside a list row or grid cell.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void levelListShowsEachLevelAndItsRowOrStartButtonOpensItsGrid() {
        // Two of level 1's four puzzles solved: difficulty 1 and 3.
        AppHelper.SavePreferencesBooleanValue("level1_1", true, RuntimeEnvironment.getApplication());
        AppHelper.SavePreferencesBooleanValue("level1_3", true, RuntimeEnvironment.getApplication());
        ListOfLevelsActivity levels = Screens.open(ListOfLevelsActivity.class);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        View first = list.getChildAt(0);
        assertEquals("Level 1", rowText(first, R.id.levelName));
        // Two of four puzzles are solved, so the row shows 2 / 4 and 50%; points are the solved
        // difficulties 1 + 3 = 4.
        assertEquals("2 / 4", rowText(first, R.id.txtLogo));
        assertEquals("4", rowText(first, R.id.txtPoint));
        assertEquals("50%", rowText(first, R.id.txtLevelProgress));
        View second = list.getChildAt(1);
        assertEquals("Level 2", rowText(second, R.id.levelName));
        // Level 2 holds three puzzles, none solved.
        assertEquals("0 / 3", rowText(second, R.id.txtLogo));
        assertEquals("0%", rowText(second, R.id.txtLevelProgress));

        // The start button of row 2 opens the grid for level 2, and tapping the whole row of level
        // 1 opens level 1 with its four puzzles.
        second.findViewById(R.id.btnStartPlay).performClick();
        ListOfPuzzlesInLevelActivity grid = Screens.follow(levels, ListOfPuzzlesInLevelActivity.class);
        assertEquals("Level 2", Screens.text(grid, R.id.txtHeader));
        first.findViewById(R.id.parentLevelLayout).performClick();
        grid = Screens.follow(levels, ListOfPuzzlesInLevelActivity.class);
        assertEquals("Level 1", Screens.text(grid, R.id.txtHeader));
        assertEquals(4, grid.<GridView>findViewById(R.id.gameGrid).getAdapter().getCount());

        Screens.click(levels, R.id.btnBack);
        assertTrue(levels.isFinishing());
    }

    @Test
    public void aLockedLevelsRowTellsHowManyAnswersUnlockIt() throws Exception {
        LevelData second = GameApplication.getInstance().getGameLevelDefinitions().getLevelData(2);
        second.setNoOfGameForUnlockLevel(3);
        // The lock flag has no setter, so reflection sets the private field to force the locked
        // row layout.
        Field locked = LevelData.class.getDeclaredField("isLevelLocked");
        locked.setAccessible(true);
        locked.setBoolean(second, true);
        RecyclerView list = Screens.open(ListOfLevelsActivity.class).findViewById(R.id.recyclerView);
        assertEquals("Level 1", rowText(list.getChildAt(0), R.id.levelName));
        // With 3 needed and none solved, the row reads Answer 3 more to unlock.
        assertEquals("Answer 3 more to unlock", rowText(list.getChildAt(1), R.id.txtUnlockText));
    }

    @Test
    public void levelProgressIsThePercentOfItsGamesPlayed() {
        // 5 of 10 games played is 50; with no games at all, progress must read 0.
        assertEquals(50, new LevelData(1, 10, 5, 0, 0, 0).getProgress());
        assertEquals(0, new LevelData(1, 0, 0, 0, 0, 0).getProgress());
    }

    @Test
    public void counterSwapsBetweenLogosAndHints() {
        Screens.store("TotalNoOfLogoWon", 7);
        ListOfLevelsActivity levels = Screens.open(ListOfLevelsActivity.class);
        // The counter starts on logos and swaps to hints (the default 300) and back with the two
        // icons.
        assertEquals("7 Logos", Screens.text(levels, R.id.txtLogoHint));
        Screens.click(levels, R.id.imgLogoCount);
        assertEquals("300 Hints", Screens.text(levels, R.id.txtLogoHint));
        Screens.click(levels, R.id.imgHintCount);
        assertEquals("7 Logos", Screens.text(levels, R.id.txtLogoHint));
    }

    @Test
    public void puzzleGridShowsImagesMarksAndStarsAndOpensTheTappedPuzzle() {
        AppHelper.SavePreferencesBooleanValue("level1_3", true, RuntimeEnvironment.getApplication());
        // The grid needs the level number and its level file name; level_1.xml is level 1's file.
        Intent intent = new Intent().putExtra("levelNo", 1).putExtra("levelDataFileName", "level_1.xml");
        ListOfPuzzlesInLevelActivity grid = Screens.open(ListOfPuzzlesInLevelActivity.class, intent);
        GridView cells = grid.findViewById(R.id.gameGrid);
        // Position 1 is RED FOX (unsolved, difficulty 2) and position 2 is NEW YORK CITY, solved
        // through level1_3 above.
        View unsolved = cells.getAdapter().getView(1, null, cells);
        View solved = cells.getAdapter().getView(2, null, cells);

        Bitmap image = ((BitmapDrawable) ((ImageView) unsolved.findViewById(R.id.imgGameIcon)).getDrawable()).getBitmap();
        assertNotNull(image);
        assertEquals(View.INVISIBLE, unsolved.findViewById(R.id.imgYes).getVisibility());
        // The star image takes its number from the difficulty, dim for an unsolved puzzle and
        // bright for a solved one, with the tick shown only when solved.
        assertEquals(R.drawable.dim_star_2, shadowOf(((ImageView) unsolved.findViewById(R.id.imgGameStar)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, solved.findViewById(R.id.imgYes).getVisibility());
        assertEquals(R.drawable.star_3, shadowOf(((ImageView) solved.findViewById(R.id.imgGameStar)).getDrawable()).getCreatedFromResId());

        cells.performItemClick(solved, 2, 2);
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(GuessPuzzleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("levelNo", 0));
        // The tapped grid position is passed unchanged as questionPosition.
        assertEquals(2, started.getIntExtra("questionPosition", 0));
        GuessPuzzleActivity guess = Screens.open(GuessPuzzleActivity.class, started);
        assertFalse(Screens.shown(guess, R.id.answerFrame));
        // Opening a solved puzzle fills its boxes with the answer; boxes 1 to 8 read NEWYORK.
        assertEquals("NEWYORK", GuessPuzzleActivityTest.boxes(guess, 1, 8));
    }
}
