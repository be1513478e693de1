/*
 * Lists sibling books by name in a RecyclerView, and each row has a scan button that passes the
 * row's Book to the helper's resetCameraScreenWithSiblingBook. Binding places the Book on the
 * button's tag, and the listener reads that tag when clicked instead of capturing the position.
 * reloadData replaces the whole list and redraws every row.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargetHelper;

import java.util.List;

public class SiblingBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "com.garriza.ui.adapter.SiblingBooksAdapter";
    public Context context;
    public ImageTargetHelper helper;
    private List<Book> downloadedSiblingBooks;
    private LayoutInflater layoutInflater;

    public SiblingBooksAdapter(Context context, ImageTargetHelper helper, List<Book> booksList) {
        this.context = context;
        this.helper = helper;
        this.downloadedSiblingBooks = booksList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent only for layout params, because the RecyclerView
        // attaches it.
        View view = layoutInflater.inflate(R.layout.camera_overlay_sibling_book_item, parent, false);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemHolder itemHolder = (ItemHolder) holder;
        Book book = downloadedSiblingBooks.get(position);
        itemHolder.tvBookName.setText(book.getName());
        // A new listener is set on every bind. It reads the tag at click time, so a recycled row
        // always acts on the book it was bound to most recently.
        itemHolder.tvBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Book book = (Book) v.getTag();
                // The null check covers a button whose tag was never set, in which case nothing
                // happens.
                if (book != null) {
                    helper.resetCameraScreenWithSiblingBook(book);
                }
            }
        });
        // The tags are set after the listener, which is fine because the listener only reads them
        // when a click happens.
        itemHolder.tvBookName.setTag(book);
        itemHolder.tvBtnScan.setTag(book);

    }

    @Override
    public int getItemCount() {
        return downloadedSiblingBooks.size();
    }

    /**
     * The new list is stored by reference, not copied, and notifyDataSetChanged rebinds all
     * visible rows without item animations.
     */
    public void reloadData(List<Book> downloadedSiblingBooks) {
        this.downloadedSiblingBooks = downloadedSiblingBooks;
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvBookName;

        TextView tvBtnScan;

        public ItemHolder(View itemView) {
            super(itemView);
            tvBookName = (TextView) itemView.findViewById(R.id.tvBookName);
            tvBtnScan = (TextView) itemView.findViewById(R.id.tvBtnScan);
        }
    }
}
