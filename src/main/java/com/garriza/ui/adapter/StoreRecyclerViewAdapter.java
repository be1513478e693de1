/*
 * Feeds a vertical store list whose rows all come from one Store object: row 0 is a paged image
 * showcase, row 1 a horizontal strip of categories, and each later row is one book shelf with its
 * own horizontal book list. getItemViewType picks the row kind by position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder builds a fresh child
 * adapter from storeData for that row. reloadData swaps the Store and redraws every row. Tapping a
 * shelf's more label opens CatalogActivity filtered to that shelf's category, passing along the
 * arNonar value that is also handed to the showcase and category adapters.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.model.BookShelf;
import com.garriza.model.Store;
import com.garriza.model.StoreCategory;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.viewpagerindicator.CirclePageIndicator;

public class StoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SHOWCASE_VIEW = 0;
    private static final int TYPE_CATEGORY_VIEW = 1;
    private static final int TYPE_LIBRARY_VIEW = 2;
    /**
     * Sent as the search_from extra, so the catalog screen gets this fixed value whenever it is
     * opened from a shelf.
     */
    private static final String search_from = "store_search";
    private LayoutInflater inflater;
    private Store storeData;
    private Context context;
    private String arNonar;

    public StoreRecyclerViewAdapter(Context context, Store store, String arNonar) {
        inflater = LayoutInflater.from(context);
        this.storeData = store;
        this.context = context;
        this.arNonar = arNonar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType other than the three constants; getItemViewType returns only
        // those three.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CATEGORY_VIEW:
                View v = inflater.inflate(R.layout.store_category_view_layout, parent, false);
                holder = new CategoryViewHolder(v);
                break;

            case TYPE_SHOWCASE_VIEW:
                View showCaseView = inflater.inflate(R.layout.store_showcase_view_layout, parent, false);
                holder = new ShowcaseViewHolder(showCaseView);
                break;

            case TYPE_LIBRARY_VIEW:
                View libraryView = inflater.inflate(R.layout.store_library_view_layout, parent, false);
                holder = new LibraryViewHolder(libraryView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShowcaseViewHolder) {
            ShowcaseViewHolder svh = (ShowcaseViewHolder) holder;
            // A new pager adapter is made on each bind from the current storeData, so a reloaded
            // Store shows its new images.
            svh.viewPager.setAdapter(new ShowcaseViewPagerAdapter(context, storeData.getShowCaseImages(), arNonar));
            svh.indicator.setViewPager(svh.viewPager, 0);

        } else if (holder instanceof CategoryViewHolder) {

            CategoryViewAdapter adapter = new CategoryViewAdapter(context, storeData.getCategoryViewCategories(), arNonar);
            CategoryViewHolder cvh = (CategoryViewHolder) holder;
            cvh.lVCategory.setAdapter(adapter);
            // The category strip scrolls sideways; a new layout manager is set on each bind along
            // with the new adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

            cvh.lVCategory.setLayoutManager(linearLayoutManager);


        } else if (holder instanceof LibraryViewHolder) {
            // the first two rows are the showcase and the category strip
            BookShelf bookShelf = storeData.getBookShelfs().get(position - 2);

            LibraryViewHolder libraryViewHolder = (LibraryViewHolder) holder;
            // The more label's listener reads the shelf stored by bindData rather than one fixed
            // when the holder was made, so this call must happen on every bind as holders are
            // reused across positions.
            libraryViewHolder.bindData(bookShelf);
            libraryViewHolder.tVBooksShelfCategory.setText(bookShelf.getCategory().getName());

            // Each shelf row gets its own adapter over that shelf's books, laid out horizontally
            // just below.
            StoreBooksShelfBookAdapter storeBooksShelfBookAdapter = new StoreBooksShelfBookAdapter(context, bookShelf.getBooksList());
            libraryViewHolder.rVBooksShelf.setAdapter(storeBooksShelfBookAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            libraryViewHolder.rVBooksShelf.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // With no Store yet nothing is shown, not even the showcase and category rows.
        if (storeData == null) return 0;
        // Two fixed rows plus one per shelf: with 3 shelves this returns 5, and positions 2 to 4
        // map to shelves 0 to 2 in onBindViewHolder.
        return storeData.getBookShelfs().size() + 2;
    }

    /**
     * Replaces the whole Store and redraws every row; old and new data are not compared.
     */
    public void reloadData(Store storeData) {
        this.storeData = storeData;
        notifyDataSetChanged();
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        RecyclerView lVCategory;
        LinearLayout rvParent;

        public CategoryViewHolder(View v) {
            super(v);
            lVCategory = v.findViewById(R.id.lvCategoryView);
            rvParent = v.findViewById(R.id.rvParent);
        }
    }

    private class ShowcaseViewHolder extends RecyclerView.ViewHolder {

        ViewPager viewPager;
        CirclePageIndicator indicator;
        FrameLayout llShowcaseParent;

        public ShowcaseViewHolder(View v) {
            super(v);
            viewPager = v.findViewById(R.id.vPShowcaseView);

            llShowcaseParent = v.findViewById(R.id.flShowcaseParent);
            // The showcase frame is sized once when the holder is created, not on each bind, from
            // the screen width.
            llShowcaseParent.setLayoutParams(setUpImageViewDimentions());

            indicator = v.findViewById(R.id.showcaseViewIndicator);


        }
    }

    private class LibraryViewHolder extends RecyclerView.ViewHolder {

        TextView tVBooksShelfCategory;
        RecyclerView rVBooksShelf;
        TextView tVBooksShelfMore;
        /**
         * Shelf from the most recent bindData call; null until the first bind.
         */
        BookShelf bookShelf;

        public LibraryViewHolder(View v) {
            super(v);
            tVBooksShelfCategory = v.findViewById(R.id.tVBooksShelfCategory);
            rVBooksShelf = v.findViewById(R.id.rVBooksShelf);
            tVBooksShelfMore = v.findViewById(R.id.tVBooksShelfMore);

            tVBooksShelfMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMoreDataOfCategory(bookShelf.getCategory());
                }
            });
        }

        void bindData(BookShelf bookShelf) {
            this.bookShelf = bookShelf;
        }
    }

    /**
     * Opens the catalog for one category: its id goes in as the query and its name as the title,
     * together with action_type library, search_type 2 and this adapter's arNonar.
     */
    void getMoreDataOfCategory(StoreCategory category) {
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("query", category.getId());
        intent.putExtra("action_type", "library");
        intent.putExtra("ar_nonar", arNonar);
        intent.putExtra("catalog_title",category.getName());
        intent.putExtra("search_type",2);
        intent.putExtra("search_from",search_from);
        context.startActivity(intent);
    }

    /**
     * Full screen width by 66 percent of it, cast down to whole pixels: a 1080 px wide screen
     * gives 1080 by 712, since 712.8 is truncated.
     */
    FrameLayout.LayoutParams setUpImageViewDimentions() {
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new FrameLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 0.66));
    }

    @Override
    public int getItemViewType(int position) {
        // Type depends only on position, so the plus two in getItemCount and the minus two in
        // onBindViewHolder must stay in step with these first two positions.
        if (position == 0) return TYPE_SHOWCASE_VIEW;
        else if (position == 1) return TYPE_CATEGORY_VIEW;
        else return TYPE_LIBRARY_VIEW;
    }
}
