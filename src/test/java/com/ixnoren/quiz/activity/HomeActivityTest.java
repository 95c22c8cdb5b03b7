/*
 * Starts the app from its launcher intent, as the system would, and checks the home screen's
 * buttons open the expected screens.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void appStartsOnHomeAndPlayOpensLevelList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's application class is GameApplication, which loads the level definitions
        // used by every screen.
        assertEquals(GameApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs the create, start and resume steps, so the screen is fully shown before the
        // click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        Screens.click(home, R.id.btnPlay);
        ListOfLevelsActivity levels = Screens.follow(home, ListOfLevelsActivity.class);
        // The level list shows one row per defined level, and two are defined.
        assertEquals(2, levels.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerView)
                .getAdapter().getItemCount());
    }

    @Test
    public void homeIconsOpenStoreStatisticsAndSettingsAndHighScoreOnlyClicks() {
        HomeActivity home = Screens.open(HomeActivity.class);
        Screens.click(home, R.id.btnHints);
        Screens.follow(home, PlayStoreActivity.class);
        Screens.click(home, R.id.imgStatistics);
        Screens.follow(home, StatisticsActivity.class);
        Screens.click(home, R.id.imgSettings);
        Screens.follow(home, SettingsActivity.class);
        Screens.click(home, R.id.imgHighScore);
        // The high-score icon reacts to clicks but starts no screen.
        assertNull(shadowOf((Activity) home).getNextStartedActivity());
    }
}
