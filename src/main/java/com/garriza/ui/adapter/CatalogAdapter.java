/*
 * RecyclerView adapter for Catalog entries that shows each book's image and name, with overlays
 * for inactive and coming-soon books. Images go through the shared ImageLoader instance, using one
 * options object built on first use that caches images in memory and on disk, and they fade in
 * once loaded. reloadData replaces the list and redraws all rows.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Built by loadImage on its first call and then reused for every row.
     */
    private DisplayImageOptions options;
    private List<Catalog> data;

    public CatalogAdapter(Context context, List<Catalog> data) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.catalog_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ItemHolder instances.
        ItemHolder holder = (ItemHolder) viewHolder;
        Catalog catalog = data.get(i);
        loadImage(holder, catalog);
        holder.tvTitle.setText(catalog.getBook().getName());

        // An isActive value of 0 marks the book inactive and shows the overlay; any other value
        // hides the overlay with GONE.
        if (catalog.getBook().getIsActive() == 0) {
            holder.viewInactiveBook.setVisibility(View.VISIBLE);
        } else {
            holder.viewInactiveBook.setVisibility(View.GONE);
        }
        // Both states are set because holders are recycled; INVISIBLE keeps the space of the
        // bottom bar and the patch image.
        if (catalog.getBook().isCommingSoon()) {
            holder.llComingsoonBottom.setVisibility(View.VISIBLE);
            holder.ivPatchImage.setVisibility(View.VISIBLE);
        } else if (!catalog.getBook().isCommingSoon()) {
            holder.llComingsoonBottom.setVisibility(View.INVISIBLE);
            holder.ivPatchImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The stub drawable is shown while an image loads, for a null or empty address, and when
     * loading fails.
     */
    private void loadImage(final ItemHolder holder, Catalog catalog) {
        if (options == null) {
            // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but
            // dropping alpha.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(catalog.getImage_url(),
                holder.ivImage, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Animates over 1000 ms only when a bitmap arrived, so the stub image is
                        // not faded in.
                        if (loadedImage != null) {
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                        }
                    }
                });
    }

    /**
     * Keeps the passed list by reference, so later changes to it appear only after another notify
     * call.
     */
    public void reloadData(List<Catalog> catalog) {
        this.data = catalog;
        notifyDataSetChanged();
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivImage, ivPatchImage;
        TextView tvTitle;
        View viewInactiveBook;
        LinearLayout llComingsoonBottom;

        /**
         * Finds each child view once, so binding reuses these references for every position the
         * holder shows.
         */
        public ItemHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            viewInactiveBook = view.findViewById(R.id.viewInactiveBook);
            llComingsoonBottom = view.findViewById(R.id.ll_comingsoon_bottom);
            ivPatchImage = view.findViewById(R.id.iv_patch_image);
        }
    }


}
