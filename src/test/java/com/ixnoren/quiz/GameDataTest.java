/*
 * Loads the level definitions the application reads at start and checks their shape and question
 * fields. Level numbers count from 1, while question positions count from 0, so getQuestionData(3)
 * is the fourth question of a level. A level file that does not exist gives null rather than an
 * empty list.
 */
package com.ixnoren.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.entity.GameLevelDefinitions;
import com.ixnoren.quiz.entity.QuestionData;
import com.ixnoren.quiz.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Test
    public void startReadsEveryLevelsQuestionsAndIdsFallBackToTheAnswer() {
        GameLevelDefinitions definitions = GameApplication.getInstance().getGameLevelDefinitions();
        // Two levels are defined, so asking for level 3 returns null instead of throwing.
        assertEquals(2, definitions.getLevels().size());
        assertNull(definitions.getLevelData(3));
        QuestionData cake = definitions.getLevelData(1).getQuestionData(3);
        // Position 3 in level 1 carries the id "level1_4"; GuessPuzzleActivityTest reads this same
        // id as the solved flag in preferences.
        assertEquals("level1_4", cake.getQuestionID());
        assertEquals("A PIECE OF CAKE", cake.getAnswer());
        assertEquals(4, cake.getDifficultyInt());
        assertNull(cake.getClue1());
        QuestionData moon = definitions.getLevelData(2).getQuestionData(0);
        // This question gives no id of its own, so its id is its answer, as the test's name
        // states.
        assertEquals("MOON", moon.getQuestionID());
        assertEquals("It lights the night", moon.getClue1());
    }

    @Test
    public void aMissingLevelFileReadsAsNoQuestions() {
        // The call reads a file name from the app's assets, and the level_9.xml name matches no
        // defined level.
        assertNull(AppHelper.getGameLevelQuestionsFromFile(RuntimeEnvironment.getApplication(), "level_9.xml"));
    }
}
