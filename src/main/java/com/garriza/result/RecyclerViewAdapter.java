/*
 * Shows a quiz result as a list with one header row followed by one row per question, and marks
 * each question row with an icon chosen from the user's answer code. getItemCount and
 * getItemViewType reserve adapter position 0 for the header. onCreateViewHolder inflates the
 * layout that matches the view type, and onBindViewHolder maps adapter position p to question
 * index p-1. Each item row stores its question index, and a tap on its number, icon or row layout
 * passes that index to the OptionClickListener given to the constructor.
 */
package com.garriza.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Result result;
    private OptionClickListener optionClickListener;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; only position
     * 0 gets TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public RecyclerViewAdapter(Context context, Result result,OptionClickListener optionClickListener) {
        this.context = context;
        this.result = result;
        this.optionClickListener=optionClickListener;
    }

    public static final String TAG = "RecyclerViewAdapter";



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_header_result, parent, false);
            return new HeaderViewHolder(view);
        }else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_item_result, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // position 0 is the header, so item rows are shifted by one
            int questionNumber=position-1;
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The holder stores the zero-based question index rather than the adapter position, so
            // its click handler reports the question directly.
            itemHolder.position=questionNumber;
            if (result != null && result.getQuestions() != null && result.getUserAnswers()!= null) {
                // The shown number is the adapter position itself, so question index 0 is labelled
                // "1".
                itemHolder.tvQuestionNo.setText(position+"");
                // An answer code of 1 shows the right icon, 0 the wrong icon and -1 the
                // not-answered icon. Any other value changes nothing, so a recycled row keeps the
                // icon and visibility from its last bind.
                if(result.getUserAnswers().get(questionNumber)==1) {
                    itemHolder.ivResult.setVisibility(View.VISIBLE);
                    itemHolder.ivResult.setImageResource(R.drawable.right_result);
                }
                else if(result.getUserAnswers().get(questionNumber)==0) {
                    itemHolder.ivResult.setVisibility(View.VISIBLE);
                    itemHolder.ivResult.setImageResource(R.drawable.wrong_result);
                }
                else if(result.getUserAnswers().get(questionNumber)==-1) {
                    itemHolder.ivResult.setVisibility(View.VISIBLE);
                    itemHolder.ivResult.setImageResource(R.drawable.not_answered);
                }

            }
        }
        else if( holder instanceof HeaderViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // The header is counted on top of the questions: 10 questions give 11 rows. A null result,
        // a null question list or an empty list gives 0, so not even the header is shown.
        return result != null && result.getQuestions() != null && result.getQuestions().size() != 0 ? result.getQuestions().size()+1 : 0;
    }

    @Override
    public int getItemViewType(int position){
        // Only the first position is the header; every later position is a question row.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvQuestionNo, tvQuestion;
        private ImageView ivResult;
        private RelativeLayout rlResult;
        int position;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionNo = itemView.findViewById(R.id.tvQuestionNoResult);
            tvQuestion = itemView.findViewById(R.id.tvQuestionResult);
            ivResult=itemView.findViewById(R.id.ivResult);
            rlResult=itemView.findViewById(R.id.rlResult);
            ivResult.setOnClickListener(this);
            tvQuestionNo.setOnClickListener(this);
            rlResult.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // All three registered views trigger the same callback with the index set by the most
            // recent onBindViewHolder.
            if(v.getId()==R.id.tvQuestionNoResult||v.getId()==R.id.ivResult||v.getId()==R.id.rlResult){
                optionClickListener.onOptionSelected(position);
            }
        }
    }
    /**
     * Looks up the title views only; onBindViewHolder never touches them, so they keep the text
     * from the inflated layout.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvQuestionNoTitle, tvQuestionTitle,tvResultTitle;
        public HeaderViewHolder(View view){
            super(view);

            tvQuestionNoTitle=view.findViewById(R.id.tvQuestionNoTitle);
            tvQuestionTitle=view.findViewById(R.id.tvQuestionTitle);
            tvResultTitle=view.findViewById(R.id.tvResultTitle);

        }
        @Override
        public void onClick(View v) {

        }
    }
    /**
     * Receives the zero-based question index of the tapped row.
     */
    interface OptionClickListener{
    void onOptionSelected(int position);
    }
}
