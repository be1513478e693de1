/*
 * Binds each option of a sub-question to a row that shows the option text, with a background tint
 * chosen by the status of the cell at the same index. A row decides nothing when tapped. Its view
 * holder keeps the position it was last bound to and hands it to the listener supplied by the
 * popup, which updates that cell's status and asks for the row to be rebound.
 */
package com.garriza.campaign186;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Question currentQuestion;
    private SubQuestions currentSubQuestion;
    /**
     * Reassigned on every bind, and only the value from the current bind is read.
     */
    private Cell cell;

    private PopupViewClickListener popupViewClickListener;


    //callback for clicked options
    interface PopupViewClickListener {
        void onOptionSelected(int position);
    }


    /**
     * Only the context is set here and the models and listener stay null, so counting and binding
     * rows need the four-argument constructor.
     */
    public PopupRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public PopupRecyclerViewAdapter(Context context, Question currentQuestion, SubQuestions currentSubQuestion, PopupViewClickListener popupViewClickListener) {
        this.context = context;
        this.currentQuestion = currentQuestion;
        this.currentSubQuestion = currentSubQuestion;
        this.popupViewClickListener = popupViewClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_popup_item, parent, false);
        return new ItemViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Stored first so that a later tap reports this row, even after the holder has been
        // recycled from another position.
        itemViewHolder.setPosition(position);

        //set list data text
        String text = currentSubQuestion.getOptions().get(position);


        itemViewHolder.tv_list_item.setText(text);

        //set background for list data
        cell = currentSubQuestion.getCells().get(position);
        // MULTIPLY tints the row's existing background drawable instead of replacing it. Status 0
        // is the default, 1 the correct-answer colour and 2 the wrong-answer colour.
        switch (cell.getStatus()) {
            case 0: //default
                itemViewHolder.tv_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.default_state_background_cell), PorterDuff.Mode.MULTIPLY);
                break;
            case 1: //greenColor
                itemViewHolder.tv_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.right_ans_color175), PorterDuff.Mode.MULTIPLY);
                break;
            case 2: //redColor
                itemViewHolder.tv_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.wrong_ans_color175), PorterDuff.Mode.MULTIPLY);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the options list, so the cells list must be at least as long for
        // each bind to find its cell.
        return currentSubQuestion.getOptions().size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_list_item;
        private int position;

        public ItemViewHolder(View view) {
            super(view);

            tv_list_item = view.findViewById(R.id.tv_option);
            tv_list_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position saved at the latest bind, not a fresh adapter position.
            popupViewClickListener.onOptionSelected(position);
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }//end of ViewHolder

}
