/*
 * Lists the user's books in a RecyclerView, each with a thumbnail, a title and scan, like, dislike
 * and delete controls. A MyBook's like status drives the button look on bind: 1 shows liked and 2
 * shows disliked. likeBook and dislikeBook toggle that status, repaint the holder in place and
 * persist the book through DBService. Each like, dislike or delete tap is also saved as a local
 * analytics event and sent to MyAnalytics. Taps on the thumbnail, the scan text and the top area
 * go to the fragment, which must implement MyRecyclerItemClickListener.MyClickListener. A
 * confirmed delete removes the book's directory and its database records, then shrinks the list.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.analytics.MyAnalytics;
import com.garriza.android.AndroidUtilities;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.ui.fragment.MyBooksFragment;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "com.garriza.ui.adapter.MyBooksAdapter";
    public Context context;

    private LayoutInflater layoutInflater;
    private List<MyBook> books;
    private DisplayImageOptions options;
    /**
     * Read once per adapter. Below API 16 flat colours stand in for the drawable backgrounds,
     * because View.setBackground(Drawable) needs API 16.
     */
    private boolean isSdkBelow16 = AndroidUtilities.isSdkBellow16();

    /**
     * Index 0 is the unliked like background, 1 the liked one, and 2 the disliked dislike button.
     */
    private String[] colors = {"#000000", "#0ead87", "#ff7f66", "#2481bc"};
    private Fragment fragment;
    private DBAnalyticsEventManager dbAnalyticsEventManager;

    public MyBooksAdapter(Context context, Fragment fragment, ArrayList<MyBook> books) {
        this.context = context;
        this.fragment = fragment;
        this.books = books;
        layoutInflater = LayoutInflater.from(context);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mybook_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        final ItemHolder holder = (ItemHolder) holder1;
        MyBook myBook = this.books.get(position);
        holder.tvTitle.setText(myBook.getBook().getName());
        loadImage(myBook.getBook().getThumbImageUri(), holder.ivProduct);

        //Handle Like/DisLike Button
        if (myBook.getLikeStatus() == 0) {

            // Below API 16 both the like text and its container get a flat colour. From API 16 on
            // only the container gets a drawable.
            if (isSdkBelow16) {
                holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
                holder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
            } else {
                holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
            }

            holder.tvBtnDislike.setBackgroundColor(context.getResources()
                    .getColor(R.color.book_btn_dislike_background));
            holder.tvBtnLike.setText(context.getResources().getString(R.string.like));
            holder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));

        } else if (myBook.getLikeStatus() == 1) {

            if (isSdkBelow16) {
                holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[1]));
                holder.llLike.setBackgroundColor(Color.parseColor(colors[1]));
            } else {
                holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.liked_button_shape));
            }

            holder.tvBtnDislike.setBackgroundColor(context.getResources()
                    .getColor(R.color.book_btn_dislike_background));
            holder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
            holder.tvBtnLike.setText(context.getResources().getString(R.string.liked));
        } else {
            // Any status other than 0 or 1 reaches this branch. With status 2 it shows the like
            // button unliked and the dislike button coloured colors[2] and labelled disliked.
            if (isSdkBelow16) {
                holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
                holder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
            } else {
                holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
            }
            holder.tvBtnDislike.setBackgroundColor(Color.parseColor(colors[2]));
            holder.tvBtnDislike.setText(context.getResources().getString(R.string.disliked));
            holder.tvBtnLike.setText(context.getResources().getString(R.string.like));

        }
        // A free-book flag of 1 hides the scan control; any other value shows it.
        if (myBook.getBook().getIsFreeBook() == 1) {
            holder.tvScan.setVisibility(View.GONE);
        } else {
            holder.tvScan.setVisibility(View.VISIBLE);
        }

        // The thumbnail, scan and top-area handlers all pass the view and the bound position to
        // the fragment, which tells them apart by the view. The cast throws ClassCastException if
        // the fragment does not implement the interface.
        holder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyRecyclerItemClickListener.MyClickListener) fragment).onClick(v, position);
            }
        });

        holder.tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyRecyclerItemClickListener.MyClickListener) fragment).onClick(v, position);
            }
        });

        holder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyRecyclerItemClickListener.MyClickListener) fragment).onClick(v, position);
            }
        });

        holder.tvBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBook book = (MyBook) v.getTag();
                // likeBook toggles the status, so this event is logged with the same arguments
                // whether the tap turned the like on or off.
                likeBook(holder, book);
                dbAnalyticsEventManager.saveAnalyticsEvents(
                        1003,
                        7,
                        "",
                        (int)book.getBook().getId(),
                        0
                );
                MyAnalytics.logEvent("Like " + book.getBook().getId());
            }
        });

        holder.tvBtnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBook book = (MyBook) v.getTag();
                dislikeBook(holder, book);
                dbAnalyticsEventManager.saveAnalyticsEvents(
                        1003,
                        4,
                        "",
                        (int)book.getBook().getId(),
                        0
                );
                MyAnalytics.logEvent("Dislike " + book.getBook().getId());
            }
        });
        holder.tvBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBook book = (MyBook) v.getTag();
                // deleteBook only shows the dialog, so this event and log entry are recorded at
                // tap time even if the user then picks No.
                deleteBook(position, book);
                dbAnalyticsEventManager.saveAnalyticsEvents(
                        1003,
                        5,
                        "",
                        (int)book.getBook().getId(),
                        0
                );
                MyAnalytics.logEvent("Delete " + book.getBook().getId());
            }
        });

        // Set Tag to all important components
        holder.ivProduct.setTag(myBook);
        // Tags are set before any tap on this binding can fire, and a recycled holder gets the new
        // MyBook here. The tap handlers read the book back with getTag.
        holder.tvScan.setTag(myBook);
        holder.tvBtnLike.setTag(myBook);
        holder.tvBtnDislike.setTag(myBook);
        holder.tvBtnDelete.setTag(myBook);
        holder.llTopView.setTag(myBook);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Builds a new English-locale formatter on each call, giving a two-digit day and month and a
     * four-digit year separated by slashes.
     */
    public String getFormattedDate(Date d) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return format.format(d);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView ivProduct;
        TextView tvTitle;
        TextView tvScan, tvBtnLike, tvBtnDislike, tvBtnDelete;
        View viewInactiveBook;
        LinearLayout llLike, llDislike, llDelete, llTopView;

        public ItemHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvScan = (TextView) view.findViewById(R.id.tvBtnScan);
            tvBtnLike = (TextView) view.findViewById(R.id.tvBtnLike);
            tvBtnDislike = (TextView) view.findViewById(R.id.tvBtnDislike);
            tvBtnDelete = (TextView) view.findViewById(R.id.tvBtnDelete);
            viewInactiveBook = view.findViewById(R.id.viewInactiveBook);
            llLike = (LinearLayout) view.findViewById(R.id.llLike);
            llDislike = (LinearLayout) view.findViewById(R.id.llDislike);
            llDelete = (LinearLayout) view.findViewById(R.id.llDelete);
            llTopView = (LinearLayout) view.findViewById(R.id.llTopView);
        }
    }

    /**
     * Toggles the like: status 1 becomes 0 with the unliked look, and any other status (0 or 2)
     * becomes 1 with the liked look. The dislike button is always reset, so liking also clears a
     * dislike. The change is then persisted.
     */
    private void likeBook(ItemHolder holder, MyBook myBook) {

        int state = 1;

        if (myBook.getLikeStatus() == 1) {

            if (isSdkBelow16) {
                holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
                holder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
            } else {
                holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
            }
            state = 0;
            holder.tvBtnLike.setText(context.getResources().getString(R.string.like));
        } else {
            if (isSdkBelow16) {
                holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[1]));
                holder.llLike.setBackgroundColor(Color.parseColor(colors[1]));
            } else {
                holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.liked_button_shape));
            }
            state = 1;
            holder.tvBtnLike.setText(context.getResources().getString(R.string.liked));
        }

        // The shared MyBook is updated before persisting, so a later rebind of this row shows the
        // same state.
        myBook.setLikeStatus(state);

        holder.tvBtnDislike.setBackgroundColor(context.getResources()
                .getColor(R.color.book_btn_dislike_background));
        holder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));

        DBService.actionUpdateBook(context, myBook);
    }

    /**
     * Toggles the dislike: status 2 becomes 0 with the plain dislike button, and any other status
     * becomes 2 with colors[2] and the disliked label. The like button is always reset, so a liked
     * book (1) that is disliked becomes 2 and loses its like.
     */
    private void dislikeBook(ItemHolder holder, MyBook myBook) {

        int state = 2;

        if (myBook.getLikeStatus() == 2) {
            holder.tvBtnDislike.setBackgroundColor(context.getResources()
                    .getColor(R.color.book_btn_dislike_background));
            holder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
            state = 0;
        } else {
            holder.tvBtnDislike.setBackgroundColor(Color.parseColor(colors[2]));
            holder.tvBtnDislike.setText(context.getResources().getString(R.string.disliked));
        }

        myBook.setLikeStatus(state);

        // As in likeBook, the pre-16 path recolours both the button and llLike.
        if (isSdkBelow16) {
            holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
            holder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
        } else {
            holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
        }
        holder.tvBtnLike.setText(context.getResources().getString(R.string.like));

        DBService.actionUpdateBook(context, myBook);
    }

    /**
     * Shows a Yes/No confirmation; all file, database and list changes happen only in the Yes
     * handler.
     */
    private void deleteBook(final int position, final MyBook myBook) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle(context.getResources().getString(R.string.delete));

        // Setting Dialog Message
        alertDialog.setMessage(context.getResources().getString(R.string.dialog_box_title));

        alertDialog.setPositiveButton(context.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The directory is removed and the cache cleared first. If the directory
                        // deletion reports failure, the handler returns, leaving the database
                        // records and the list entry in place; the cache is cleared in both cases.
                        boolean isDeleted = MyUtils.deleteDirectory(new File(MyUtils.getBookDirPath(myBook.getBook().getId())));
                        MyUtils.deleteCache(context);
                        if (!isDeleted) {
                            return;
                        }
                        // The tag status is reset on the object before it is passed to the
                        // DBService delete actions.
                        myBook.setTagStatus(0);
                        DBService.actionDeleteBook(context, myBook);
                        DBService.actionDeleteTagsOfBook(context, myBook);
                        // Menu books (flag 1) also have their menu sections deleted, followed by
                        // another tag deletion call.
                        if (myBook.getBook().isMenuBook() == 1) {
                            DBService.actionDeleteMenuSection(context, myBook);
                            DBService.actionDeleteTagsOfBook(context, myBook);
                        }

                        // The book is removed by object, while the position is the one captured at
                        // bind time. notifyItemRangeChanged rebinds the rows after it so their
                        // listeners capture the shifted positions; for example, removing position
                        // 2 from five books leaves four and rebinds from position 2 onward.
                        books.remove(myBook);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, books.size());
                        // The empty-state view is shown only when the last book is gone and the
                        // fragment is a MyBooksFragment.
                        if (books.size() == 0 && fragment instanceof MyBooksFragment) {
                            ((MyBooksFragment) fragment).myErrorView.show();
                        }
                        ((OnFragmentInteractionListener) context).onFragmentInteraction("MyBooksFragment", 0);

                    }
                });

        alertDialog.setNegativeButton(context.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.create().cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Stores the given list reference and rebinds all rows. Deletions later remove entries from
     * this same list object.
     */
    public void reloadData(List<MyBook> myBookList) {
        this.books = myBookList;
        notifyDataSetChanged();
    }

    /**
     * The display options are built on the first call and shared by every later load. The stub
     * drawable covers loading, an empty URI and failure, and images are cached in memory and on
     * disk. RGB_565 uses two bytes per pixel instead of four.
     */
    private void loadImage(String uri, ImageView imgView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                    .showImageForEmptyUri(R.drawable.ic_stub) // resource or drawable
                    .showImageOnFail(R.drawable.ic_stub) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(uri, imgView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The one-second fade runs only when a bitmap actually arrived.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });
    }
}
