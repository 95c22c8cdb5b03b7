/*
 * Fills a RecyclerView with one row per level. A locked level gets a row saying how many answers
 * unlock it. An unlocked level gets a row with its answered count, earned points and percent
 * progress. getItemViewType returns each level's type, onCreateViewHolder picks the holder class
 * from the locked flag of a level with that type, and onBindViewHolder casts the holder by the
 * same flag, so the two choices must agree. Tapping an unlocked row or its play button plays the
 * click sound and opens the puzzle list for that level.
 */
package com.ixnoren.quiz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.activity.ListOfPuzzlesInLevelActivity;
import com.ixnoren.quiz.entity.LevelData;
import com.ixnoren.quiz.entity.QuestionData;
import com.ixnoren.quiz.utils.AppHelper;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LevelData> allLevels;
    private Context context;
    private Activity activity;

    public LevelAdapter(Context context, List<LevelData> allLevels) {
        this.allLevels = allLevels;
        this.context = context;
        // The context must be an Activity, or this cast throws; the Activity is kept only for
        // overridePendingTransition.
        this.activity = (Activity) context;
    }

    /**
     * The three extras hand the level's number, name and question file name to
     * ListOfPuzzlesInLevelActivity.
     */
    private void openGameView(final LevelData levelData) {
        AppHelper.normalButtonClickSound(context);
        Intent intent = new Intent(context, ListOfPuzzlesInLevelActivity.class);
        intent.putExtra("levelNo", levelData.getLevelNo());
        intent.putExtra("levelName", levelData.getLevelName());
        intent.putExtra("levelDataFileName", levelData.getLevelDataFileName());
        context.startActivity(intent);
        // Android applies this transition to the launch just made only when it is called right
        // after startActivity.
        activity.overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each level has a view type of its own, so the level with this type tells whether the
        // row needs the holder for a locked level.
        for (LevelData levelData : allLevels) {
            // Null entries are skipped, and if no locked level has this type the unlocked holder
            // is used; levels sharing a type must share their locked state, or the cast in
            // onBindViewHolder fails.
            if (levelData != null && levelData.getLevelType() == viewType && levelData.isLevelLocked()) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item_lock, parent, false);
                return new ViewHolderForLock(v);
            }
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item_unlock, parent, false);
        return new ViewHolderForUnlock(v);
    }

    @Override
    public int getItemViewType(int position) {
        LevelData levelData = allLevels.get(position);
        if (levelData != null)
            return levelData.getLevelType();
        // A null entry falls back to the default view type from the superclass.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelData levelData = allLevels.get(position);
        if (levelData.isLevelLocked()) {
            fillLockLevel((ViewHolderForLock) holder, levelData);
        } else {
            fillUnlockLevel((ViewHolderForUnlock) holder, levelData);
        }
    }

    private void fillUnlockLevel(ViewHolderForUnlock viewHolder, final LevelData levelData) {
        // A level with no question list returns before any view is set.
        if (levelData.getQuestions() == null)
            return;
        int totalQuestion = levelData.getQuestions().size();
        int answered = 0;
        int earnedPoint = 0;
        for (QuestionData questionData: levelData.getQuestions()) {
            // Points add up the difficulty of each answered question; answering questions of
            // difficulty 1, 2 and 4 gives 7.
            if (questionData.isAnswered(context)) {
                answered++;
                earnedPoint += questionData.getDifficultyInt();
            }
        }

        viewHolder.logoTextView.setText(answered + " / " + totalQuestion);
        viewHolder.pointTextView.setText(earnedPoint + "");
        viewHolder.levelSeekBar.setMax(totalQuestion);
        viewHolder.levelSeekBar.setProgress(answered);
        // The float cast keeps the division fractional, and the int cast truncates: 3 of 8 gives
        // 37.5, shown as "37%"; an empty list gives 0/0, which is NaN, and the int cast turns it
        // into 0%.
        float levelProgress = (float)answered/totalQuestion*100f;
        viewHolder.progressTextView.setText(((int)levelProgress) + "%");
        // Disabled so the bar only shows progress and cannot be dragged.
        viewHolder.levelSeekBar.setEnabled(false);

        viewHolder.levelName.setText(levelData.getLevelName());

        // Listeners are set again on every bind, so a recycled row opens the level it now shows
        // rather than the one it showed before.
        viewHolder.startPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelAdapter.this.openGameView(levelData);
            }
        });

        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelAdapter.this.openGameView(levelData);
            }
        });

    }

    private void fillLockLevel(ViewHolderForLock viewHolder, LevelData levelData) {
        // The unlock count is filled into the answer_logo_to_unlock format string.
        String unLockText = context.getString(R.string.answer_logo_to_unlock, levelData.getUnLockLogoCount());
        viewHolder.unLockTextView.setText(unLockText);
    }


    @Override
    public int getItemCount() {
        return allLevels.size();
    }

    public static class ViewHolderForLock extends RecyclerView.ViewHolder {
        public TextView unLockTextView;

        public ViewHolderForLock(View itemLayoutView) {
            super(itemLayoutView);
            unLockTextView = itemLayoutView.findViewById(R.id.txtUnlockText);
        }
    }

    private static class ViewHolderForUnlock extends RecyclerView.ViewHolder {
        TextView pointTextView;
        TextView logoTextView;
        Button startPlayButton;
        SeekBar levelSeekBar;
        TextView progressTextView;
        LinearLayout parentLayout;
        TextView levelName;

        ViewHolderForUnlock(View itemLayoutView) {
            super(itemLayoutView);
            pointTextView = itemLayoutView.findViewById(R.id.txtPoint);
            logoTextView = itemLayoutView.findViewById(R.id.txtLogo);
            startPlayButton = itemLayoutView.findViewById(R.id.btnStartPlay);
            levelSeekBar = itemLayoutView.findViewById(R.id.levelProgress);
            progressTextView = itemLayoutView.findViewById(R.id.txtLevelProgress);
            parentLayout = itemLayoutView.findViewById(R.id.parentLevelLayout);
            levelName = itemLayoutView.findViewById(R.id.levelName);
        }
    }
}
