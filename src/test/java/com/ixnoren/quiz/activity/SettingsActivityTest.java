/*
 * Drives the settings screen, reached from the home screen, and checks what each control stores or
 * starts. The sound and vibration toggles are saved as boolean preferences and read back on
 * reopening. Once sound is off, the test checks that no media player is created. The language
 * spinner stores a code that is applied again when the application's onCreate runs. The
 * statistics, rate and more-games buttons each start an intent, and reset acts only after its
 * dialog is confirmed.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void soundAndVibrationSwitchesAreSavedAndSoundOffStartsNoSound() {
        // This counts every MediaPlayer that Robolectric creates, which shows whether any sound
        // was started.
        AtomicInteger players = new AtomicInteger();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
        SettingsActivity settings = Screens.openFromHome(R.id.imgSettings, SettingsActivity.class);
        // With sound on, reaching settings from home creates at least one player.
        assertTrue(players.get() > 0);
        Screens.click(settings, R.id.btnSoundOnOff);
        Screens.click(settings, R.id.btnVibrationOnOff);
        // Both keys default to true here, so reading false proves that the clicks stored off.
        assertFalse(AppHelper.getBooleanPreferences("soundOnOff", true, RuntimeEnvironment.getApplication()));
        assertFalse(AppHelper.getBooleanPreferences("vibrateOnOff", true, RuntimeEnvironment.getApplication()));

        // The counter is reset so that only players created after sound was turned off are
        // counted, and the reopen and the two clicks must create none.
        players.set(0);
        SettingsActivity again = Screens.open(SettingsActivity.class);
        // The reopened screen reflects both stored off flags in its toggles.
        assertFalse(again.<ToggleButton>findViewById(R.id.btnSoundOnOff).isChecked());
        assertFalse(again.<ToggleButton>findViewById(R.id.btnVibrationOnOff).isChecked());
        Screens.click(again, R.id.btnStatistics);
        Screens.click(again, R.id.btnBack);
        assertEquals(0, players.get());
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedAtTheNextStartToo() {
        SettingsActivity settings = Screens.openFromHome(R.id.imgSettings, SettingsActivity.class);
        Spinner spinner = settings.findViewById(R.id.spinner);
        // Position 1 is the entry whose stored code is "de". Idling the main looper lets any
        // posted selection callback run before the checks.
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("de", AppHelper.getStringPreferences("selectedLanguageCode", null, settings));
        // Choosing a language also changes the default locale right away, not only at the next
        // start.
        assertEquals("de", Locale.getDefault().getLanguage());

        // Setting the default back to English and rerunning the application's onCreate mimics a
        // fresh start, which must restore "de" from the stored code.
        Locale.setDefault(Locale.ENGLISH);
        ((GameApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("de", Locale.getDefault().getLanguage());
        Spinner reopened = Screens.open(SettingsActivity.class).findViewById(R.id.spinner);
        // The spinner reopens on the stored choice.
        assertEquals(1, reopened.getSelectedItemPosition());
    }

    @Test
    public void statisticsRateUsAndMoreGamesButtonsOpenTheirTargets() {
        SettingsActivity settings = Screens.openFromHome(R.id.imgSettings, SettingsActivity.class);
        Screens.click(settings, R.id.btnStatistics);
        // follow asserts that the intent started by the statistics button names
        // StatisticsActivity.
        Screens.follow(settings, StatisticsActivity.class);
        Screens.click(settings, R.id.btnRateUs);
        // Rate us must start an ACTION_VIEW intent whose data holds "details?id=", while more
        // games must hold "developer?id=".
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("details?id="));
        Screens.click(settings, R.id.btnMoreFreeGames);
        Intent more = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("developer?id="));
    }

    @Test
    public void resetAsksFirstAndYesClearsTheStoredProgress() {
        // Progress is stored before the screen opens so that the label shows it.
        Screens.store("TotalNoOfLogoWon", 5);
        Screens.store("TotalNoOfHintWon", 42);
        SettingsActivity settings = Screens.openFromHome(R.id.imgSettings, SettingsActivity.class);
        Screens.click(settings, R.id.btnResetGame);
        // Cancel must leave both values alone; 42 differs from the default of 300, so reading it
        // back proves nothing was cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals("5 Logos", Screens.text(settings, R.id.txtLogoHint));
        assertEquals(42, Screens.stored("TotalNoOfHintWon", 300));

        Screens.click(settings, R.id.btnResetGame);
        // OK clears the progress, and the same label then shows 0 logos.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("0 Logos", Screens.text(settings, R.id.txtLogoHint));
        // Tapping the logo count switches the label to hints, which after the reset reads 300.
        Screens.click(settings, R.id.imgLogoCount);
        assertEquals("300 Hints", Screens.text(settings, R.id.txtLogoHint));
    }
}
