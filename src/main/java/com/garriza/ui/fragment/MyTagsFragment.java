/*
 * Lists saved page tags with tag_status 1 and is_not_downloaded 0, newest first, in a two-column
 * grid, with a spinner that filters them by book name. Each load result fills myTags, which is
 * bound to the adapter, and the static myStaticTags, the unfiltered copy that the spinner filters
 * from. After each load and on resume, tags whose trackable .txt file is missing get status 0 and
 * are written back through DBService. Tapping a tag reads that file as JSON, shows the camera
 * overlay and initializes CampaignManager. It then opens an exercise or menu list screen, or hands
 * the tag to CampaignManager's scan handling.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.android.FileLog;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.adapter.MySpinnerAdapter;
import com.garriza.ui.adapter.MyTagsAdapter;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Typed as LoaderCallbacks<Cursor>, so no cast of the result is needed.
 */
public class MyTagsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MyRecyclerItemClickListener.MyClickListener {

    private static final int ITEMLIST_LOADER = 1;
    private static final String TAG = MyTagsFragment.class.getName();

    private ArrayList<MyTag> myTags;
    private RecyclerView rvMyTags;
    private MyTagsAdapter myTagsAdapter;
    private Activity activity;
    public LinearLayout llNoItems;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private RelativeLayout camera_overlay_layout;
    private ImageButton overlay_close_button;
    private Spinner spSorting;
    private MySpinnerAdapter mySpinnerAdapter;
    private TextView tvNoItem;
    /**
     * Spinner entries: index 0 is the default label from resources, followed by each distinct book
     * name in the order it first appears.
     */
    private ArrayList<String> bookName;
    private ArrayList<MenuModel> menuContent;
    /**
     * Static, so it is shared by every instance of this fragment; onViewCreated replaces it with a
     * new empty list.
     */
    private static ArrayList<MyTag> myStaticTags;
    private ImageView ivTouch;

    public static MyTagsFragment newInstance(int numPage) {

        return new MyTagsFragment();
    }

    public MyTagsFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return inflater.inflate(R.layout.fragment_mytags, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        myTags = new ArrayList<>();
        bookName = new ArrayList<>();
        myStaticTags = new ArrayList<>();
        llNoItems = (LinearLayout) view.findViewById(R.id.llNoItems);

        contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        // In Android, setting even a null click listener makes the view clickable, so it takes
        // touches that would otherwise reach views beneath it.
        contentLoadingProgressBar.setOnClickListener(null);
        tvNoItem = (TextView) view.findViewById(R.id.tvNoItems);
        ivTouch = (ImageView) view.findViewById(R.id.ivTouch);
        ivTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, HelpActivity.class));
            }
        });
        rvMyTags = (RecyclerView) view.findViewById(R.id.rvMyTags);
        myTagsAdapter = new MyTagsAdapter(getActivity(), this, myTags);
        rvMyTags.setAdapter(myTagsAdapter);

        spSorting = (Spinner) view.findViewById(R.id.spinner);
        mySpinnerAdapter = new MySpinnerAdapter(getActivity(), this, bookName);
        spSorting.setAdapter(mySpinnerAdapter);
        // Each selection redraws the adapter from the unfiltered copy; it is ignored while no tags
        // are loaded.
        spSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (myStaticTags.size()!=0) {
                    // The spinner position indexes bookName directly, because the spinner adapter
                    // is built from that list.
                    getFilteredPages(myStaticTags, bookName.get(i));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        final StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rvMyTags.setLayoutManager(gaggeredGridLayoutManager);

        camera_overlay_layout = (RelativeLayout) view.findViewById(R.id.camera_overlay_layout);
        // Made clickable, so taps on the open overlay do not reach the list beneath it.
        camera_overlay_layout.setOnClickListener(null);
        overlay_close_button = (ImageButton) view.findViewById(R.id.overlay_close_button);
        overlay_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Closing hides the overlay, clears CampaignManager's data and sets the static
                // paging flag on NonSwipeableViewPager back to true.
                camera_overlay_layout.setVisibility(View.GONE);
                //Stop tracking
                CampaignManager.clearData();
                NonSwipeableViewPager.enabled = true;
            }
        });

        contentLoadingProgressBar.show();

        getLoaderManager().initLoader(ITEMLIST_LOADER, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        if (getActivity() != null) {
            // Selection arguments are bound as strings; rows are sorted by timestamp, newest
            // first.
            return new CursorLoader(getActivity(), MyContract.Tags.CONTENT_URI,
                    MyContract.Tags.PROJECTION_ALL,
                    "tag_status = ? AND is_not_downloaded = ?",
                    new String[]{"1", "0"},
                    "timestamp DESC");

        }
        return null;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // An empty result shows the no-items view and empties myTags, so
        // synchronizeWithFileSystem checks no stale tags.
        if (myTagsAdapter != null && cursor != null && cursor.moveToFirst()) {
            myTags.clear();
            myStaticTags.clear();

            while (!cursor.isAfterLast()) {

                MyTag myTag = new MyTag();
                // Columns are read by position 0 to 10 in the order of PROJECTION_ALL.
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
                myTags.add(myTag);
                // Both lists hold the same MyTag objects, so a status change made by
                // synchronizeWithFileSystem shows up in both.
                myStaticTags.add(myTag);
                cursor.moveToNext();
            }

            if (myTags.size() != 0) {
                llNoItems.setVisibility(View.GONE);
                rvMyTags.setVisibility(View.VISIBLE);
                spSorting.setVisibility(View.VISIBLE);
                myTagsAdapter.reloadData(myTags);
                // The names are rebuilt on every load. Example: book names A, B, A, C give the
                // entries default, A, B, C. j counts the names added, so each insert lands at the
                // end of the list.
                bookName.clear();
                bookName.add(0, getString(R.string.default_bookName_value));
                int j = 0;
                for (int i = 0; i < myTags.size(); i++) {
                    if (!bookName.contains(myTags.get(i).getBookName())) {
                        bookName.add(++j, myTags.get(i).getBookName());
                    }
                }
                mySpinnerAdapter.reloadData(bookName);
            }
        } else {
            myTags.clear();
            llNoItems.setVisibility(View.VISIBLE);
            rvMyTags.setVisibility(View.GONE);
            spSorting.setVisibility(View.GONE);
        }
        contentLoadingProgressBar.hide();
        // On an empty result this gets an empty list, sends an empty update and checks nothing.
        synchronizeWithFileSystem(myTags);

    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Only logged; the adapter keeps its current list.
        FileLog.i(TAG, "onLoaderReset");
    }

    /**
     * Both the parameter and the local list hide the fields of the same names, so filtering never
     * changes the field myTags, only what the adapter shows.
     */
    private void getFilteredPages(ArrayList<MyTag> myStaticTags, String s) {
        ArrayList<MyTag> myTags = new ArrayList<>();

        if(myStaticTags.size()!=0) {
            // The default entry shows the full list; any other name keeps the tags whose stored
            // book name equals that name.
            if (s.equals(getString(R.string.default_bookName_value))) {
                myTagsAdapter.reloadData(myStaticTags);
            }
            else {
                int j = 0;
                for (int i = 0; i < myStaticTags.size(); i++) {
                    if (s.equals(myStaticTags.get(i).getBookName())) {
                        // j always equals the current size, so each match is appended, and the
                        // timestamp order of the unfiltered list is kept.
                        myTags.add(j, myStaticTags.get(i));
                        ++j;
                    }
                }
                myTagsAdapter.reloadData(myTags);
            }
        }
    }

    /**
     * Each tag's file path is built from its book id, its trackable name and that name plus
     * ".txt". Tags whose file is absent get status 0 and are sent to DBService in a single update
     * call. A null path ends the method before any update is sent, even for tags already
     * collected.
     */
    private void synchronizeWithFileSystem(List<MyTag> myTags) {
        ArrayList<MyTag> myTagsWrongFile = new ArrayList<>();
        for (int i = 0; i < myTags.size(); i++) {
            MyTag myTag = myTags.get(i);
            String imageTargetFile = MyUtils.getTagDirFile(myTag.getBookId(), myTag.getTrackableName(), myTag.getTrackableName() + ".txt");
            if (imageTargetFile == null) {
                return;
            }
            File fileText = new File(imageTargetFile);
            if (!fileText.exists()) {
                // Changes the shared MyTag object, so the list in memory also shows status 0.
                myTags.get(i).setTagStatus(0);
                myTagsWrongFile.add(myTags.get(i));
            }
        }
        DBService.actionUpdateTags(activity, myTagsWrongFile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when tags are loaded, which avoids an empty update on every resume.
        if (myTags != null && myTags.size() > 0) {
            synchronizeWithFileSystem(myTags);
        }
    }


    @Override
    public void onClick(View view, int position) {
        // The adapter must store the MyTag in the clicked view's tag; without it, the click does
        // nothing.
        MyTag myTag = (MyTag) view.getTag();
        if (myTag == null) {
            return;
        }

        String fileText = myTag.getTrackableName() + ".txt";
        String pathText = MyUtils.getTagDirFile(myTag.getBookId(), myTag.getTrackableName(), fileText);
        if (pathText == null) {
            return;
        }
        File fileText1 = new File(pathText);

        // The same .txt file checked by synchronizeWithFileSystem is read as JSON here; a null
        // result leaves the overlay hidden and does nothing.
        JSONObject jsonObject = MyUtils.readFileFromPath(fileText1);
        if(jsonObject != null) {
            camera_overlay_layout.setVisibility(View.VISIBLE);
            // CampaignManager builds the Tag from the JSON and is given the overlay layout.
            Tag tag = CampaignManager.initialize(activity, camera_overlay_layout, jsonObject);

            if (!tag.getMenuModels().isEmpty()) {
                // Only the first menu model decides: if it has exercises, the exercise screen
                // opens; otherwise the menu list opens. A tag with no menus goes to handleScan
                // only when isValidScan() is true.
                if (tag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                    //start Exercise activity
                    runMenuExerciseActivity(tag);
                } else {
                    //start MenuList activity
                    runMenuListActivity(tag.getMenuModels(), tag);
                }
            } else {
                if (CampaignManager.isValidScan()) {
                    CampaignManager.handleScan(tag);
                }
            }
        }

    }

    /**
     * Data reaches the next screen through the DataHolder singleton rather than intent extras;
     * menu titles are set to an empty string.
     */
    private void runMenuExerciseActivity(final Tag tag) {
        ArrayList<Exercise> exercises = tag.getMenuModels().get(0).getExerciseArrayList();

        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exercises);
        DataHolder.getInstance().setMenuTitles("");

        Intent intent = new Intent(activity, MenuListExerciseActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only the tag is stored in DataHolder; menuModels is checked for null only.
     */
    private void runMenuListActivity(final List<MenuModel> menuModels, final Tag tag) {
        if (menuModels != null) {
            DataHolder.getInstance().setTag(tag);
            Intent intent = new Intent(activity, MenuListOneActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * A cancellable dialog, so Back or a tap outside closes it as well as its one button.
     */
    public void showPopupToScanThePage() {
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    alertDialog.setTitle(getActivity().getResources().getString(R.string.scan_page_popup_msg));
    alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.scan_page_popup_btn), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            alertDialog.create().cancel();
        }
    });
    alertDialog.show();
}
}
