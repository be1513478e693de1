/*
 * Shows the options of one Exercise as grid cells in a RecyclerView, one cell for each entry of
 * its options array, with empty entries kept as blank cells. loadCurrentData only swaps the
 * exercise and does not notify the RecyclerView itself.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign105.model.Exercise;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private Exercise currentQuestion;

    public MyAdapter(Context context, Exercise question) {
        this.currentQuestion = question;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item105, parent, false);
        MyHolder pvh = new MyHolder(v);
        return pvh;

    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // set the data in items; empty options are hidden
        holder.rlGridView.setVisibility(View.VISIBLE);
        // Visibility is reset first because holders are recycled, and one hidden for an empty
        // option would otherwise stay hidden.
        if (currentQuestion.getOptions()[position].equals("")) {
            // INVISIBLE keeps the cell's space, so the other options hold their grid positions.
            holder.rlGridView.setVisibility(View.INVISIBLE);
        } else {
            // Option text may hold HTML markup, rendered by Html.fromHtml.
            holder.tvAlphabet.setText(Html.fromHtml(currentQuestion.getOptions()[position]));
        }
    }

    public void loadCurrentData(Exercise question) {
        this.currentQuestion = question;
    }

    @Override
    public int getItemCount() {
        // Empty options are counted too, since they still take a cell.
        return this.currentQuestion.getOptions().length;
    }

    // Provide a reference to the views for each data item
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvAlphabet;
        private RelativeLayout rlGridView;

        public MyHolder(View itemView) {
            super(itemView);
            tvAlphabet = (TextView) itemView.findViewById(R.id.tvAlphabet);
            rlGridView = (RelativeLayout) itemView.findViewById(R.id.rlGridView);
        }
    }

}
