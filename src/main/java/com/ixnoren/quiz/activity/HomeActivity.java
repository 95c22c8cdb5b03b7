/*
 * Main menu screen that sends the user to the levels list, the hint store, statistics or settings.
 * Each of those four listeners plays the shared click sound, starts the target activity and then
 * applies the push-up transition. The high-score icon only plays the sound. All listeners are
 * field initialisers and are attached to the views in init, which onCreate calls after inflating
 * the layout.
 */
package com.ixnoren.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.utils.AppHelper;

public class HomeActivity extends BaseActivity {

    public static final String TAG = "HomeActivity";

    private Button hintsButton;
    private Button playButton;

    private ImageView statisticImageView;
    private ImageView highScoreImageView;
    private ImageView settingsImageView;



    @Override
    public String getPage() {
        return "home";
    }

    /**
     * Field initialisers run before onCreate, but the listener only fires after init attaches it,
     * so the activity is fully set up by then.
     */
    private View.OnClickListener playButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            Intent intent = new Intent(HomeActivity.this, ListOfLevelsActivity.class);
            HomeActivity.this.startActivity(intent);
            // Called straight after startActivity so the custom animation replaces the default one
            // for this launch.
            overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
        }
    };

    private View.OnClickListener hintButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            // The hints button leads to the store screen, not to a hint list.
            Intent intent = new Intent(HomeActivity.this, PlayStoreActivity.class);
            HomeActivity.this.startActivity(intent);
            overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);

        }
    };

private View.OnClickListener statisticsClickListener=new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        AppHelper.normalButtonClickSound(getApplicationContext());
        Intent intent = new Intent(HomeActivity.this, StatisticsActivity.class);
        HomeActivity.this.startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
    }
};
    private View.OnClickListener settingsClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
            HomeActivity.this.startActivity(intent);
            overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
        }
    };

    /**
     * Plays the click sound only; no screen is opened from this icon.
     */
    private View.OnClickListener highScoreClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
        }
    };

    public int REQUEST_LEADERBOARD = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);


        // Must run after setContentView so the view lookups in init find the inflated views.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * If any id is missing from activity_home_page, findViewById gives null and the following
     * setOnClickListener throws.
     */
    private void init(){
        playButton = findViewById(R.id.btnPlay);
        hintsButton = findViewById(R.id.btnHints);
        statisticImageView= findViewById(R.id.imgStatistics);
        highScoreImageView= findViewById(R.id.imgHighScore);
        settingsImageView= findViewById(R.id.imgSettings);

        //default click listeners
        playButton.setOnClickListener(playButtonOnClickListener);
        hintsButton.setOnClickListener(hintButtonOnClickListener);
        statisticImageView.setOnClickListener(statisticsClickListener);
        highScoreImageView.setOnClickListener(highScoreClickListener);
        settingsImageView.setOnClickListener(settingsClickListener);



    }


}
