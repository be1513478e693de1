/*
 * Shows the user's activated books in a two-column staggered grid, loaded from the books table of
 * the app's content provider through a CursorLoader. onViewCreated builds the list, adapter and
 * empty-state view, shows a progress bar and starts the loader. onLoadFinished refills the shared
 * myBooks list from the cursor, switches between the grid and the empty-state view, and then
 * checks the book files on disk. The same disk check runs again in onResume, and non-free books
 * whose files are gone are deleted through DBService. A tap on a book records an analytics event,
 * then opens the book's tags or starts a camera scan; if camera permission is denied, the scan
 * offers to open the app settings.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.android.FileLog;
import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.MyBooksAdapter;
import com.garriza.util.MyUtils;
import com.google.gson.Gson;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the raw LoaderCallbacks type, so loader results arrive as Object and are cast to
 * Cursor in onLoadFinished.
 */
public class MyBooksFragment extends Fragment implements LoaderManager.LoaderCallbacks, MyRecyclerItemClickListener.MyClickListener {
    public static final String TAG = "MyBooksFragment";

    /**
     * Loader id, unique only within this fragment's LoaderManager.
     */
    private static final int ITEMLIST_LOADER = 10;

    /**
     * The adapter is given this same list instance, so onLoadFinished changes it in place and then
     * asks the adapter to reload.
     */
    private ArrayList<MyBook> myBooks;
    private RecyclerView rvBooks;
    private MyBooksAdapter myBooksAdapter;
    /**
     * Set in onAttach only when the context is an Activity; it is used for the CursorLoader,
     * intents, the fragment manager and DBService calls.
     */
    private Activity activity;
    /**
     * Created once in onCreate and reused by every denied-permission scan, which sets its message
     * and both buttons again each time.
     */
    private AlertDialog.Builder builder;
    public MyErrorView myErrorView;
    private ContentLoadingProgressBar contentLoadingProgressBar;

    public static final int ACTION_REFRESH = 0;
    /**
     * Action code passed to the host's OnFragmentInteractionListener when the empty-state search
     * button is tapped.
     */
    public static final int GOTO_SEARCH = 1;

    private DBAnalyticsEventManager dbAnalyticsEventManager;


    public static MyBooksFragment newInstance() {

        return new MyBooksFragment();
    }

    public MyBooksFragment() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because onAttach runs before onCreate.
        builder = new AlertDialog.Builder(getActivity());
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mybooks, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new list is made for each new view, so the adapter and loader results never share a
        // list with an earlier view.
        myBooks = new ArrayList<>();

        contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        rvBooks = (RecyclerView) view.findViewById(R.id.rvBooks);
        myBooksAdapter = new MyBooksAdapter(getActivity(), this, myBooks);
        rvBooks.setAdapter(myBooksAdapter);

        // Two columns, scrolling vertically.
        final StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rvBooks.setLayoutManager(gaggeredGridLayoutManager);

        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);
        // Both the grid and the empty-state view start hidden, so only the progress bar shows
        // until the first cursor arrives.
        rvBooks.setVisibility(View.GONE);
        myErrorView.hide();

        contentLoadingProgressBar.show();
        // initLoader reuses an existing loader with this id and delivers its last result again,
        // instead of starting a new query when the view is re-created.
        getLoaderManager().initLoader(ITEMLIST_LOADER, null, this);


    }

    @Override
    public Loader onCreateLoader(final int id, final Bundle args) {

        // No loader is created while the fragment has no host activity.
        if (getActivity() != null) {
            return new CursorLoader(activity, MyContract.Books.CONTENT_URI, MyContract.Books.PROJECTION_ALL, null, null, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        // When the cursor is null, myBooks is not cleared and keeps the books from the previous
        // load.
        Cursor cursor = (Cursor) data;
        if (cursor != null) {
            // Each cursor replaces the list, so an empty one leaves no book behind.
            myBooks.clear();
            // Columns are read by position in PROJECTION_ALL: 1 holds the activation time in
            // milliseconds, 2 the Book as JSON, 3 the like status, 4 the tag status and 5 the
            // free-book flag. With a null adapter, the list stays empty.
            if (cursor.moveToFirst() && myBooksAdapter != null) {
                while (!cursor.isAfterLast()) {
                    MyBook myBook = new MyBook();
                    myBook.setActivateDate(new Date(cursor.getLong(1)));
                    Book book = new Gson().fromJson(cursor.getString(2), Book.class);
                    // The free flag comes from its own column and replaces whatever value the JSON
                    // carried.
                    book.setIsFreeBook(cursor.getInt(5));
                    myBook.setBook(book);
                    myBook.setLikeStatus(cursor.getInt(3));
                    myBook.setTagStatus(cursor.getInt(4));
                    myBooks.add(myBook);
                    //checking the book content is null or not
                    if(myBook.toString() == null && myBook.toString() != "") {
                        Log.d("booksMBF","bookisnull");
                    }
                    else {
                        Log.d("booksMBF",myBook.toString());
                    }
                    cursor.moveToNext();
                }

            }

        }
        // No rows means the empty-state view with its search button is shown instead of the grid.
        if (myBooks.size() == 0) {
            myErrorView.show();
            rvBooks.setVisibility(View.GONE);
        } else {
            myErrorView.hide();
            rvBooks.setVisibility(View.VISIBLE);
            myBooksAdapter.reloadData(myBooks);
        }
        contentLoadingProgressBar.hide();
        // Runs after the list is displayed, so files are rechecked on every load result.
        synchronizeWithFileSystem(myBooks);
    }

    @Override
    public void onLoaderReset(final Loader loader) {

    }

    /**
     * An inner class, so its listener can call the fragment's getActivity() and startActivity().
     */
    public class MyErrorView {
        public View viewError;

        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.btn_Go_To_Search:
                        ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, GOTO_SEARCH);
                        break;
                    case R.id.rl_To_Store:
                        Intent i = new Intent(getActivity(), StoreActivity.class);
                        startActivity(i);
                        break;
                }
            }
        };

        public void setUpErrorView(View view) {
            // viewError must be set before hide() or show() is called; onViewCreated calls this
            // method before its first hide().
            viewError = view.findViewById(R.id.error_no_result);
            TextView tvGoToStore = (TextView) view.findViewById(R.id.tv_Go_To_Store);
            ((Button) view.findViewById(R.id.btn_Go_To_Search)).setOnClickListener(errorListener);
            RelativeLayout rlGoToStore = (RelativeLayout) view.findViewById(R.id.rl_To_Store);
            rlGoToStore.setOnClickListener(errorListener);
            // The store link and its text are hidden, leaving only the search button visible,
            // although the store link keeps its listener.
            rlGoToStore.setVisibility(View.GONE);
            tvGoToStore.setVisibility(View.GONE);
        }


        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }

    private void startScan(final Book book) {

        // Permission is checked on every scan; when it is denied, no runtime request is made here,
        // and a dialog offers the app settings instead.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            builder.setMessage("Permission required to access camera");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getActivity(), "Camera Permission Required", Toast.LENGTH_SHORT).show();

                }
            });
            builder.show();
        } else {
            // A book without parts opens ImageTargets directly; a book with parts shows
            // PartsFragment as a dialog so one part can be chosen.
            if (book.getParts() == null || book.getParts().size() == 0) {
                Intent i = new Intent(activity, ImageTargets.class);
                // Passing a Book as an extra requires Book to be Serializable or Parcelable.
                i.putExtra("book", book);
                startActivity(i);

            } else {

                // Requires the host activity to be a BaseActivity.
                FragmentTransaction transaction = ((BaseActivity) activity).getSupportFragmentManager().beginTransaction();
                // Any dialog already shown under this tag is removed first, so two part pickers
                // are never stacked; the back stack entry lets Back dismiss the new one.
                Fragment prev = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.addToBackStack(null);
                DialogFragment newFragment = PartsFragment.newInstance(book);
                newFragment.show(transaction, "ImageTargetDialogFragment");
            }
        }
    }

    /**
     * Opens this app's details page in system settings, where camera permission can be granted by
     * hand.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * For each book, the tag status is reset to 0 in memory. Free books are never checked. A book
     * without parts counts as missing only when both its dat and its xml file are absent. A book
     * with parts counts as missing when any non-null part has neither file. Example: part A has
     * only its dat file and part B has neither, so the book is deleted.
     */
    private void synchronizeWithFileSystem(List<MyBook> myBooks) {
        for (int i = 0; i < myBooks.size(); i++) {
            MyBook myBook = myBooks.get(i);
            Book book = myBook.getBook();
            myBook.setTagStatus(0);
            boolean isBookFileExist = true;
            if (book.getIsFreeBook() == 1) {

            } else {
                if (book.getParts() == null || book.getParts().size() == 0) {
                    File fileDat = new File(MyUtils.getBookDirFile(book.getId(), book.getDatName()));
                    File fileXml = new File(MyUtils.getBookDirFile(book.getId(), book.getXmlName()));
                    if (!fileDat.exists() && !fileXml.exists()) {
                        isBookFileExist = false;
                    }
                } else {
                    for (final Book.Part part : book.getParts()) {
                        if (part != null) {
                            File fileDat = new File(MyUtils.getBookDirFile(book.getId(), part.getDatName()));
                            File fileXml = new File(MyUtils.getBookDirFile(book.getId(), part.getXmlName()));
                            if (!fileDat.exists() && !fileXml.exists()) {
                                isBookFileExist = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (!isBookFileExist) {
                // Only the database record is deleted here; the myBooks list and the adapter are
                // left as they are.
                DBService.actionDeleteBook(activity, myBook);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the files each time the fragment resumes; the null check covers a resume before
        // onViewCreated has created the list.
        if (myBooks != null) {
            synchronizeWithFileSystem(myBooks);
        }
    }

    @Override
    public void onClick(View view, int position) {

        // The adapter must store the MyBook in the clicked view's tag; without it, the click is
        // logged and ignored.
        MyBook myBook = (MyBook) view.getTag();
        if (myBook == null) {
            FileLog.e(TAG, "book is null");
            return;
        }
        int id = view.getId();
        switch (id) {

            case R.id.llTopView:
                // The second argument is 3 for the two views that open the tag list and 6 for a
                // scan; the book id is cast from long to int.
                dbAnalyticsEventManager.saveAnalyticsEvents(1003, 3,"", (int) myBook.getBook().getId(), 0);
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), myBook.getBook());
                break;
            case R.id.tvBtnScan:
                dbAnalyticsEventManager.saveAnalyticsEvents(1003, 6,"", (int) myBook.getBook().getId(), 0);
                startScan(myBook.getBook());
                break;
            // The product image acts the same as the top view: it opens the book's tag list.
            case R.id.ivProduct:
                dbAnalyticsEventManager.saveAnalyticsEvents(1003, 3,"", (int) myBook.getBook().getId(), 0);
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), myBook.getBook());
                break;
        }
    }


    @Override
    public void onLongClick(View view, int position) {

    }
}
