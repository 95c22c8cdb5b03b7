/*
 * Backs a grid with one cell per question in a level, each showing the question's picture, a
 * difficulty star and an answered mark. getView reuses cells through a ViewHolder stored as the
 * view's tag. The picture comes from a drawable named by the question's image name, found by
 * reflection, or otherwise from a PNG in assets named after the answer.
 */
package com.ixnoren.quiz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.entity.QuestionData;
import com.ixnoren.quiz.utils.AppHelper;

import java.util.List;

public class PuzzlesInLevelAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionData> questions;
    private LayoutInflater inflater = null;

    public PuzzlesInLevelAdapter(Context context, List<QuestionData> questions) {
        this.questions = questions;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return questions.size();
    }

    public Object getItem(int position) {
        return questions.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionData questionData = questions.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.gameIcon = convertView.findViewById(R.id.imgGameIcon);
            viewHolder.gameDifficultyIcon = convertView.findViewById(R.id.imgGameStar);
            viewHolder.gamePlayedIcon = convertView.findViewById(R.id.imgYes);

            // Keeping the holder in the tag lets a recycled cell skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A non-empty image name selects a drawable resource by field name; getResId returns -1
        // when no such field exists, and the error_msg drawable is shown instead.
        if (questionData.getImagename() != null && !questionData.getImagename().equals("")) {
            int resId = AppHelper.getResId(questionData.getImagename(), R.drawable.class);
            if (resId != -1) {
                viewHolder.gameIcon.setImageResource(resId);
            } else {
                viewHolder.gameIcon.setImageResource(R.drawable.error_msg);
            }
        } else {
            // With no image name, the file is derived from the answer, so "Red Fox" loads
            // images/red_fox.png from assets; getImageFromAssets returns null if reading fails.
            String imageFileName = AppHelper.getImageFileName(questionData);
            Bitmap bitmap = AppHelper.getImageFromAssets(context, imageFileName);
            viewHolder.gameIcon.setImageBitmap(bitmap);
        }


        // Answered questions get the bright star set and the played mark, and unanswered ones get
        // the dim set. Difficulty "4", "3" and "2" pick their stars, and anything else, including
        // "1" or null, falls to the one-star icon.
        if (questionData.isAnswered(context.getApplicationContext())) {
            viewHolder.gamePlayedIcon.setVisibility(View.VISIBLE);
            if ("4".equalsIgnoreCase(questionData.getDifficulty())) {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.star_4);
            } else if ("3".equalsIgnoreCase(questionData.getDifficulty())) {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.star_3);
            } else if ("2".equalsIgnoreCase(questionData.getDifficulty())) {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.star_2);
            } else {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.star_1);
            }
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so answered and unanswered cells
            // keep the same layout.
            viewHolder.gamePlayedIcon.setVisibility(View.INVISIBLE);
            if ("4".equalsIgnoreCase(questionData.getDifficulty())) {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.dim_star_4);
            } else if ("3".equalsIgnoreCase(questionData.getDifficulty())) {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.dim_star_3);
            } else if ("2".equalsIgnoreCase(questionData.getDifficulty())) {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.dim_star_2);
            } else {
                viewHolder.gameDifficultyIcon.setImageResource(R.drawable.dim_star_1);
            }
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView gameIcon;
        public ImageView gamePlayedIcon;
        public ImageView gameDifficultyIcon;
    }
}
