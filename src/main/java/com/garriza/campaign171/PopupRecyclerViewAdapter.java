/*
 * Builds the rows of the question popup. Row 0 is a header with the exercise text, the question
 * and its image, and each later row shows one option, so the option index is the row position
 * minus one. The look of each option row comes from getCurrentOptionStatus, which combines the
 * option's checked flag, whether the user picked it and whether it is in the right answer, plus an
 * optional reveal of right answers. Taps on an option's text or image read the option index from
 * the view tag and go to the PopupViewClickListener, which edits the question and must then notify
 * this adapter to redraw.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CampUtils;
import com.garriza.campaign118.ImageViewActivity;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item

    private static final int TYPE_ITEM = 1;
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    /**
     * Static, so it applies to every instance at once; when the test-with-correct-answer setting
     * also equals 1, every right option is shown as right.
     */
    public static boolean showRightAns;
    private Context context;
    private String aboutExercise;
    private Question currentQuestion;
    private PopupViewClickListener popupViewClickListener;

    public PopupRecyclerViewAdapter(Context context, Question question, String aboutExercise, PopupViewClickListener popupViewClickListener) {
        this.context = context;
        this.currentQuestion = question;
        this.aboutExercise = aboutExercise;
        this.popupViewClickListener = popupViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_recycler_view_header171, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_recycler_view_item171, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vHeader = (HeaderViewHolder) holder;
            vHeader.tvAboutExercise.setText(Html.fromHtml(aboutExercise));
            // The number label starts hidden and is shown only when the question text is missing;
            // it gets its "Q<n>" text only in the image branch below.
            vHeader.tvQuestionNumber.setVisibility(View.GONE);
            if (currentQuestion.getQuestionText() != null) {
                // The question text is HTML with the number put in front. Example: number 4 and
                // text "Pick one" give "Q4. Pick one".
                vHeader.tvQuestionText.setText(Html.fromHtml("Q" + currentQuestion.getQuestionNumber() + ". " + currentQuestion.getQuestionText()));
            } else {
                vHeader.tvQuestionText.setVisibility(View.GONE);
                vHeader.tvQuestionNumber.setVisibility(View.VISIBLE);
            }

            if (currentQuestion.getQuestionImage() != null) {
                ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImage(), vHeader.iVQuestionImage);
                vHeader.tvQuestionNumber.setText(Html.fromHtml("Q" + currentQuestion.getQuestionNumber()));
            } else {
                vHeader.llQuestionImage.setVisibility(View.GONE);
            }
        } else {
            // Row 0 is the header, so row 3 shows option index 2.
            final int mPosition = position - 1;
            Option currentOption = currentQuestion.getOptions().get(mPosition);
            int optionStatus = getCurrentOptionStatus(currentOption, mPosition);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            TextView tvOptionText = itemViewHolder.tvOptionText;
            ImageView iVOptionImage = itemViewHolder.iVOptionImage;
            LinearLayout llTransparentImageView = itemViewHolder.llTransparentImageView;
            ImageView iVRightWrongIcon = itemViewHolder.iVResultImage;

            // The option index is stored on both clickable views, and ItemViewHolder.onClick reads
            // it back from there.
            tvOptionText.setTag(mPosition);
            iVOptionImage.setTag(mPosition);

            // The text view is shown only when the converted option text is not empty; otherwise
            // the row relies on the option image.
            if (!CampUtils.convertToString(currentOption.getOptionText()).equals("")) {
                tvOptionText.setVisibility(View.VISIBLE);
                tvOptionText.setText(Html.fromHtml(currentOption.getOptionText()));
            } else {
                tvOptionText.setVisibility(View.GONE);
            }

            if (currentOption.getOptionImage() != null) {
                itemViewHolder.flOptionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(currentOption.getOptionImage(), iVOptionImage);
            } else {
                itemViewHolder.flOptionImage.setVisibility(View.GONE);
            }

            // Made visible on every bind because statuses 0 and 4 hide it, and a reused holder may
            // still carry that hidden state from another option.
            llTransparentImageView.setVisibility(View.VISIBLE);

            // Status 0, a checked option the user has not picked, is drawn like an option that is
            // not selected.
            iVRightWrongIcon.setBackgroundResource(0);
            // The icon was cleared above because a reused row may still show a right or wrong
            // icon; only cases 1 and 2 set one again.
            switch (optionStatus) {
                case 1: // The option is right
                    tvOptionText.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color171));
                    llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent171));
                    iVRightWrongIcon.setBackgroundResource(R.drawable.right);
                    break;
                case 2: // The option is wrong
                    tvOptionText.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color171));
                    llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent171));
                    iVRightWrongIcon.setBackgroundResource(R.drawable.wrong);
                    break;
                case 3: // The option is selected
                    llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent171));
                    tvOptionText.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundSelected171));
                    break;
                case 0:
                case 4: // The option is not selected
                    llTransparentImageView.setVisibility(View.GONE);
                    tvOptionText.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundDefault171));
                    break;
            }
        }
    }

    /**
     * Swaps the question without notifying, so the rows change only on the next
     * notifyDataSetChanged call.
     */
    public void loadCurrentData(Question currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    /**
     * Codes are 1 right, 2 wrong, 3 picked but not graded, 4 neither picked nor graded, and 0
     * graded but not picked; the checked flag decides whether a pick is graded. Example: with
     * right answer {1} and user answer [2], a checked option 2 gives 2, and a checked but unpicked
     * option 1 gives 0.
     */
    public int getCurrentOptionStatus(Option option, int optionNumber) {

        int status = 0;
        if (option.isChecked()) {
            if (currentQuestion.getUserAnswer().contains(optionNumber)) {
                if (contains(currentQuestion.getRightAnswer(), optionNumber)) {
                    status = 1;
                } else {
                    status = 2;
                }
            }
        } else {
            if (currentQuestion.getUserAnswer().contains(optionNumber)) {
                status = 3;
            } else {
                status = 4;
            }
        }

        // The reveal step overrides the earlier result for any option in the right answer, so in
        // the example above option 1 shows as right even though it was not picked.
        if (showRightAns && DataHolder.getInstance().getTest_with_correct_answer() == 1) {
            if (contains(currentQuestion.getRightAnswer(), optionNumber))
                status = 1;
        }

        return status;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return currentQuestion.getOptions().size() + 1;
    }

    /**
     * Sorts the given array in place, because binary search needs sorted input. Example: {3, 1}
     * becomes {1, 3}, and a search for 3 finds index 1, so the result is true.
     */
    public boolean contains(final int[] array, final int value) {
        Arrays.sort(array);
        return Arrays.binarySearch(array, value) >= 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAboutExercise;
        private TextView tvQuestionText;
        private ImageView iVQuestionImage;
        private FrameLayout llQuestionImage;
        private TextView tvQuestionNumber;
        private ImageView iBZoom;

        /**
         * The zoom listener reads currentQuestion when it is clicked, so it opens the image of
         * whatever question the adapter holds at that moment.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvAboutExercise = itemView.findViewById(R.id.tvAboutExercise);
            tvQuestionText = itemView.findViewById(R.id.tvQuestionText);
            iVQuestionImage = itemView.findViewById(R.id.iVQuestionImage);
            llQuestionImage = itemView.findViewById(R.id.llQuestionImage);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            iBZoom = itemView.findViewById(R.id.ivZoomBtn);
            iBZoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoZoomActivity(currentQuestion.getQuestionImage());
                }
            });
        }


        /**
         * The image URI travels as a string extra keyed by ZOOM_IMAGE_URI.
         */
        private void gotoZoomActivity(String uri) {
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra(ZOOM_IMAGE_URI, uri);
            context.startActivity(intent);
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvOptionText;
        private ImageView iVOptionImage;
        private ImageView iVResultImage;
        private LinearLayout llTransparentImageView;
        private FrameLayout flOptionImage;
        private ImageView iBZoom;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvOptionText = itemView.findViewById(R.id.tvOptionText);
            iVOptionImage = itemView.findViewById(R.id.iVOptionImage);
            iVResultImage = itemView.findViewById(R.id.iVResultImage);
            llTransparentImageView = itemView.findViewById(R.id.llTransparentImageView);
            flOptionImage = itemView.findViewById(R.id.flOptionImage);

            // Only the text and the image take taps, and both carry the option index set in
            // onBindViewHolder.
            tvOptionText.setOnClickListener(this);
            iVOptionImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the option index, not the row position, so the listener can use it
            // directly against the question's option and answer lists.
            int position = (int) v.getTag();
            popupViewClickListener.onOptionSelected(position);
        }
    }

    interface PopupViewClickListener {
        void onOptionSelected(int position);
    }
}
