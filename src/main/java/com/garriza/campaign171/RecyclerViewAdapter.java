/*
 * Lists the questions of one exercise. Row 0 is a header with the exercise text and a learn or
 * test mode label, and each later row shows a question with a button that opens PopupFragment for
 * it. The button's colour and text come from getCurrentQuestionStatus, which reads the question's
 * done and checked flags, the exercise's checked flag, and whether the picked options match the
 * right answer. The popup edits the question object in place, and its done callback calls
 * notifyDataSetChanged so every row is rebound with the new state.
 */
package com.garriza.campaign171;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign118.ImageViewActivity;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item

    private static final int TYPE_ITEM = 1;
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    private static final String optionSelectionButtonTextDefault = "Select Option";
    private static final String optionSelectionButtonTextDone = "Done";
    /**
     * Written by getCurrentQuestionStatus as a side effect and read right after it in
     * onBindViewHolder, so for each row the status call must come before setText.
     */
    String optionSelectionButtonText;
    private Context context;
    private Exercise currentExercise;

    public RecyclerViewAdapter(Context context, Exercise currentExercise) {
        this.currentExercise = currentExercise;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_header171, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item171, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vHeader = (HeaderViewHolder) holder;
            vHeader.tvAboutExercise.setText(Html.fromHtml(currentExercise.getAboutExercise()));
            // set mode indicator
            if (DataHolderResult.getInstance().isLearnMode()) {
                vHeader.tvModeIndicator.setText("LEARN MODE");
                vHeader.tvModeIndicator.setVisibility(View.VISIBLE);
                vHeader.tvModeIndicator.setTextColor(context.getResources().getColor(R.color.camp171_learn_mode_text));
            }
            if (DataHolderResult.getInstance().isTestMode()) {
                vHeader.tvModeIndicator.setText("TEST MODE");
                vHeader.tvModeIndicator.setVisibility(View.VISIBLE);
                vHeader.tvModeIndicator.setTextColor(context.getResources().getColor(R.color.camp171_test_mode));
            }

        } else {
            ArrayList<Question> questionList = currentExercise.getQuestions();
            // Row 0 is the header, so row position 1 is question index 0.
            final Question currentQuestion = questionList.get(position - 1);
            if (currentQuestion.getQuestionText() != null) {
                ItemViewHolder vItem = (ItemViewHolder) holder;
                vItem.tvQuestionText.setVisibility(View.VISIBLE);
                vItem.tvQuestionText.setText(Html.fromHtml("Q" + currentQuestion.getQuestionNumber() + ". " + currentQuestion.getQuestionText()));

            } else {
                ItemViewHolder vItem = (ItemViewHolder) holder;
                vItem.tvQuestionText.setVisibility(View.GONE);
            }

            if (currentQuestion.getQuestionImage() != null) {
                ItemViewHolder vItem = (ItemViewHolder) holder;
                vItem.llQuestionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImage(), vItem.iVQuestionImage);
                // The separate number label is shown only when there is no question text, because
                // the text already starts with "Q<n>. ".
                if (currentQuestion.getQuestionText() != null)
                    vItem.tvQuestionNumber.setVisibility(View.GONE);
                else
                    vItem.tvQuestionNumber.setVisibility(View.VISIBLE);
                vItem.tvQuestionNumber.setText(Html.fromHtml("Q" + currentQuestion.getQuestionNumber()));
            } else {
                ItemViewHolder vItem = (ItemViewHolder) holder;
                vItem.llQuestionImage.setVisibility(View.GONE);
            }

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Replaces the listener set in the holder's constructor, so zoom taps open the image
            // rather than the popup; the question is looked up again from the bound position when
            // the tap happens.
            itemViewHolder.iBZoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoZoomActivity(currentExercise.getQuestions().get(position - 1).getQuestionImage());
                }
            });
            int questionStatus = getCurrentQuestionStatus(position - 1);
            Button btOptionSelection = itemViewHolder.btOptionSelection;
            switch (questionStatus) {
                case 1: // The option is right
                    btOptionSelection.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color171));
                    break;
                case 2: // The option is wrong
                    btOptionSelection.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color171));
                    break;

                case 3: // selected
                    btOptionSelection.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundSelected171));
                    break;

                case 5: // Not selected
                    btOptionSelection.setBackgroundColor(context.getResources().getColor(R.color.optionButtonBackground171));
                    break;
            }

            // Uses the text left in optionSelectionButtonText by the status call above: a count of
            // picks, or the default label.
            btOptionSelection.setText(Html.fromHtml(optionSelectionButtonText));
            // The tag carries the question index that ItemViewHolder.onClick reads to open the
            // popup.
            btOptionSelection.setTag(position - 1);
        }
    }

    private void gotoZoomActivity(String uri) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(ZOOM_IMAGE_URI, uri);
        context.startActivity(intent);
    }

    public void loadCurrentData(Exercise exercise) {
        this.currentExercise = exercise;
    }

    @Override
    public int getItemCount() {
        return currentExercise.getQuestions().size() + 1;
    }

    /**
     * Returns 1 right, 2 wrong, 3 answered but not graded, and 5 not answered; a question is
     * graded only when both it and the exercise are checked. Example: user answer [3, 1] against
     * right answer {1, 3}, both checked, gives 1. After any tap in the popup the question's
     * checked flag is cleared, so the same question then gives 3.
     */
    public int getCurrentQuestionStatus(int position) {
        int status = 0;  // 1 = right // 2 = wrong // 3 = selected
        Question currentQuestion = currentExercise.getQuestions().get(position);
        if (currentQuestion.isDone()) {
            optionSelectionButtonText = getOptionSelectionButtonText(position);
            if (currentQuestion.isChecked() && currentExercise.isChecked()) {
                if (isAllAnswersCorrect(position)) {
                    status = 1;
                } else {
                    status = 2;
                }
            } else {
                status = 3;
            }
        } else {
            status = 5;
            // An unanswered question shows the fixed "Select Option" label instead of a count.
            optionSelectionButtonText = optionSelectionButtonTextDefault;
        }

        return status;
    }

    /**
     * The answer is right when the counts match and every right option is in the user's list, in
     * any order. Example: user [1, 1] against right {1, 2} has equal length but lacks 2, so it is
     * wrong.
     */
    public boolean isAllAnswersCorrect(int position) {
        Boolean isAllAnswersCorrect = true;
        Question currentQuestion = currentExercise.getQuestions().get(position);

        if (convertIntegers(currentQuestion.getUserAnswer()).length == currentQuestion.getRightAnswer().length) {
            for (int i = 0; i < currentQuestion.getRightAnswer().length; i++) {
                if (!currentQuestion.getUserAnswer().contains(currentQuestion.getRightAnswer()[i])) {
                    isAllAnswersCorrect = false;
                    break;
                }
            }
        } else
            isAllAnswersCorrect = false;
        return isAllAnswersCorrect;
    }

    /**
     * True when every picked option has its checked flag set; an empty answer list gives true
     * because the loop never runs.
     */
    public boolean isAllAnswersChecked(int position) {
        Question currentQuestion = currentExercise.getQuestions().get(position);
        boolean isAllAnsChecked = true;
        for (int i = 0; i < currentQuestion.getUserAnswer().size(); i++) {
            if (currentQuestion.getOptions().get(currentQuestion.getUserAnswer().get(i)).isChecked())
                isAllAnsChecked = true;
            else {
                isAllAnsChecked = false;
                break;
            }
        }
        return isAllAnsChecked;
    }

    /**
     * With no picks it uses the selection_value string; otherwise it uses the count, a space and
     * optionSelected_value, for example "2 " followed by that string.
     */
    private String getOptionSelectionButtonText(int position) {
        StringBuffer optionSelectionButtonText = new StringBuffer();
        Question currentQuestion = currentExercise.getQuestions().get(position);

        switch (currentQuestion.getUserAnswer().size()) {
            case 0:
                optionSelectionButtonText.append(context.getString(R.string.selection_value));
                break;

            case 1:
                optionSelectionButtonText.append(currentQuestion.getUserAnswer().size() + " " + context.getString(R.string.optionSelected_value));
                break;

            default:
                optionSelectionButtonText.append(currentQuestion.getUserAnswer().size() + " " + context.getString(R.string.optionSelected_value));
                break;
        }
        return optionSelectionButtonText.toString();
    }


    /**
     * Unboxes the list into a new array of the same size; a null element would throw while
     * unboxing.
     */
    public static int[] convertIntegers(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAboutExercise;
        private TextView tvModeIndicator;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvAboutExercise = itemView.findViewById(R.id.tvAboutExercise);
            tvModeIndicator = itemView.findViewById(R.id.tv_mode_indicator);
            // Hidden until onBindViewHolder finds learn or test mode active.
            tvModeIndicator.setVisibility(View.GONE);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvQuestionText;
        private ImageView iVQuestionImage;

        private Button btOptionSelection;
        private TextView tvQuestionNumber;
        private FrameLayout llQuestionImage;
        private ImageView iBZoom;
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvQuestionText = itemView.findViewById(R.id.tvQuestionText);
            iVQuestionImage = itemView.findViewById(R.id.iVQuestionImage);

            btOptionSelection = itemView.findViewById(R.id.btOptionSelection);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            llQuestionImage = itemView.findViewById(R.id.llQuestionImage);
            iBZoom = itemView.findViewById(R.id.ivBtnZoom);

            btOptionSelection.setOnClickListener(this);
            // The zoom button also points here at first, but onBindViewHolder replaces its
            // listener with one that opens the zoom view.
            iBZoom.setOnClickListener(this);
        }

        private void gotoZoomActivity(String uri) {
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra(ZOOM_IMAGE_URI, uri);
            context.startActivity(intent);
        }

        @Override
        public void onClick(final View view) {
            // The tag is the question index set in onBindViewHolder; the cast below needs context
            // to be an Activity, because the popup is shown through its fragment manager.
            int position = (int) view.getTag();
            PopupFragment.newInstance(context, currentExercise.getQuestions().get(position), currentExercise.getAboutExercise(), new OnDoneButtonClick() {
                @Override
                public void onDoneClick() {
                    // Rebinds every row, so the edited question's colour and button text show what
                    // was changed in the popup.
                    notifyDataSetChanged();
                }
            }).show((((Activity) context).getFragmentManager()), "");
        }

    }

    interface OnDoneButtonClick {
        void onDoneClick();
    }
}
