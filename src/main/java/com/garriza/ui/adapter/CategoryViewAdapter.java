/*
 * Shows store categories as a list of names. Tapping a row stores the category id in the shared
 * DataHolder and opens CatalogActivity to search that category. The holder keeps the category from
 * its latest bind, so a recycled row searches for the category it currently shows.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataHolder;
import com.garriza.model.StoreCategory;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;

import java.util.ArrayList;

public class CategoryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String search_from = "store_search";
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StoreCategory> storeCategories;
    /**
     * Passed through unchanged to CatalogActivity as the "ar_nonar" extra.
     */
    private String arNonar;

    public CategoryViewAdapter(Context context, ArrayList<StoreCategory> storeCategories, String arNonar) {
        this.storeCategories = storeCategories;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arNonar = arNonar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflater.inflate(R.layout.category_view_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // The category must be bound on every bind so that the click listener, which is set once
        // per holder, acts on this row's category.
        viewHolder.bindData(storeCategories.get(position));
        viewHolder.tVCategoryViewCategory.setText(storeCategories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return storeCategories.size();
    }

    /**
     * The id is both stored in DataHolder and sent as the "query" extra, along with the action
     * type "category", search type 2 and the category name as the catalog title.
     */
    private void performSearch(StoreCategory category) {
        DataHolder.getInstance().setQuery(category.getId());
        Intent searchIntent = new Intent(context, CatalogActivity.class);
        searchIntent.putExtra("query", category.getId());
        searchIntent.putExtra("action_type", "category");
        searchIntent.putExtra("ar_nonar", arNonar);
        searchIntent.putExtra("catalog_title", category.getName());
        searchIntent.putExtra("search_type", 2);
        searchIntent.putExtra("search_from", search_from);
        context.startActivity(searchIntent);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView tVCategoryViewCategory;
        StoreCategory category;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            tVCategoryViewCategory = (TextView) itemView.findViewById(R.id.tVCategoryViewCategory);
            parentView = itemView.findViewById(R.id.llCategoryViewParent);
            // The listener reads the category field when the click happens, not when it is
            // created, so it follows later rebinds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch(category);
                }
            });
        }

        void bindData(StoreCategory category) {
            this.category = category;
        }

    }
}
