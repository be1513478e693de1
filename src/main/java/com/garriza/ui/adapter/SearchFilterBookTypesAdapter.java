/*
 * Binds a list of named filter items to chip views and flips each item's selected flag when its
 * chip is tapped. Selection state is kept only in the items of the caller's list, which this
 * adapter holds by reference. Bind derives the chip's text colour and border from the flag, and
 * the click handler updates the flag and the same two styles at once.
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

public class SearchFilterBookTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inflater obtained from the context this adapter was built with.
     */
    private LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;

    /**
     * The list is stored, not copied, so toggled flags are visible to whoever passed it in.
     */
    public SearchFilterBookTypesAdapter(Context _context, List<AdvanceSearchCommonItem> advanceSearchItems) {
        this.advanceSearchItems = advanceSearchItems;
        this.context = _context;
        // Fetched once and reused for each holder inflated below.
        inflater = (LayoutInflater)_context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.advancedsearchitem,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder)holder;
        // The name, colour and background are bound from the item's selected flag.
        itemHolder.names.setText(advanceSearchItems.get(position).getName());
        // Each branch sets both the colour and the background, so a reused holder always reflects
        // this item's flag.
        if(advanceSearchItems.get(position).isSelected()){
            itemHolder.names.setTextColor(context.getResources().getColor(R.color.black));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
        }else{
            itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }

        // The listener uses the position captured at bind time. A tap toggles the flag and
        // restyles the chip directly, giving the same look bind would give after the change.
        itemHolder.names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!advanceSearchItems.get(position).isSelected()){
                    advanceSearchItems.get(position).setSelected(true);
                    itemHolder.names.setTextColor(context.getResources().getColor(R.color.black));
                    itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
                }else{
                    advanceSearchItems.get(position).setSelected(false);
                    itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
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
     * Caches the one name view that is restyled on bind and on click.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView names;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            names = itemView.findViewById(R.id.tv_name);
        }
    }
}
