/*
 * Shows a list of Cell objects as grid items, switching each item between a fixed text view and a
 * fill-in view. The holder looks up both views once, and binding then picks which one to show from
 * the cell's default value. The list passed to the constructor is used directly as the data, so
 * later changes to it appear only after the adapter is notified.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign188.model.Cell;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<Cell> cells;

    public RecyclerViewAdapter(Context context, ArrayList<Cell> cells) {
        this.cells = cells;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. The parent is
        // still passed so the layout's size attributes are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A default value of "_" marks a blank the user fills, so the view shows the stored user
        // entry instead. Both branches set the visibility of both views because holders are
        // reused, and a holder last bound to a blank would otherwise keep its fill-in view
        // showing.
        if (cells.get(position).getDefaultValue().equals("_")) {
            holder.etFillText.setText(cells.get(position).getEnterUserValue());
            holder.etFillText.setVisibility(View.VISIBLE);
            holder.tvQuestionText.setVisibility(View.GONE);
        } else {
            holder.tvQuestionText.setText(cells.get(position).getDefaultValue());
            holder.tvQuestionText.setVisibility(View.VISIBLE);
            holder.etFillText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionText;
        TextView etFillText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvQuestionText = (TextView) itemView.findViewById(R.id.tv_Question_Text);
            etFillText = (TextView) itemView.findViewById(R.id.et_Fill_Text);

        }
    }
}
