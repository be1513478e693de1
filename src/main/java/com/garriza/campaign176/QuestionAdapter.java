/*
 * Shows each option of one Exercise as a row in a RecyclerView and lets a long press start a drag
 * of that row, recording its position on the Exercise for the drop target to read. Binding resets
 * each row's background, sets its HTML option text, and, after a back press from the result screen
 * in test mode with answer showing enabled, colours the row holding the right answer. reSetList
 * swaps in a new Exercise and rebinds; resetListONPressedColor rebinds everything after a short
 * delay.
 */
package com.garriza.campaign176;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.result.DataHolderResult;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Cached copy of the DataHolder flag, re-read on every bind; only the value 1 enables the
     * right-answer highlight.
     */
    private int showAnsOnTestMode = 0;
    private Exercise exercise;
    private int itemPosition;

    public QuestionAdapter(Context context,Exercise exercise) {
        this.mContext = context;
        this.exercise=exercise;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camp176_question_list_item, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        this.itemPosition=position;
        holder.bindData(position);
        holder.setRightAns(position);
    }
    @Override
    public int getItemCount() {
        // One row per option; the exercise is read here without a null check, so it must be set.
        return exercise.getOptions().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public RelativeLayout rlListItem;
        public TextView tvOptionsItem;
        public ViewHolder(View itemView) {
            super(itemView);
            rlListItem = (RelativeLayout)itemView.findViewById(R.id.rlListItem);
            tvOptionsItem = (TextView)itemView.findViewById(R.id.tvQuestionItem);
            rlListItem.setOnLongClickListener(this);
        }

        public void bindData (int position)  {
                // The background is reset on each bind because a recycled row may still carry the
                // right-answer colour from another position.
                rlListItem.setBackgroundResource(R.drawable.camp176_list_item_bg);
                if(exercise!=null&&exercise.getOptions().get(position)!=null&&exercise.getOptions().get(position).getOption_text()!=null) {

                    tvOptionsItem.setText(Html.fromHtml(exercise.getOptions().get(position).getOption_text()));
                }
        }

        public void setRightAns(int position){

            showAnsOnTestMode = DataHolder.getInstance().getShowAnsOnTestMode();
            if (DataHolderResult.getInstance().getIsFromBackPressFromResult()==1 && DataHolderResult.getInstance().isTestMode() && showAnsOnTestMode == 1) {
                // The right answer is one-based and positions are zero-based: a right answer of 3
                // highlights the row at position 2.
                if ((exercise.getRight_answer() - 1) == position) {
                    rlListItem.setBackgroundColor(mContext.getResources().getColor(R.color.camp176_right_answer_bg));
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(view.getId()==R.id.rlListItem){
                // The drop listener reads this position from the shared Exercise to learn which
                // option was dropped, so it is stored before the drag starts.
                exercise.setDragedItemPosition(getLayoutPosition());
                ClipData clipData=ClipData.newPlainText("","");
                View.DragShadowBuilder shadowBuilder= new View.DragShadowBuilder(view);
                // The clip data is empty; the row view goes as local state, and the chosen option
                // travels only through the Exercise.
                view.startDrag(clipData,shadowBuilder,view,0);

            }
            return true;
        }
    }
    public void reSetList(Exercise exercise) {
        // A null exercise or one with no options leaves the current list and exercise untouched.
        if (exercise != null && exercise.getOptions().size()!=0 ) {
            this.exercise = exercise;
            notifyDataSetChanged();
        }
    }

    public void resetListONPressedColor(final RelativeLayout rlListItem) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run(
            ) {
                try {
                    // Waits 400 ms off the UI thread; an interrupt only shortens the wait, and the
                    // rebind still follows.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ((Activity)(mContext)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adapter notifications run on the UI thread through the Activity, so
                        // mContext must be an Activity.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        thread.start();
    }
}
