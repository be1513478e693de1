/*
 * RecyclerView adapter for a list of BookSeries, where each row shows an image, a name, a book
 * count and a coming-soon marker. Images load through Picasso from its offline cache first and go
 * to the network only if that load fails. reloadData swaps the whole list and redraws every row.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.BookSeries;
import com.garriza.rebook.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CatagoryAdapter extends RecyclerView.Adapter<CatagoryAdapter.ItemViewHolder> {

    Context context;
    private LayoutInflater inflater = null;
    private List<BookSeries> bookSeries;

    public CatagoryAdapter(Context context, List<BookSeries> bookSeries) {
        this.context = context;
        this.bookSeries = bookSeries;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public ItemViewHolder onCreateViewHolder
            (ViewGroup
                     viewGroup, int i) {
        View view;
        // Inflating with the parent but attachToRoot false gives the row its layout parameters
        // while leaving RecyclerView to attach it.
        view = inflater.inflate(R.layout.catagory_item, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemHolder, int position) {
        BookSeries category = bookSeries.get(position);
        loadImageUsingPicasso(itemHolder, category);
        // Both states are set explicitly because holders are recycled, so a row reused from a
        // coming-soon series must have its marker hidden again. INVISIBLE keeps the marker's
        // space, so rows keep the same layout either way.
        if (category.is_coming_soon()) {
            itemHolder.ivPatch.setVisibility(View.VISIBLE);
            itemHolder.llcomingSoon.setVisibility(View.VISIBLE);
        }
        if (!category.is_coming_soon()) {
            itemHolder.ivPatch.setVisibility(View.INVISIBLE);
            itemHolder.llcomingSoon.setVisibility(View.INVISIBLE);
        }
        itemHolder.tvName.setText(category.getName());
        itemHolder.tvNoOfBooks.setText(category.getNo_of_books());
    }

    @Override
    public int getItemCount() {
        return bookSeries.size();
    }


    private void loadImageUsingPicasso(final ItemViewHolder itemHolder, final BookSeries category) {
        // A null address shows the stub drawable directly and skips Picasso.
        if (category.getImageUrl() == null) {
            itemHolder.ivImage.setImageResource(R.drawable.ic_stub);
        } else {
            // Try the offline cache first, fall back to the network on a miss
            Picasso.with(context)
                    .load(Uri.parse(category.getImageUrl()))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(itemHolder.ivImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                            // This second request has no offline policy, so it may use the
                            // network; it shows the stub while it loads and again if it also
                            // fails.
                            Picasso.with(context)
                                    .load(Uri.parse(category.getImageUrl()))
                                    .placeholder(R.drawable.ic_stub)
                                    .error(R.drawable.ic_stub)
                                    .into(itemHolder.ivImage);
                        }
                    });
        }
    }

    /**
     * Keeps the passed list by reference; notifyDataSetChanged rebinds every visible row.
     */
    public void reloadData(List<BookSeries> seriesList) {
        this.bookSeries = seriesList;
        notifyDataSetChanged();
    }

    //this class give idea about each layout.
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage, ivPatch;
        TextView tvName;
        TextView tvNoOfBooks;
        RelativeLayout relativeLayout;
        LinearLayout llcomingSoon;

        /**
         * Each child view is looked up once per holder, so binding reuses these references instead
         * of searching the row again.
         */
        public ItemViewHolder(View rowView) {
            super(rowView);
            ivImage = (ImageView) rowView.findViewById(R.id.img_catagory);
            ivPatch = (ImageView) rowView.findViewById(R.id.iv_patch_image_series);
            tvName = (TextView) rowView.findViewById(R.id.tv_catagory);
            tvNoOfBooks = rowView.findViewById(R.id.tv_no_of_books);
            relativeLayout = (RelativeLayout) rowView.findViewById(R.id.rv_item_view);
            llcomingSoon = (LinearLayout) rowView.findViewById(R.id.ll_comingsoon_bottom_series);

        }
    }


}
