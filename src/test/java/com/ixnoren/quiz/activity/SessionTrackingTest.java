/*
 * Builds sessions through SessionUtils and checks their app name, locale, country and ids, then
 * plays two puzzles through the guess screens. It checks that one session, wrapping its game info,
 * travels in the intents from one puzzle to the next and then to the store. The run uses the
 * Screens helpers and GuessPuzzleActivityTest's puzzle helpers.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.session.GameSessionInfo;
import com.ixnoren.sessiontrackinglibrary.domain.Session;
import com.ixnoren.sessiontrackinglibrary.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackingTest {

    @Test
    public void sessionUtilsGivesAFreshIdAndKeepsTheDeviceId() {
        // A configuration context set to Canadian French is handed to getInstance, so the locale
        // and country asserted below can be traced to that context.
        Configuration canadianFrench = new Configuration();
        canadianFrench.setLocale(Locale.CANADA_FRENCH);
        Context context = RuntimeEnvironment.getApplication().createConfigurationContext(canadianFrench);
        Session first = SessionUtils.getInstance(context);
        Session second = SessionUtils.getInstance(context);
        assertEquals("com_ixnoren_quiz", first.getAppName());
        // Two calls with the same context must give different session ids but the same device id.
        assertNotEquals(first.getId(), second.getId());
        assertEquals(first.getDid(), second.getDid());
        assertEquals(Locale.CANADA_FRENCH, first.getLocale());
        // "CA" is the country part of Locale.CANADA_FRENCH, which is fr_CA.
        assertEquals("CA", first.getCountry());
    }

    @Test
    public void guessScreenHandsItsSessionOnToTheNextPuzzleAndTheStore() {
        // Puzzle 0 is solved by spelling "SUN" after clue 1 is revealed and confirmed; the
        // asserted totals show that this clue cost 4 hints and is counted as "hint_1".
        GuessPuzzleActivity first = GuessPuzzleActivityTest.openPuzzle(0);
        Screens.click(first, R.id.imgShowClue1);
        GuessPuzzleActivityTest.confirmDialog(R.id.btnOk);
        GuessPuzzleActivityTest.spell(first, "SUN");
        Screens.click(first, R.id.layoutNextGame);
        Intent toNext = shadowOf(first).getNextStartedActivity();
        Session session = (Session) toNext.getSerializableExtra("stl-session");
        GameSessionInfo info = (GameSessionInfo) toNext.getSerializableExtra("game_info");
        // assertSame checks that the session wraps the very game-info object carried in the
        // separate "game_info" extra.
        assertSame(info, session.getSession());
        assertEquals("Level 1", info.level);
        assertEquals(300, info.startingHints);
        assertEquals(1, info.puzzlesSolved);
        assertEquals(4, info.totalHintsUsed);
        assertEquals(Integer.valueOf(1), info.hintsUsed.get("hint_1"));

        // The next puzzle is opened from the started intent, so it receives the same session.
        GuessPuzzleActivity second = Screens.open(GuessPuzzleActivity.class, toNext);
        // Removing letters adds 15 to the hints used and is counted as "hint_3", giving 4 + 15 =
        // 19.
        Screens.click(second, R.id.imgRemoveSomeLatter);
        GuessPuzzleActivityTest.confirmDialog(R.id.btnOk);
        Screens.click(second, R.id.imgBuyHints);
        Intent toStore = shadowOf(second).getNextStartedActivity();
        // An equal id on the store intent shows that the session was carried forward rather than
        // replaced.
        assertEquals(session.getId(), ((Session) toStore.getSerializableExtra("stl-session")).getId());
        GameSessionInfo carried = (GameSessionInfo) toStore.getSerializableExtra("game_info");
        assertEquals(1, carried.puzzlesSolved);
        assertEquals(1, carried.startedStore);
        assertEquals(4 + 15, carried.totalHintsUsed);
        assertEquals(Integer.valueOf(1), carried.hintsUsed.get("hint_3"));
    }
}
