/*
 * Shows the settings screen. It has sound and vibration switches stored as boolean preferences, a
 * language spinner that saves the chosen code and asks GameApplication to apply it, a tappable
 * logo/hint counter, and buttons that open statistics, store pages or a reset dialog. onCreate
 * binds every view and listener in init before appSetup loads preferences into them, because
 * appSetup writes to the toggles and the spinner directly. Spinner callbacks go through
 * appLanguageChanged, which uses isFirstTime to tell selections made during setup from the user's
 * choices. The counter text is read again from preferences on each resume and after a reset, and
 * every finish plays the pop transition.
 */
package com.ixnoren.quiz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.utils.AppConstant;
import com.ixnoren.quiz.utils.AppHelper;

import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends BaseActivity {
    public static final String TAG = "SettingsActivity";
    /**
     * Values of selectedUpImage, which choose whether logoHintText shows the logo count or the
     * hint count.
     */
    private static final int LOGO_IMAGE = 1;
    private static final int HINT_IMAGE = 2;
    private Button backButton;
    private Button statisticsButton;
    private Button highScoreButton;
    private Button likeOnFbButton;
    private Button rateUsButton;
    private Button moreFreeAppButton;
    private Button resetGameButton;
    private ToggleButton soundButton;
    private ToggleButton vibrationButton;
    private TextView logoHintText;
    private ImageView logoCountImageView;
    private ImageView hintCountImageView;
    /**
     * Starts on logos, which matches the logo count that updateHintLogoText shows on the first
     * onResume; the count listener flips it between the two constants.
     */
    private int selectedUpImage = LOGO_IMAGE;
    private GameApplication gameApplication;
    /**
     * True while the next spinner selection callback is expected to come from setup rather than
     * from the user. appLanguageChanged clears it on that callback, and appSetup sets it again.
     */
    private boolean isFirstTime;
    /**
     * Parallel arrays indexed by spinner position: position 3 gives the label Polish, the code pl
     * and the Polish flag, so all three must keep the same length and order.
     */
    String languageArray[] = {"English", "German", "French", "Polish", "Spanish", "Swedish", "Italian"};
    String languageCodeArray[] = {"en", "de", "fr", "pl", "es", "sv", "it"};
    int arr_images[] = {R.drawable.spr_flag_english, R.drawable.spr_flag_german, R.drawable.spr_flag_french, R.drawable.spr_flag_polish, R.drawable.spr_flag_spanish, R.drawable.spr_flag_swidish, R.drawable.spr_flag_itallian};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        init();
        isFirstTime = true;


        appSetup();


    }

    /**
     * Loads the saved sound and vibration flags into the toggles, defaulting both to on. It then
     * gives the spinner a new adapter and listener and moves it to the saved language.
     * appLanguageChanged runs it again after a user pick, and because it resets isFirstTime, the
     * selection the new adapter reports is not taken as another choice.
     */
    public void appSetup() {
        isFirstTime = true;
        gameApplication = (GameApplication) getApplicationContext();
        boolean soundOn = AppHelper.getBooleanPreferences("soundOnOff", true, getApplicationContext());
        boolean vibrateOn = AppHelper.getBooleanPreferences("vibrateOnOff", true, getApplicationContext());
        soundButton.setChecked(soundOn);
        vibrationButton.setChecked(vibrateOn);
        Log.v(TAG, "sound " + soundOn + " vibrate  " + vibrateOn);
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(new LanguageAdapter(this, R.layout.language_spinner_item, languageArray));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Get select item
                String code = languageCodeArray[i];
                // Position i maps to its code through languageCodeArray, so picking Swedish at
                // position 5 saves sv.
                appLanguageChanged(code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A null default means no language was ever saved; the spinner then stays at position 0,
        // and its first callback saves en.
        String savedLanguagecode = AppHelper.getStringPreferences("selectedLanguageCode", null, getApplicationContext());
        if (!AppHelper.isNullOrEmpty(savedLanguagecode)) {
            // The saved code's index in languageCodeArray is also its spinner row, so de gives
            // position 1.
            List<String> strings = Arrays.asList(languageCodeArray);
            int pos = strings.indexOf(savedLanguagecode);
            spinner.setSelection(pos);
            Log.v(TAG, "saved language code is " + savedLanguagecode + " pos " + pos);
        }
    }

    /**
     * Stores the code and asks GameApplication to switch language. On a user choice it rebuilds
     * the spinner and toggles through appSetup; on the callback caused by setup it only clears
     * isFirstTime.
     */
    public void appLanguageChanged(String changedLanguageCode) {
        AppHelper.SavePreferencesStringValue("selectedLanguageCode", changedLanguageCode, getApplicationContext());
        gameApplication.changeAppLanguage();

        // Without this check, each rebuild in appSetup would report a selection that called
        // appSetup again, over and over.
        if (!isFirstTime) {
            appSetup();
        } else {
            isFirstTime = false;
        }


    }

    /**
     * Applies the pop transition to every finish call, so the back button needs no animation code
     * of its own.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }

    private View.OnClickListener backButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            SettingsActivity.this.finish();
        }
    };


    /**
     * Binds views and listeners; it must run after setContentView and before appSetup, which uses
     * soundButton and vibrationButton.
     */
    private void init() {

        logoHintText = findViewById(R.id.txtLogoHint);
        backButton = findViewById(R.id.btnBack);
        logoCountImageView = findViewById(R.id.imgLogoCount);
        hintCountImageView = findViewById(R.id.imgHintCount);
        statisticsButton = findViewById(R.id.btnStatistics);
        highScoreButton = findViewById(R.id.btnHighScore);
        likeOnFbButton = findViewById(R.id.btnLikeOnFB);
        soundButton = findViewById(R.id.btnSoundOnOff);
        vibrationButton = findViewById(R.id.btnVibrationOnOff);
        rateUsButton = findViewById(R.id.btnRateUs);
        moreFreeAppButton = findViewById(R.id.btnMoreFreeGames);
        resetGameButton = findViewById(R.id.btnResetGame);

        // Both count images share one listener, so tapping either one swaps them.
        logoCountImageView.setOnClickListener(logoHintCountClickListener);
        hintCountImageView.setOnClickListener(logoHintCountClickListener);
        backButton.setOnClickListener(backButtonClickListener);
        statisticsButton.setOnClickListener(statisticsClickListener);
        highScoreButton.setOnClickListener(highScoreClickListener);
        soundButton.setOnClickListener(soundClickListener);
        vibrationButton.setOnClickListener(vibrationClickListener);
        rateUsButton.setOnClickListener(rateUsClickListener);
        moreFreeAppButton.setOnClickListener(moreFreeAppsClickListener);
        resetGameButton.setOnClickListener(resetGameClickListener);
    }

    /**
     * Flips selectedUpImage, swaps the two images so the selected kind sits in the logo slot, and
     * fills logoHintText with the matching count from preferences. For example, a tap while logos
     * are shown switches to the hint count.
     */
    private View.OnClickListener logoHintCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectedUpImage == LOGO_IMAGE) { // logo image is selected

                selectedUpImage = HINT_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_hints);
                hintCountImageView.setImageResource(R.drawable.bkg_logos);

                String number = getString(R.string.no_of_hints, AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, SettingsActivity.this.getApplicationContext()));
                logoHintText.setText(number);
            } else { //hint image is selected
                selectedUpImage = LOGO_IMAGE;

                logoCountImageView.setImageResource(R.drawable.bkg_logos);
                hintCountImageView.setImageResource(R.drawable.bkg_hints);

                String number = getString(R.string.no_of_logos, AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, SettingsActivity.this.getApplicationContext()));
                logoHintText.setText(number);
            }
            AppHelper.normalButtonClickSound(getApplicationContext());

        }
    };

    private View.OnClickListener statisticsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            Intent statisticsActivityIntent = new Intent(SettingsActivity.this, StatisticsActivity.class);
            startActivity(statisticsActivityIntent);
            overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
        }
    };

    /**
     * Only plays the click sound; it opens no screen.
     */
    private View.OnClickListener highScoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
        }
    };
    /**
     * ToggleButton flips its checked state before click listeners run, so isChecked here is the
     * new value being saved.
     */
    private View.OnClickListener soundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            AppHelper.SavePreferencesBooleanValue("soundOnOff", soundButton.isChecked(), getApplicationContext());
        }
    };
    /**
     * Same pattern as sound: it saves the state that has already been toggled under vibrateOnOff.
     */
    private View.OnClickListener vibrationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            AppHelper.SavePreferencesBooleanValue("vibrateOnOff", vibrationButton.isChecked(), getApplicationContext());

        }
    };
    /**
     * Opens the game's store page in any app that handles an ACTION_VIEW web link.
     */
    private View.OnClickListener rateUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.logoquiz")));

        }
    };
    /**
     * Same as rate us, but opens the publisher's listing page.
     */
    private View.OnClickListener moreFreeAppsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    };
    /**
     * The reset waits for confirmation in a dialog instead of happening on the tap.
     */
    private View.OnClickListener resetGameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            openResetAppDataDialog();
        }
    };

    /**
     * Refreshes the counter text for the selected kind without toggling it, so the number follows
     * changes made elsewhere or by a reset.
     */
    private void updateHintLogoText() {
        String number;
        if (selectedUpImage == LOGO_IMAGE) {
            number = getString(R.string.no_of_logos, AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext()));

            logoHintText.setText(number);
        } else {
            number = getString(R.string.no_of_hints, AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()));
            logoHintText.setText(number);
        }
    }

    /**
     * Runs on first display and on return from statistics, so counts that changed in the meantime
     * are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateHintLogoText();

    }

    /**
     * Builds a centred, wrap-content dialog with no title from the reset layout. Yes clears the
     * data; No and a touch outside only close it, and the outside touch plays no click sound.
     */
    private void openResetAppDataDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reset_app_data_dialog_layout);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        Button yesButton, noButton;
        yesButton = dialog.findViewById(R.id.btnOk);
        noButton = dialog.findViewById(R.id.btnCancel);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppHelper.normalButtonClickSound(getApplicationContext());
                // Application data and preferences are cleared before the text and switches are
                // refreshed, so they show the post-reset values. Counts no longer stored fall back
                // to 0 logos or 300 hints, and sound and vibration to on.
                gameApplication.clearApplicationData();
                AppHelper.clearSharedPreferences(getApplicationContext());
                SettingsActivity.this.updateHintLogoText();
                soundButton.setChecked(AppHelper.getBooleanPreferences("soundOnOff", true, getApplicationContext()));
                vibrationButton.setChecked(AppHelper.getBooleanPreferences("vibrateOnOff", true, getApplicationContext()));
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppHelper.normalButtonClickSound(getApplicationContext());
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Draws each spinner row, both closed and dropped down, as a flag beside a language name. Both
     * come from the outer activity's languageArray and arr_images at the row position.
     */
    class LanguageAdapter extends ArrayAdapter<String> {
        public LanguageAdapter(Context context, int resource, String[] array) {
            super(context, resource, array);


        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call and ignores convertView, so rows are never recycled;
         * the list has seven entries.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            View row = getLayoutInflater().inflate(R.layout.language_spinner_item, parent, false);
            TextView txtLanguage = row.findViewById(R.id.txtLanguage);
            txtLanguage.setText(languageArray[position]);
            ImageView imgFlag = row.findViewById(R.id.imgLanguageFlag);
            imgFlag.setImageResource(arr_images[position]);
            return row;
        }
    }


    /**
     * Fixed key this screen supplies for BaseActivity's getPage.
     */
    @Override
    public String getPage() {
        return "settings";
    }
}
