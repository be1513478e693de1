/*
 * Presents selectable filter items as text chips in a RecyclerView and toggles an item's selected
 * flag each time its chip is tapped. The adapter holds the very list the caller passed, so the
 * caller reads the user's selections from the same objects. Binding colours a chip from the flag
 * already stored on the item. The click listener inverts that flag and repaints the chip it was
 * attached to, with no adapter notification.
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

public class SearchFilterSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private List<AdvanceSearchCommonItem> advanceSearchItemsSubjects;
    private Context context;
    public SearchFilterSubjectAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItemsSubjects) {

        this.advanceSearchItemsSubjects = advanceSearchItemsSubjects;
        this.context = context;
        // The inflater is created once from the given context and reused for all rows.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with parent for layout params but not attached, because the
        // RecyclerView attaches it.
        View view = inflater.inflate(R.layout.advancedsearchitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The downcast works because onCreateViewHolder builds only this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.subject_names.setText(advanceSearchItemsSubjects.get(position).getName());
        // Both branches assign colour and background so that a recycled holder cannot keep styling
        // left over from an earlier item.
        if (advanceSearchItemsSubjects.get(position).isSelected()) {
            viewHolder.subject_names.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            viewHolder.subject_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            viewHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }
        viewHolder.subject_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reads the stored flag and writes its opposite: a selected item turns
                // unselected with default colours, and vice versa.
                if (!advanceSearchItemsSubjects.get(position).isSelected()) {
                    advanceSearchItemsSubjects.get(position).setSelected(true);

                    viewHolder.subject_names.setTextColor(SearchFilterSubjectAdapter.this.context.getResources().getColor(R.color.black));
                    viewHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_selected);

                } else {
                    advanceSearchItemsSubjects.get(position).setSelected(false);

                    viewHolder.subject_names.setTextColor(SearchFilterSubjectAdapter.this.context.getResources().getColor(R.color.advanced_filter_default_text));
                    viewHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_unselected);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count mirrors the caller's list, which this adapter never adds to or removes from.
        return advanceSearchItemsSubjects.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // item.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The same TextView is both the label and the tap target for the chip.
         */
        TextView subject_names;
        public ViewHolder(@NonNull View view) {
            super(view);

            subject_names = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
