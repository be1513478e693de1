/*
 * Shows an exercise's reorderable question list in a RecyclerView: adapter position 0 is a header
 * with the heading, an optional image and a learn/test mode label, and each later position shows
 * one entry of the exercise's changed-question list. Reordering goes through swap, which exchanges
 * two list entries, plays a sound, animates the move and, 200 ms later on the UI thread, clears
 * the answer-check flag and rebinds every row. Binding a row compares its text with the default
 * question that its answer entry points to, writes the user answer for that index and picks a
 * background. The adapter mutates the Exercise it holds in place, so callers holding the same
 * object see each change.
 */
package com.example.campaign153;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; only position 0 gets the header type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;

    private Exercise exercise;
    private int clickedItemPosition;
    private boolean updateresource = false;
    private int itemPosition;

    public QuestionAdapter(Context mContext, Exercise exercise) {
        this.mContext = mContext;
        this.exercise = exercise;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the header code inflates a question row.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camp153_list_header, parent, false);
            return new HeaderViewHolder(itemView);
        }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camp153_question_list_item, parent, false);
            return new ItemViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        itemPosition = position;
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindData(position);
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // One row more than there are questions because of the header; for example, 4 questions
        // give 5 rows at positions 0 to 4.
        return exercise.getChangedQuestion().size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    public void swap(int fromPosition, int toPosition) {
        // Valid positions are 1 to size; with 4 questions, swap(4, 5) from the last row's down
        // arrow fails the second check and nothing changes.
        if (fromPosition < 1 || fromPosition > exercise.getChangedQuestion().size()) {   // EXIT
            return;
        }
        if (toPosition < 1 || toPosition > exercise.getChangedQuestion().size()) {   // EXIT
            return;
        }
        // Adapter positions are offset by one because position 0 is the header, so list index =
        // adapter position - 1. A from or to of 0 is the header and is rejected by the checks above.
        Collections.swap(exercise.getChangedQuestion(), fromPosition - 1, toPosition - 1);
        // The sound plays after the list is already reordered and before the move animation is
        // requested.
        PlayingAudio.getInstance().playMediaPlayer(mContext,R.raw.sound_on_page_swipe);
        notifyItemMoved(fromPosition, toPosition);

        // The delay lets the move animation run before the full rebind, which recomputes every
        // row's user answer and background; clearing answerCheck first makes all rows rebind with
        // the neutral background. mContext must be an Activity, or the cast throws
        // ClassCastException on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exercise.setAnswerCheck(false);
                            notifyDataSetChanged();
                        }
                    });

                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the flag reset and the rebind are skipped.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void reloadExercise(Exercise exercise) {
        // A null exercise or one with no questions is ignored and the current one is kept; this
        // method does not notify, so the caller must trigger a redraw.
        if (exercise != null && exercise.getChangedQuestion().size()!=0){
            this.exercise = exercise;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvExerciseHeading;
        private TextView tvQuestionNumber;
        private FrameLayout flQuestionImage;
        private ImageView ivQuestionHeading;
        private TextView tvModeIndicator;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvExerciseHeading = itemView.findViewById(R.id.tvCamp153ExerciseHeading);
            flQuestionImage = itemView.findViewById(R.id.flQuestionImage);
            ivQuestionHeading = itemView.findViewById(R.id.iVQuestionImage);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            // Width mode 2 sizes the header image at 99% of the screen width.
            ivQuestionHeading.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
            ivQuestionHeading.setPadding(12, 12, 12, 12);
            tvModeIndicator = itemView.findViewById(R.id.tv_mode_indicator);
            // Stays hidden until bindData finds learn or test mode active.
            tvModeIndicator.setVisibility(View.GONE);
        }


        public void bindData(int position) {
            // The question number is hidden only when a heading exists; with a null heading its
            // visibility is left as it was.
            if (exercise.getQuestion_heading() != null) {
                tvExerciseHeading.setText(Html.fromHtml(exercise.getQuestion_heading()));
                tvQuestionNumber.setVisibility(View.INVISIBLE);
            }
            // A null or empty URI hides the whole image frame.
            if (exercise.getQuestion_image_uri() != null && !exercise.getQuestion_image_uri().equals("")) {
                flQuestionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(exercise.getQuestion_image_uri(), ivQuestionHeading);
            } else
                flQuestionImage.setVisibility(View.GONE);
            if (DataHolderResult.getInstance().isLearnMode()) {
                tvModeIndicator.setText("LEARN MODE");
                tvModeIndicator.setVisibility(View.VISIBLE);
                tvModeIndicator.setTextColor(mContext.getResources().getColor(R.color.camp153_learn_mode_text));
            }
            // Checked after learn mode, so if both modes report true the label ends up as test
            // mode; if neither does, the label keeps its previous state.
            if (DataHolderResult.getInstance().isTestMode()) {
                tvModeIndicator.setText("TEST MODE");
                tvModeIndicator.setVisibility(View.VISIBLE);
                tvModeIndicator.setTextColor(mContext.getResources().getColor(R.color.camp153_test_mode));
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Sizes the image from the static ExerciseFragment.display, which must already be set. For a
     * 1080 px wide screen in mode 2: 0.99 * 1080 = 1069.2 truncates to 1069, the height is (int)
     * 534.5 = 534, and the bottom margin is (1080 - 1069) / 2 = 5.
     */
    public FrameLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int widthMode) {
        double screenWidth;
        Point size = new Point();
        ExerciseFragment.display.getSize(size);
        int widthVal = size.x;
        double width_percentage;
        if (widthMode == 1)
            width_percentage = 0.90;
        else
            width_percentage = .99;
        screenWidth = width_percentage * widthVal;
        int imgWidth = (int) screenWidth;
        int imgHeight = (int) (imgWidth * (0.5D));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth, imgHeight);//width , height
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, (widthVal - imgWidth) / 2);
        return params;
    }

    public void resetListONPressedColor(RelativeLayout rlListItem) {
        rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
    }

    /**
     * Answer entries are 1-based indices into the default question array, stored as strings. With
     * answer "3", default[2] is compared with the changed question at position: on a match the
     * user answer becomes "3", otherwise "". A non-numeric answer throws NumberFormatException.
     */
    void updateUserAnswer(int position) {
        int correct = Integer.parseInt(exercise.getAnswer().get(position));
        String correctQuestion = exercise.getDefaultQuestion()[correct - 1];
        exercise.getUserAnswer().set(position, correctQuestion.equals(exercise.getChangedQuestion().get(position)) ? correct + "" : "");
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
        public final RelativeLayout rlListItem;
        public final TextView tvQuestionItem;
        public final ImageView ivLeftUp, ivRightDown;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlListItem = itemView.findViewById(R.id.rlListItem);
            tvQuestionItem = itemView.findViewById(R.id.tvQuestionItem);
            ivLeftUp = itemView.findViewById(R.id.ivLeftUp);
            ivRightDown = itemView.findViewById(R.id.ivRightDown);
            ivLeftUp.setOnClickListener(this);
            ivRightDown.setOnClickListener(this);
            rlListItem.setOnLongClickListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

        public void bindData(int position) {
            // Adapter position minus one is the list index; a null entry leaves the holder's views
            // as they were.
            if (exercise.getChangedQuestion().get(position - 1) != null) {
                tvQuestionItem.setText(Html.fromHtml(exercise.getChangedQuestion().get(position - 1)));
                // The first question has no up arrow and the last has no down arrow, so neither
                // can be moved past the list's ends by a tap.
                if (position - 1 == 0)
                    ivLeftUp.setVisibility(View.INVISIBLE);
                else
                    ivLeftUp.setVisibility(View.VISIBLE);
                if (position - 1 == (exercise.getChangedQuestion().size() - 1))
                    ivRightDown.setVisibility(View.INVISIBLE);
                else
                    ivRightDown.setVisibility(View.VISIBLE);
                // Binding also writes the user answer for this index, so every rebind recomputes
                // answers from the current order.
                int correctAnswerForClickedQuestion = Integer.parseInt(exercise.getAnswer().get(position - 1));
                String correctQuestion = exercise.getDefaultQuestion()[correctAnswerForClickedQuestion - 1];
                if (correctQuestion.equals(exercise.getChangedQuestion().get(position - 1))) {
                    // When answerCheck is true, matching rows get the correct background;
                    // otherwise every row gets the neutral one.
                    if (exercise.isAnswerCheck())
                        rlListItem.setBackgroundResource(R.drawable.camp153_correct_answer_bg);
                    else
                        rlListItem.setBackgroundResource(R.drawable.camp153_list_item_bg);
                    exercise.getUserAnswer().set(position - 1, correctAnswerForClickedQuestion + "");
                }
                else {
                    if (exercise.isAnswerCheck())
                        rlListItem.setBackgroundResource(R.drawable.camp153_incorrect_answer_bg);
                    else
                        rlListItem.setBackgroundResource(R.drawable.camp153_list_item_bg);
                    exercise.getUserAnswer().set(position - 1, "");
                }

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Any long press counts as an attempt, even without a reorder.
            exercise.setAttempted(true);
            int id = v.getId();
            if (id == R.id.rlListItem) {
                resetListONPressedColor(rlListItem);
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            // Every arrow tap marks the exercise attempted before the swap runs.
            exercise.setAttempted(true);
            int id = v.getId();
            if (id == R.id.ivLeftUp) {
                ivLeftUp.setPressed(true);
                // The layout position includes the header, so the row at layout 1 holds question
                // index 0.
                int layoutPosition = getLayoutPosition();
                swap(layoutPosition, layoutPosition - 1);
                // Sets the user answer for the row two above the tapped row, at index
                // layoutPosition-2, from whether that row now holds its correct question.
                if (layoutPosition-1 - 1 >= 0) {
                    int position = layoutPosition-1 - 1;
                    updateUserAnswer(position);
                }
                // This pressed colour lasts only until the delayed full rebind started by swap
                // redraws the row.
                rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
            } else if (id == R.id.ivRightDown) {
                ivRightDown.setPressed(true);
                int layoutPosition = getLayoutPosition();
                swap(layoutPosition, layoutPosition + 1);
                // Writes index layoutPosition from whether that row now holds its correct
                // question; the bound excludes the last question.
                if (layoutPosition + 1 < exercise.getChangedQuestion().size()) {
                    // For example, tapping down on layout 2 swaps rows 2 and 3, then updates index
                    // 2, provided 3 is less than the question count.
                    int position = layoutPosition + 1 - 1;
                    updateUserAnswer(position);
                }
                rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
            }
        }
    }
}
