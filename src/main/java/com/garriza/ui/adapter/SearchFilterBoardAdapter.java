/*
 * Presents named filter items as chips that select or deselect on tap, writing the choice into
 * each item's selected flag. The caller's list is held by reference, so the selections are left in
 * that list for the caller to read. onBindViewHolder restores each chip's look from its flag, and
 * the click listener keeps the flag and the look in step on each tap.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.rebook.R;

import java.util.List;

public class SearchFilterBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;

    /*Constructor*/
    public SearchFilterBoardAdapter(Context _context, List<AdvanceSearchCommonItem> advanceSearchItems) {
        this.advanceSearchItems = advanceSearchItems;
        this.context = _context;
        // The inflater comes from the context's layout service and is shared by all holders this
        // adapter creates.
        inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.advancedsearchitem, parent, false);
        SearchFilterBoardAdapter.ViewHolder viewHolder = new SearchFilterBoardAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final SearchFilterBoardAdapter.ViewHolder itemHolder = (SearchFilterBoardAdapter.ViewHolder) holder;
        // Bind sets the text and restores the selection styling from the item's selected flag.
        itemHolder.board_names.setText(advanceSearchItems.get(position).getName());
        // Selected items get black text and the selected border; all others get the default filter
        // colour and the unselected border. Setting both in each branch stops a recycled holder
        // from showing another item's state.
        if (advanceSearchItems.get(position).isSelected()) {
            itemHolder.board_names.setTextColor(context.getResources().getColor(R.color.black));
            itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            itemHolder.board_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }

        // A new listener replaces the old one on every bind and reads the item at the captured
        // position. Each tap inverts the flag, and the view is restyled in place rather than
        // through notifyItemChanged.
        itemHolder.board_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!advanceSearchItems.get(position).isSelected()) {
                    advanceSearchItems.get(position).setSelected(true);
                    itemHolder.board_names.setTextColor(context.getResources().getColor(R.color.black));
                    itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_selected);
                } else {
                    advanceSearchItems.get(position).setSelected(false);
                    itemHolder.board_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_unselected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return advanceSearchItems.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the name view, the only view styled and clicked in each row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView board_names;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            board_names = itemView.findViewById(R.id.tv_name);
        }
    }

}
