/*
 * Walks from home through the level list into a puzzle, solves it, and takes the free grant in the
 * store, then checks the full ordered list of events logged under the "FirebaseAnalytics" tag.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;

import com.ixnoren.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @Test
    public void screensPuzzlesAndGrantsAreLoggedThroughTheAnalyticsStandIn() {
        HomeActivity home = Screens.open(HomeActivity.class);
        Screens.click(home, R.id.btnPlay);
        Screens.follow(home, ListOfLevelsActivity.class);
        GuessPuzzleActivity guess = GuessPuzzleActivityTest.openPuzzle(0);
        GuessPuzzleActivityTest.spell(guess, "SUN");
        Screens.click(guess, R.id.imgBuyHints);
        PlayStoreActivity store = Screens.follow(guess, PlayStoreActivity.class);
        Screens.click(store, R.id.imgGetFree);

        // Each screen logs a page_ event when it opens, the puzzle logs start and solved events
        // keyed by its question id, and the purchase logs its bundle with the free sku.
        assertEquals(Arrays.asList("page_home", "page_levels", "page_puzzle", "puzzle_level1_1_start",
                "puzzle_level1_1_solved", "page_playstore", "make_purchase Bundle[{purchase_sku=android.free.purchased}]"),
                Screens.logged("FirebaseAnalytics"));
    }
}
