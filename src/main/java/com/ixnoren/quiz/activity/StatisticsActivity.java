/*
 * Shows game statistics read from preferences: logos guessed, points, stars, guess tries, unlocked
 * and fully completed levels, used and unused hints, the first-install date and the version name.
 * onCreate binds the views in init, then updateUI fills them once. onResume only refreshes the
 * tappable logo/hint counter at the top, which toggles through the same selectedUpImage scheme as
 * the settings screen. Percentages are rounded up with Math.ceil.
 */
package com.ixnoren.quiz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoren.quiz.BuildConfig;
import com.ixnoren.quiz.R;
import com.ixnoren.quiz.utils.AppConstant;
import com.ixnoren.quiz.utils.AppHelper;

public class StatisticsActivity extends BaseActivity {
    public static final String TAG = "StatisticsActivity";
    /**
     * Values of selectedUpImage, which choose whether logoHintText shows the logo count or the
     * hint count.
     */
    private static final int LOGO_IMAGE = 1;
    private static final int HINT_IMAGE = 2;
    private Button backButton;

    private TextView logoHintText;
    private ImageView logoCountImageView;
    private ImageView hintCountImageView;

    private TextView guessedLogosTextView;
    private TextView guessedLogoPerTextView;
    private TextView pointsTextView;
    private TextView pointsPerTextView;
    private TextView starsTextView;
    private TextView starsPerTextView;
    private TextView guessTriesTextView;
    private TextView unlockedLevelTextView;
    private TextView unlockedLevelPerTextView;
    private TextView fullCompleteTextView;
    private TextView fullCompletePerTextView;
    private TextView unusedHintTextView;
    private TextView usedHintTextView;
    private TextView unusedHintPerTextView;
    private TextView usedHintPerTextView;
    private TextView firstRunTextView;
    private TextView appVersionTextView;
    private int selectedUpImage = LOGO_IMAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_page);
        init();
        updateUI();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }

    private View.OnClickListener backButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            StatisticsActivity.this.finish();
        }
    };

    /**
     * Must run before updateUI, which writes to every TextView found here.
     */
    private void init() {
        logoHintText = findViewById(R.id.txtLogoHint);
        backButton = findViewById(R.id.btnBack);
        logoCountImageView = findViewById(R.id.imgLogoCount);
        hintCountImageView = findViewById(R.id.imgHintCount);

        guessedLogosTextView = findViewById(R.id.txtGuessedLogo);
        guessedLogoPerTextView = findViewById(R.id.txtGuessedLogoPer);
        pointsTextView = findViewById(R.id.txtPoints);
        pointsPerTextView = findViewById(R.id.txtPointsPer);
        starsTextView = findViewById(R.id.txtStars);
        starsPerTextView = findViewById(R.id.txtStarPer);
        guessTriesTextView = findViewById(R.id.txtGuessTries);
        unlockedLevelTextView = findViewById(R.id.txtUnlockedLevels);
        unlockedLevelPerTextView = findViewById(R.id.txtUnlockedLevelsPer);
        fullCompletePerTextView = findViewById(R.id.txtFullCompletePer);
        fullCompleteTextView = findViewById(R.id.txtFullComplete);
        unusedHintTextView = findViewById(R.id.txtUnusedHints);
        unusedHintPerTextView = findViewById(R.id.txtUnusedHintsPer);
        usedHintPerTextView = findViewById(R.id.txtUsedHintsPer);
        usedHintTextView = findViewById(R.id.txtUsedHints);
        firstRunTextView = findViewById(R.id.txtFirstRun);
        appVersionTextView = findViewById(R.id.txtAppVersion);



        // Both images share the toggle listener, so tapping either one swaps the counter.
        logoCountImageView.setOnClickListener(logoHintCountClickListener);


        hintCountImageView.setOnClickListener(logoHintCountClickListener);
        backButton.setOnClickListener(backButtonClickListener);

    }

    /**
     * Fills each statistic once. Counts are read as int and held in doubles so the divisions below
     * are not integer divisions. They are cast back to int when shown, so no decimal point
     * appears.
     */
    private void updateUI() {
        double value = AppHelper.getIntegerPreferences("TotalNoOfLogoWon",AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT,getApplicationContext());
        // The logo percentage is value / 944 times 100, rounded up: 10 logos give 1.059, shown as
        // 10/944 and 2%.
        double percentage = value /944;
        double ceilValue = percentage * 100;
        double percentValue = Math.ceil(ceilValue);
        Log.v(TAG,"value " + value + " ceilValue " + ceilValue + " percentValue " + percentValue);
        guessedLogosTextView.setText((int)value + "/944");
        guessedLogoPerTextView.setText((int)percentValue + "%");
        // Points use 1378 as the total in the same way: 100 points give 7.257, shown as 8%.
        value = AppHelper.getIntegerPreferences("TotalNoOfPointWon",0,getApplicationContext());
        percentage = value / 1378;
        percentValue = Math.ceil( percentage * 100);
        pointsTextView.setText((int)value + "/1378");
        pointsPerTextView.setText((int)percentValue + "%");

        starsTextView.setText(((int)value + "/1378"));
        starsPerTextView.setText((int)percentValue + "%");
        value = AppHelper.getIntegerPreferences("TotalNoOfGuessTries",0,getApplicationContext());
        guessTriesTextView.setText((int)value + "");
        // Unlocked levels default to 1, so a new game shows 1/10.
        value = AppHelper.getIntegerPreferences("TotalNoOfUnlockedLevels",1,getApplicationContext());
        unlockedLevelTextView.setText( (int)value + "/10");

        value = AppHelper.getTotalNoOfFullCompletedLevel(getApplicationContext());
        fullCompleteTextView.setText((int)value + "/10");

        // Unused hints fall back to the same default as the counter at the top of the screen.
        double unusedHints = AppHelper.getIntegerPreferences("TotalNoOfHintWon",AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT,getApplicationContext());
        unusedHintTextView.setText((int)unusedHints + "");

        double usedHints = AppHelper.getIntegerPreferences("TotalNoOfUsedHint",0,getApplicationContext());
        usedHintTextView.setText((int)usedHints + "");
         double totalHint = unusedHints + usedHints;
        Log.v(TAG,"totalHint " + totalHint);
        // Starts at 0 so the used-hint share shows 0% when there are no hints at all, since the
        // guard skips 0.0 / 0.0. Otherwise 1 used and 3 unused give 1 / 4, shown as 25%.
        percentValue =0;
        if( totalHint > 0) {
            percentage = usedHints / totalHint;
            ceilValue = percentage * 100;
            percentValue = Math.ceil(ceilValue);
            Log.v(TAG, "value " + unusedHints + " ceilValue " + ceilValue + " percentValue " + percentValue);

        }
        Log.v(TAG, "percentValue " + percentValue);
        usedHintPerTextView.setText(((int)percentValue + "%"));


        // The first-run text is the install time formatted by AppHelper.millisToDate.
        String fDate = AppHelper.millisToDate(AppHelper.getAppFirstInstallTime(getApplicationContext()));
        firstRunTextView.setText(fDate);
        String currentDate = AppHelper.getCurrentSystemDate("dd/MM/yyyy");
        AppHelper.getDayCount(fDate, currentDate);
        // The version name comes from the build configuration, not from preferences.
        appVersionTextView.setText(BuildConfig.VERSION_NAME);

    }

    /**
     * Sets the counter text for the selected kind without toggling it; onResume calls it so the
     * count stays current.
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

    @Override
    protected void onResume() {
        super.onResume();
        updateHintLogoText();

    }

    /**
     * Toggles between the logo and hint counts, swapping the two images and reading the new count
     * from preferences on each tap.
     */
    private View.OnClickListener logoHintCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectedUpImage == LOGO_IMAGE) { // logo image is selected

                selectedUpImage = HINT_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_hints);
                hintCountImageView.setImageResource(R.drawable.bkg_logos);

                String number = getString(R.string.no_of_hints, AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, StatisticsActivity.this.getApplicationContext()));
                logoHintText.setText(number);
            } else { //hint image is selected
                selectedUpImage = LOGO_IMAGE;

                logoCountImageView.setImageResource(R.drawable.bkg_logos);
                hintCountImageView.setImageResource(R.drawable.bkg_hints);

                String number = getString(R.string.no_of_logos, AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, StatisticsActivity.this.getApplicationContext()));
                logoHintText.setText(number);
            }
            AppHelper.normalButtonClickSound(getApplicationContext());

        }
    };

    /**
     * Fixed key this screen supplies for BaseActivity's getPage.
     */
    @Override
    public String getPage() {
        return "statistics";
    }
}
