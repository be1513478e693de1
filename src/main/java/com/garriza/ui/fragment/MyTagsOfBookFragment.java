/*
 * Shows the tags of one book, read from the local content provider, in a two-column staggered
 * grid, and opens a tag's stored content or starts a camera scan. newInstance stores the Book in
 * the arguments and onCreate reads it back; onViewCreated needs that book to build the grid, error
 * view and scan button, and then starts a CursorLoader. onLoadFinished turns the rows into MyTag
 * objects, shows either the list or the error view, then checks each downloaded tag's file on disk
 * and writes any changes back through DBService; onResume repeats that check. Tapping a tag reads
 * its JSON file and sends it to an exercise screen, a menu list screen or CampaignManager's scan
 * handling.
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
import android.provider.Settings;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.android.FileLog;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.adapter.MyTagsAdapter;
import com.garriza.util.MyUtils;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyTagsOfBookFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MyRecyclerItemClickListener.MyClickListener {
    public static final String TAG = MyTagsOfBookFragment.class.getName();
    /**
     * Id of the single CursorLoader this fragment starts in onViewCreated.
     */
    private static final int ITEMLIST_LOADER = 2;
    /**
     * Bundle key under which newInstance stores the Book and onCreate reads it back.
     */
    private static final String BOOK = "book";

    /**
     * Set in onAttach only when the context is an Activity; used to start activities and as the
     * context for CampaignManager and DBService.
     */
    private Activity activity;

    private RecyclerView rvMyTags;
    /**
     * One shared list: the adapter is built with it, onLoadFinished refills it, and
     * synchronizeWithFileSystem changes its items in place.
     */
    private ArrayList<MyTag> myTags;
    private MyTagsAdapter myTagsAdapter;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    public MyErrorView myErrorView;
    /**
     * Read from the arguments in onCreate; onViewCreated, the loader query and scanning all
     * dereference it, so the fragment must be created through newInstance.
     */
    private Book book;
    private ArrayList<MenuModel> menuContent;
    /**
     * Built once in onCreate and reused by startScan, which sets its message and buttons again on
     * each denied-permission prompt.
     */
    private AlertDialog.Builder builder;


    public MyTagsOfBookFragment() {
        // Required empty public constructor
    }

    /**
     * The book goes into the arguments as a Parcelable, so it is still there when the framework
     * recreates the fragment through the empty constructor.
     */
    public static MyTagsOfBookFragment newInstance(Book book) {
        MyTagsOfBookFragment myTagsOfBookFragment = new MyTagsOfBookFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BOOK, book);
        myTagsOfBookFragment.setArguments(bundle);
        return myTagsOfBookFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        if (getArguments() != null) {
            book = getArguments().getParcelable(BOOK);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mytags_of_book, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list each time the view is created; the adapter below is given this same
        // instance.
        myTags = new ArrayList<>();

        contentLoadingProgressBar = ((ContentLoadingProgressBar) view.findViewById(R.id.clpProgress));
        contentLoadingProgressBar.setOnClickListener(null);

        rvMyTags = (RecyclerView) view.findViewById(R.id.rvMyTags);
        myTagsAdapter = new MyTagsAdapter(getActivity(), this, myTags);
        rvMyTags.setAdapter(myTagsAdapter);
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvMyTags.setLayoutManager(staggeredGridLayoutManager);

        Button btnScan=(Button)view.findViewById(R.id.btnScan);
        // Free books (getIsFreeBook() == 1) hide the scan button; any other value shows it and
        // wires it to startScan.
        if(book.getIsFreeBook() == 1){
            btnScan.setVisibility(View.GONE);
        }else {
            btnScan.setVisibility(View.VISIBLE);
            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startScan(book);
                }
            });
        }
        // Both the grid and the error view stay hidden behind the spinner until onLoadFinished
        // decides which one to show.
        rvMyTags.setVisibility(View.GONE);
        myErrorView.hide();

        contentLoadingProgressBar.show();

        // If a loader with this id already exists, for example after a configuration change,
        // initLoader reuses it and delivers its last cursor again.
        getLoaderManager().initLoader(ITEMLIST_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null when the fragment is detached; otherwise it selects this book's rows with
        // tag_status 1, sorted by page name, e.g. book id 42 gives arguments {"1", "42"}.
        if (getActivity() != null) {
            return new CursorLoader(getActivity(),
                    MyContract.Tags.CONTENT_URI,
                    MyContract.Tags.PROJECTION_ALL,
                    "tag_status = ? AND " + MyContract.Tags.BOOK_ID + " = ? ",
                    new String[]{"" + 1, "" + book.getId()},
                    MyContract.Tags.SORT_ORDER_PAGE_NAME
            );
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor shows the error view instead and empties myTags, so no stale rows
        // remain.
        if (myTagsAdapter != null && cursor != null && cursor.moveToFirst()) {
            // Cleared before refilling so that a reloaded cursor does not append duplicates.
            myTags.clear();
            while (!cursor.isAfterLast()) {
                MyTag myTag = new MyTag();
                // Columns are read by fixed position 0 to 11, so these calls depend on the column
                // order of MyContract.Tags.PROJECTION_ALL.
                myTag.setId(cursor.getLong(0));
                myTag.setBookId(cursor.getLong(1));
                myTag.setTrackableName(cursor.getString(2));
                myTag.setName(cursor.getString(3));
                myTag.setBookName(cursor.getString(4));
                myTag.setThumbImageUrl(cursor.getString(5));
                myTag.setBarcode(cursor.getString(6));
                myTag.setTagDate(cursor.getLong(7));
                myTag.setJson(cursor.getString(8));
                myTag.setLikeStatus(cursor.getInt(9));
                myTag.setTagStatus(cursor.getInt(10));
                myTag.setIsNotDownload(cursor.getInt(11));
                myTags.add(myTag);
                cursor.moveToNext();
            }
            if (myTags.size() != 0) {
                rvMyTags.setVisibility(View.VISIBLE);
                myErrorView.hide();
                myTagsAdapter.reloadData(myTags);
            }
        } else {
            myTags.clear();
            myErrorView.show();
            rvMyTags.setVisibility(View.INVISIBLE);
        }
        contentLoadingProgressBar.hide();
        // Runs even when the list is empty, in which case DBService receives an empty update list.
        synchronizeWithFileSystem(myTags);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        FileLog.i(TAG, "onLoaderReset");
    }

    @Override
    public void onClick(View view, int position) {
        // The MyTag comes from the clicked view's tag, not from the position; a view without one
        // is ignored.
        MyTag mytag = (MyTag) view.getTag();

        if (mytag == null)
            return;


        // The tag's file is named after its trackable name, e.g. "page7" gives "page7.txt" in the
        // directory for that book and trackable; a null path or unreadable JSON opens nothing.
        String fileName = mytag.getTrackableName() + ".txt";
        String tagFilePath = MyUtils.getTagDirFile(mytag.getBookId(), mytag.getTrackableName(), fileName);

        if (tagFilePath == null)
            return;

        JSONObject jsonObject = MyUtils.readFileFromPath(new File(tagFilePath));
        if (jsonObject != null) {
            // CampaignManager is given the camera overlay layout from this fragment's view, so the
            // view must exist when a click arrives.
            Tag tag = CampaignManager.initialize(activity, (RelativeLayout) getView().findViewById(R.id.camera_overlay_layout), jsonObject);
            // Routing: if the first menu model has exercises, the exercise screen opens; other
            // menu models go to the menu list; a tag with no menu models goes to handleScan only
            // when isValidScan allows it.
            if (!tag.getMenuModels().isEmpty()) {
                if (tag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                    runMenuExerciseActivity(tag);
                } else {
                    runMenuListActivity(tag);
                }
            } else {
                if (CampaignManager.isValidScan()) {
                    CampaignManager.handleScan(tag);
                }
            }
        }
    }

    private void runMenuExerciseActivity(Tag tag) {
        // Only the first menu model's exercises are used; the data reaches the next activity
        // through the DataHolder singleton, not intent extras, and the menu titles are reset to
        // empty.
        ArrayList<Exercise> exerciseArrayList = tag.getMenuModels().get(0).getExerciseArrayList();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseArrayList);
        DataHolder.getInstance().setMenuTitles("");
        Intent intent = new Intent(activity, MenuListExerciseActivity.class);
        activity.startActivity(intent);
    }

    private void runMenuListActivity(Tag tag) {
        // Like the exercise path, the tag is handed over through DataHolder and the intent carries
        // no extras.
        menuContent = (ArrayList<MenuModel>) tag.getMenuModels();
        if (menuContent != null) {
            DataHolder.getInstance().setTag(tag);
            Intent intent = new Intent(activity, MenuListOneActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * Checks tags marked as downloaded (isNotDownload 0) whose file path resolves but whose file
     * is missing. Free books mark the tag not downloaded and delete the page; other books set
     * tagStatus 0, which the loader's tag_status = 1 filter then leaves out. All changed tags are
     * written in one DBService call.
     */
    private void synchronizeWithFileSystem(List<MyTag> myTags) {
        ArrayList<MyTag> tagArrayList=new ArrayList<>();
        for (int i = 0; i < myTags.size(); i++) {
            MyTag myTag = myTags.get(i);
            if (myTag.getIsNotDownload() == 0) {
                String fileName = myTag.getTrackableName() + ".txt";
                String tagFilePath = MyUtils.getTagDirFile(myTag.getBookId(), myTag.getTrackableName(), fileName);
                if (tagFilePath != null && !new File(tagFilePath).exists()) {
                    if (book.getIsFreeBook() == 1) {
                        myTag.setIsNotDownload(1);
                        MyUtils.deleteFreeBookPage(myTag);
                    } else {
                        myTag.setTagStatus(0);
                    }
                    tagArrayList.add(myTag);
                }
            }
        }
        DBService.actionUpdateTags(activity, tagArrayList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the loader has filled the list; after that, each return to this screen
        // checks the files on disk again.
        if(myTags!=null && myTags.size() >0){
            synchronizeWithFileSystem(myTags);
        }
    }

    /**
     * Wraps the error block of the layout; setUpErrorView must run before hide or show, because it
     * is what sets viewError.
     */
    public class MyErrorView {
        public View viewError;


        public void setUpErrorView(View view) {
            viewError = view.findViewById(R.id.error);
            TextView textView = (TextView) view.findViewById(R.id.tvErrorMessage);
            // Used only as the empty state, so it shows the no-pages message and hides both of its
            // buttons.
            textView.setText(R.string.no_pages_found);
            ((Button) view.findViewById(R.id.btnFirst)).setVisibility(View.GONE);
            ((Button) view.findViewById(R.id.btnSecond)).setVisibility(View.GONE);
        }


        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }


    }

    /**
     * With camera permission denied, a dialog offers the app settings screen (yes) or a toast
     * (no); no runtime permission request is made here. Otherwise a book with parts opens
     * PartsFragment as a dialog, and a book without parts goes straight to ImageTargets with the
     * book as an extra.
     */
    private void startScan(Book book){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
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
            if (book.getParts() != null && book.getParts().size() != 0) {
                // Assumes the host activity is a BaseActivity; an earlier dialog with the same tag
                // is removed so that only one is shown, and the transaction goes on the back
                // stack.
                FragmentTransaction ft = ((BaseActivity) activity).getSupportFragmentManager().beginTransaction();

                Fragment prev = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                PartsFragment partsFragment = PartsFragment.newInstance(book);
                partsFragment.show(ft, "ImageTargetDialogFragment");
            } else {
                Intent intent = new Intent(activity, ImageTargets.class);
                intent.putExtra("book", book);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens this app's system details screen, found by the package URI, where the user can grant
     * the camera permission.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Shows a cancelable prompt with the scan-page message and a single button.
     */
    public void showPopupToScanThePage() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getActivity().getResources().getString(R.string.scan_page_popup_msg));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.scan_page_popup_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.create().cancel();
            }
        });
        alertDialog.show();
    }
}
