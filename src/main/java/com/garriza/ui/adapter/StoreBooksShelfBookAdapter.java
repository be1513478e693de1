/*
 * Shows store books as a shelf of rows, each with a cover, name, price, publisher and star rating,
 * and opens CatalogDetailsActivity for a book when its row is tapped. Each holder installs one
 * click listener when it is created. onBindViewHolder stores the current Book in the holder
 * through bindData, and the listener reads that field at tap time, so a recycled row opens the
 * book it shows now. Covers load asynchronously through the shared ImageLoader, with a stub
 * drawable shown while loading, for an empty URL and on failure.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreBooksShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Book> books;
    private LayoutInflater inflater;
    /**
     * Shared by all instances: the same stub drawable is used for the loading, empty-URL and
     * failed states, images are cached in memory and on disk, and RGB_565 halves bitmap memory
     * compared with four-byte pixels.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public StoreBooksShelfBookAdapter(Context context, ArrayList<Book> books) {
        this.books = books;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new BooksViewHolder(inflater.inflate(R.layout.library_view_book_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book=books.get(position);
        BooksViewHolder vHolder=(BooksViewHolder)holder;
        // The Book must be stored before any tap can happen, because the holder's listener opens
        // whatever book this field holds.
        vHolder.bindData(book);

        // The load runs asynchronously, so the stub appears at once and the cover replaces it
        // later.
        ImageLoader.getInstance().displayImage(book.getThumbImageUriForStore(), vHolder.ivBookCover, options);
        vHolder.tVBookName.setText(book.getName());

        vHolder.tVPrice.setText(book.getPrice());
        vHolder.tVPublisherName.setText(book.getPublisher());
        // The star tint is applied again on every bind, through the rating bar's own progress
        // drawable.
        setRatingStarColor(vHolder.ratingBar);


        // Ratings arrive as a string. A null value shows zero stars, and a value such as "3.5"
        // fills three and a half stars. A non-numeric string makes parseFloat throw
        // NumberFormatException.
        float ratings = 0;
        if (book.getRatings() != null) {
            ratings = Float.parseFloat(book.getRatings());
        }
        vHolder.ratingBar.setRating(ratings);


    }

    @Override
    public int getItemCount() {
        return books.size();
    }
    /**
     * Opens CatalogDetailsActivity and passes the book's free-book flag and id as extras.
     */
    private void showDetailsFragment(Book book) {
        Intent intent = new Intent(context, CatalogDetailsActivity.class);
        intent.putExtra("is_free_book",book.getIsFreeBook());
        intent.putExtra("book_id", book.getId());
        context.startActivity(intent);
    }
    /**
     * This needs the progress drawable to be a LayerDrawable with at least three layers. Layers 1
     * and 2, the secondary and filled progress of RatingBar's standard star drawable, get one
     * colour, and layer 0, the star background, gets another.
     */
    void setRatingStarColor(RatingBar ratingBar) {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fbb316"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#fbb316"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_ATOP);
    }

    private class BooksViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBookCover;
        TextView tVBookName,tVPrice,tVPublisherName;
        RatingBar ratingBar;
        /**
         * This field is set by bindData and stays null until the first bind.
         */
        Book book;

        public BooksViewHolder(View itemView) {
            super(itemView);
            ivBookCover = (ImageView) itemView.findViewById(R.id.iVBookCover);
            tVBookName = (TextView) itemView.findViewById(R.id.tVBookName);
            tVPublisherName = (TextView) itemView.findViewById(R.id.tVPublisherName);
            tVPrice = (TextView) itemView.findViewById(R.id.tVPrice);
            ratingBar=(RatingBar)itemView.findViewById(R.id.ratingBar);

            // The listener is created once per holder and reads the book field only when tapped,
            // so it follows each new bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailsFragment(book);
                }
            });

        }

        void bindData(Book book) {
            this.book = book;
        }
    }
}
