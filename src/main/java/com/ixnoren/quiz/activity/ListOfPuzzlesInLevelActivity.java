/*
 * Shows the puzzles of one level in a grid. The level number, data file name and level name arrive
 * as intent extras. getGameData takes the level from the GameApplication definitions and its
 * questions from the level data file, then fills the grid and the header; it runs in onCreate and
 * again in every onResume. Tapping a cell opens GuessPuzzleActivity with the level number and the
 * tapped position. The header counter toggles between logos won and hints won as on the levels
 * screen, with selectedUpImage keeping the mode across resumes.
 */
package com.ixnoren.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.adapter.PuzzlesInLevelAdapter;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.entity.LevelData;
import com.ixnoren.quiz.entity.QuestionData;
import com.ixnoren.quiz.utils.AppConstant;
import com.ixnoren.quiz.utils.AppHelper;

import java.util.List;

public class ListOfPuzzlesInLevelActivity extends BaseActivity {
    public static final String TAG = "ListOfPuzzlesInLevelActivity";
    /**
     * Set in onCreate by casting the application context; getGameData reaches the same application
     * through GameApplication.getInstance() instead.
     */
    private GameApplication gameApplication;

    private TextView headerText;
    private GridView gameGridView;
    private TextView logoHintText;
    private Button backButton;
    private ImageView logoCountImageView;
    private ImageView hintCountImageView;

    private PuzzlesInLevelAdapter adapter;

    private int selectedUpImage = LOGO_IMAGE;
    /**
     * Defaults to 1 when the launching intent has no "levelNo" extra.
     */
    private int levelNo;
    /**
     * May be null if the extra is absent; it is passed to AppHelper unchanged.
     */
    private String levelDataFileName;

    private static final int LOGO_IMAGE = 1;
    private static final int HINT_IMAGE = 2;

    private List<QuestionData> questions;
    private LevelData level;
    /**
     * Stored from the intent, but the header text comes from level.getLevelName() instead.
     */
    private String levelName;

    /**
     * The position is the grid index, and it lines up with the questions list because the adapter
     * is built from that list in the same order.
     */
    private AdapterView.OnItemClickListener gameGridItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // Play sound
            AppHelper.normalButtonClickSound(ListOfPuzzlesInLevelActivity.this);

            // Start guess puzzle activity
            Intent intent = new Intent(ListOfPuzzlesInLevelActivity.this, GuessPuzzleActivity.class);
            // Only the level number and grid position are passed, not the data file name, so the
            // next screen works out the question from these two values.
            intent.putExtra("levelNo", levelNo);
            intent.putExtra("questionPosition", position);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.activity_push_up_left, R.anim.activity_push_up_right
            );
        }
    };

    private View.OnClickListener backButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            ListOfPuzzlesInLevelActivity.this.finish();
        }
    };

    /**
     * Same toggle as on the levels screen: either image flips selectedUpImage, swaps the
     * backgrounds and shows the matching preference count.
     */
    private View.OnClickListener logoHintCountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectedUpImage == LOGO_IMAGE) {
                selectedUpImage = HINT_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_hints);
                hintCountImageView.setImageResource(R.drawable.bkg_logos);
                String text = getString(R.string.no_of_hints,
                        AppHelper.getIntegerPreferences("TotalNoOfHintWon",
                                AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()));
                logoHintText.setText(text);

            } else {
                selectedUpImage = LOGO_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_logos);
                hintCountImageView.setImageResource(R.drawable.bkg_hints);
                String text = getString(R.string.no_of_logos,
                        AppHelper.getIntegerPreferences("TotalNoOfLogoWon",
                                AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext()));
                logoHintText.setText(text);

            }
            AppHelper.normalButtonClickSound(getApplicationContext());

        }
    };

    /**
     * Returns the list from the last getGameData call; it is null before onCreate loads data or if
     * the file read returns null.
     */
    public List<QuestionData> getQuestions() {
        return questions;
    }

    @Override
    public String getPage() {
        return "puzzle_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_games_in_level_layout);

        // Get the application
        gameApplication = (GameApplication) getApplicationContext();

        // Get level no
        Intent intent = getIntent();
        // With no extra, levelNo is 1, so the screen shows the first level's definition.
        levelNo = intent.getIntExtra("levelNo", 1);
        levelDataFileName = intent.getStringExtra("levelDataFileName");
        levelName = intent.getStringExtra("levelName");

        init();


        // Load game data
        getGameData();
    }

    private void getGameData() {

        // levelNo must name a defined level, because the result is dereferenced at once on the
        // next line.
        level = GameApplication.getInstance().getGameLevelDefinitions().getLevelData(levelNo);
        questions = level.getQuestions();
        // This replaces the list just taken from the level, so the grid shows the questions read
        // from levelDataFileName.
        questions = AppHelper.getGameLevelQuestionsFromFile(this, levelDataFileName);
        // A null list is skipped inside setQuestionAdapter, leaving the grid as it was.
        setQuestionAdapter(questions);
        setHeaderText(level.getLevelName());

    }

    private void setHeaderText(String levelName) {
        headerText.setText(levelName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHintLogoText();
        // Because getGameData also runs in onCreate, the first launch loads the data twice; later
        // resumes reload it so changes made while guessing are shown.
        getGameData();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }


    /**
     * Builds a new adapter on each call; a null list leaves the current adapter in place.
     */
    public void setQuestionAdapter(List<QuestionData> questions) {
        // Set game names in the UI
        if (questions != null) {
            adapter = new PuzzlesInLevelAdapter(this, questions);

            // Set game names
            gameGridView.setAdapter(adapter);
        }
    }


    /**
     * Must run before getGameData, which writes to headerText and gameGridView that are looked up
     * here.
     */
    private void init() {

        headerText = findViewById(R.id.txtHeader);
        gameGridView = findViewById(R.id.gameGrid);
        logoHintText = findViewById(R.id.txtLogoHint);
        backButton = findViewById(R.id.btnBack);
        logoCountImageView = findViewById(R.id.imgLogoCount);
        hintCountImageView = findViewById(R.id.imgHintCount);
        logoCountImageView.setOnClickListener(logoHintCountClickListener);
        hintCountImageView.setOnClickListener(logoHintCountClickListener);

        // Set listeners
        backButton.setOnClickListener(backButtonClickListener);
        gameGridView.setOnItemClickListener(gameGridItemClickListener);


    }

    /**
     * Keeps the mode chosen by the toggle and refreshes only the number, so values changed on the
     * guessing screen appear on return.
     */
    private void updateHintLogoText() {

        if (selectedUpImage == LOGO_IMAGE) {
            String text = getString(R.string.no_of_logos,
                    AppHelper.getIntegerPreferences("TotalNoOfLogoWon",
                            AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext()));
            logoHintText.setText(text);
        } else {
            String text = getString(R.string.no_of_hints,
                    AppHelper.getIntegerPreferences("TotalNoOfHintWon",
                            AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()));
            logoHintText.setText(text);
        }

    }
}
