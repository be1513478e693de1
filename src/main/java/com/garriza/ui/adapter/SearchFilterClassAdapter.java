/*
 * Shows selectable filter items as tappable text chips in a RecyclerView and flips each item's
 * selected flag in place when its chip is tapped. The adapter keeps the caller's list by
 * reference, so the list that was passed in holds the user's choices through isSelected. Binding
 * paints a chip from the item's current flag. The click listener flips the flag and repaints that
 * same chip directly, without notifying the adapter.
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

public class SearchFilterClassAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private int lastPosition = -1;
    private List<AdvanceSearchCommonItem> advanceSearchItemsClasses;
    private Context context;

    public SearchFilterClassAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItemsClasses) {
        this.advanceSearchItemsClasses = advanceSearchItemsClasses;
        this.context = context;
        // The inflater is fetched once from the construction context and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With attachToRoot false, the row takes its layout params from the RecyclerView, which
        // attaches the row itself.
        View view = inflater.inflate(R.layout.advancedsearchitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.class_names.setText(advanceSearchItemsClasses.get(position).getName());
        // Both branches set colour and background because a recycled holder keeps the styling of
        // whatever item it showed last.
        if (advanceSearchItemsClasses.get(position).isSelected()) {
            viewHolder.class_names.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.class_names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            viewHolder.class_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            viewHolder.class_names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }
        viewHolder.class_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at tap time, so tapping twice goes unselected, selected,
                // unselected, and the chip's colours follow each step.
                if (!advanceSearchItemsClasses.get(position).isSelected()) {
                    advanceSearchItemsClasses.get(position).setSelected(true);

                    viewHolder.class_names.setTextColor(SearchFilterClassAdapter.this.context.getResources().getColor(R.color.black));
                    viewHolder.class_names.setBackgroundResource(R.drawable.rounder_border_selected);

                } else {
                    advanceSearchItemsClasses.get(position).setSelected(false);

                    viewHolder.class_names.setTextColor(SearchFilterClassAdapter.this.context.getResources().getColor(R.color.advanced_filter_default_text));
                    viewHolder.class_names.setBackgroundResource(R.drawable.rounder_border_unselected);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so items added to it by the caller appear only
        // after the caller notifies the adapter.
        return advanceSearchItemsClasses.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it changes whenever the list is reordered.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_names;

        public ViewHolder(@NonNull View view) {
            super(view);

            class_names = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
