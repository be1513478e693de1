/*
 * Lists the answer options of one exercise, and each row shows the option's HTML-rendered text and
 * a status box image. getView chooses the box from the selected answer index, the learn mode in
 * DataHolderResult and the exercise's update flag. It then marks the correct option when
 * showRightAns is true and the DataHolder setting is 1.
 */
package com.garriza.campaign108;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriza.campaign108.model.Exercise;
import com.garriza.result.DataHolderResult;

/**
 * Campaign Id=108
 */

public class ListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Exercise currentQuestion;
    public boolean allowUpdate;
    /**
     * It is static, so one value applies to every adapter instance.
     */
    public static boolean showRightAns;

    public ListViewAdapter(Exercise question, Context context) {
        this.context = context;
        this.currentQuestion = question;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return currentQuestion.getOptions().length;
    }

    @Override
    public Object getItem(int position) {
        return currentQuestion.getOptions()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The holder caches both views, so findViewById runs only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item108, null);
            holder = new ViewHolder();

            holder.tvOption = (TextView) convertView.findViewById(R.id.tvOption);
            holder.ivResultBox = (ImageView) convertView.findViewById(R.id.ivResultBox);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvOption.setText(Html.fromHtml(currentQuestion.getOptions()[position]));

        // Every branch sets an image, so a recycled row never keeps the previous row's box. For
        // example, with options A, B and C, right answer B, index 0 selected and learn mode on,
        // row 0 gets the wrong box and rows 1 and 2 get the default box.
        if (currentQuestion.getUserAnswer() == position) {

            if (DataHolderResult.getInstance().isLearnMode() || currentQuestion.isAllowUpdate()) {

                if (currentQuestion.getOptions()[currentQuestion.getUserAnswer()].equals(currentQuestion.getRightAnswer())) {//right answer

                    holder.ivResultBox.setImageResource(R.drawable.right_ans_box);
                } else {//wrong answer

                    holder.ivResultBox.setImageResource(R.drawable.wrong_ans_box);
                }
            } else {//selected but not checked
                holder.ivResultBox.setImageResource(R.drawable.attempted_ans_box);
            }


        } else {
            holder.ivResultBox.setImageResource(R.drawable.default_ans_box);

        }

        // This runs last, so it overrides the earlier choice. In the example above, row 1 switches
        // to the right box.
        if (showRightAns && DataHolder.getInstance().getTest_with_correct_answer() == 1) {
            if (currentQuestion.getOptions()[position].equals(currentQuestion.getRightAnswer())) {//right answer
                holder.ivResultBox.setImageResource(R.drawable.right_ans_box);
            }
        }
        return convertView;

    }


    private class ViewHolder {
        private TextView tvOption;
        private ImageView ivResultBox;
    }


}
