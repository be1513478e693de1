/*
 * Renders selectable filter values as chips in a RecyclerView, and a tap on a chip toggles the
 * value's selected flag. The adapter shares the caller's list rather than copying it, so the flags
 * changed here are the selections the caller sees. Binding styles a chip from the stored flag. The
 * tap handler flips that flag and restyles the same chip immediately, without any adapter
 * notification.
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

public class SearchFilterPublishersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<AdvanceSearchCommonItem> advanceSearchItems;

    public SearchFilterPublishersAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItems) {
        this.advanceSearchItems = advanceSearchItems;
        this.context = context;
        // The inflater is obtained once from the construction context and kept for all rows.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false supplies the correct layout params while the
        // RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.advancedsearchitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast is safe here because onCreateViewHolder only produces this ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.names.setText(advanceSearchItems.get(position).getName());
        // Each branch sets both text colour and background, since a reused holder would otherwise
        // show another item's state.
        if (advanceSearchItems.get(position).isSelected()) {
            viewHolder.names.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            viewHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            viewHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }
        viewHolder.names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen from the flag at the moment of the tap, so repeated taps
                // alternate between the selected and unselected styling.
                if (!advanceSearchItems.get(position).isSelected()) {
                    advanceSearchItems.get(position).setSelected(true);

                    viewHolder.names.setTextColor(SearchFilterPublishersAdapter.this.context.getResources().getColor(R.color.black));
                    viewHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);

                } else {
                    advanceSearchItems.get(position).setSelected(false);

                    viewHolder.names.setTextColor(SearchFilterPublishersAdapter.this.context.getResources().getColor(R.color.advanced_filter_default_text));
                    viewHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count reads the shared list directly, so that list must be non-null.
        return advanceSearchItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The row index is returned as the id, so ids shift when items move.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public  TextView names;

        public ViewHolder(@NonNull View view) {
            super(view);

            names = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
