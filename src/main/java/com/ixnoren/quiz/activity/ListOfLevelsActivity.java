/*
 * Shows the list of levels in a RecyclerView, with a header counter that toggles between logos won
 * and hints won, both read from integer preferences. onResume refreshes the counter text in its
 * current mode and rebuilds the list from the GameApplication level definitions. onPause saves the
 * layout manager's scroll state, and the next rebuild restores it, so the list returns to where
 * the user left it. selectedUpImage is the shared state that keeps the counter mode between the
 * click listener and the resume refresh.
 */
package com.ixnoren.quiz.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.adapter.LevelAdapter;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.entity.LevelData;
import com.ixnoren.quiz.utils.AppConstant;
import com.ixnoren.quiz.utils.AppHelper;

import java.util.List;

public class ListOfLevelsActivity extends BaseActivity {

    private TextView logoHintText;
    private Button backButton;
    private ImageView logoCountImageView;
    private ImageView hintCountImageView;

    private LevelAdapter adapter;

    /**
     * Holds LOGO_IMAGE while the logo counter is shown and HINT_IMAGE while the hint counter is.
     */
    private int selectedUpImage = LOGO_IMAGE;


    /**
     * These two values are only compared with each other; their numbers carry no other meaning.
     */
    private static final int LOGO_IMAGE = 1;
    private static final int HINT_IMAGE = 2;


    /**
     * Stays null until the first onPause, which makes setLevelList skip the restore on first
     * display.
     */
    private Parcelable recyclerViewState = null;

    private View.OnClickListener backButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            ListOfLevelsActivity.this.finish();
        }
    };

    /**
     * Both counter images share this listener, so tapping either one flips the mode. For example,
     * starting in LOGO_IMAGE, a tap switches to HINT_IMAGE, swaps the two background drawables and
     * shows the "TotalNoOfHintWon" count; a second tap goes back to the logo count.
     */
    private View.OnClickListener logoHintCountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectedUpImage == LOGO_IMAGE) {
                selectedUpImage = HINT_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_hints);
                hintCountImageView.setImageResource(R.drawable.bkg_logos);
                // The count is read fresh on each tap, so it reflects any change saved since the
                // screen was last refreshed.
                String text = getString(R.string.no_of_hints, AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()));
                logoHintText.setText(text);

            } else {
                selectedUpImage = LOGO_IMAGE;
                logoCountImageView.setImageResource(R.drawable.bkg_logos);
                hintCountImageView.setImageResource(R.drawable.bkg_hints);
                String text = getString(R.string.no_of_logos, AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext()));
                logoHintText.setText(text);

            }
            AppHelper.normalButtonClickSound(getApplicationContext());

        }
    };


    @Override
    public String getPage() {
        return "levels";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_levels_layout);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs before setLevelList so the counter shows the current stored totals in whichever
        // mode the user last picked.
        updateHintLogoText();
        setLevelList();
    }

    /**
     * Overriding finish means the pop animation plays on every path that finishes the activity,
     * including the back button listener.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
    }

    private void init() {
        logoHintText = findViewById(R.id.txtLogoHint);
        backButton = findViewById(R.id.btnBack);
        logoCountImageView = findViewById(R.id.imgLogoCount);
        hintCountImageView = findViewById(R.id.imgHintCount);
        logoCountImageView.setOnClickListener(logoHintCountClickListener);
        hintCountImageView.setOnClickListener(logoHintCountClickListener);

        // Set listeners
        backButton.setOnClickListener(backButtonClickListener);
    }

    /**
     * Updates only the text, not the images, because the images already match selectedUpImage from
     * the last toggle.
     */
    private void updateHintLogoText() {

        if (selectedUpImage == LOGO_IMAGE) {
            String text = getString(R.string.no_of_logos, AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext()));
            logoHintText.setText(text);
        } else {
            String text = getString(R.string.no_of_hints, AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()));
            logoHintText.setText(text);
        }

    }


    /**
     * Builds a new adapter on every resume. It restores the scroll state that onPause saved when
     * the user last left this screen. On the first call nothing has been saved, so the list starts
     * at the top.
     */
    private void setLevelList() {
        AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext());
        RecyclerView levelListRecyclerView = findViewById(R.id.recyclerView);
        // The levels come from the application-wide definitions held by the GameApplication
        // singleton, not from a file read here.
        List<LevelData> levels = GameApplication.getInstance().getGameLevelDefinitions().getLevels();
        levelListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LevelAdapter(this, levels);
        levelListRecyclerView.setAdapter(adapter);
        levelListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Restored after the new adapter is attached, so the saved position is applied when the
        // fresh list is laid out.
        if (recyclerViewState != null) {
            levelListRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved as the user leaves, so the list comes back where it was scrolled to.
        RecyclerView levelListRecyclerView = findViewById(R.id.recyclerView);
        // The layout manager is always set here, because onPause only follows an onResume that ran
        // setLevelList.
        recyclerViewState = levelListRecyclerView.getLayoutManager().onSaveInstanceState();
    }

    /**
     * Reads level data straight from a file through AppHelper, unlike setLevelList, which uses the
     * GameApplication definitions.
     */
    private List<LevelData> createLevels() {
        return AppHelper.getLevelsFromFile(this);
    }


}
