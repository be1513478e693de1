package com.garriza.campaign137;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.ArrayList;

/**
 * Main activity of the color exercise, pages through the exercises and
 * shows the re-start dialog.
 * @see {@link #showDialogForReset} will show the dialog for resetting the activity
 */
public class MainActivityColor extends AppCompatActivity implements Communicator {

    /**
     * Static so the click listener and other instances reach the same pager; it points at the
     * pager of the most recently created activity.
     */
    private static ViewPager viewPager;

    private TextView tvHeading;
    private ImageButton leftSwipe, rightSwipe;

    private CampData campData;
    private String campaignName;
    private ArrayList<Exercise> exerciseData;

    private FilterDialog filterDialog;
    private ExercisePagerAdapter pagerAdapter;


    /**
     * list of fragment used in view pager, created to use inside various methods
     */
    static SparseArray<PagerItemFragment> registeredFragments = new SparseArray<PagerItemFragment>();

    /**
     * Set to the latest activity in onCreate and cleared when that activity is destroyed.
     */
    private static Context context;

    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_color);
        setUpActionBar();

        context = this;
        Intent intent = getIntent();
        // The intent must carry "camp_data"; without it campData is null and the next line throws.
        campData = intent.getParcelableExtra("camp_data");
        exerciseData = campData.getExerciseData();
        campaignName = campData.getCampaignName();

        // Called again once campaignName is read, because the first call runs while the name is
        // still null and sets no title.
        setUpActionBar();

        tvHeading = (TextView) findViewById(R.id.tvHeading);
        if (DataHolder.getInstance().getExerciseHeading() != null) {
            tvHeading.setText(Html.fromHtml(DataHolder.getInstance().getExerciseHeading()));
        }

        rightSwipe = (ImageButton) findViewById(R.id.ibRight);
        rightSwipe.setOnClickListener(clickListener);

        leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
        leftSwipe.setOnClickListener(clickListener);

        // With a single exercise there is no next page, so the right button starts hidden; the
        // left button is left as the layout sets it.
        int visibility = (exerciseData.size() - 1 == 0) ? View.GONE : View.VISIBLE;
        rightSwipe.setVisibility(visibility);

        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), getApplicationContext(), exerciseData);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(PageChangeListener);
    }


    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reset) {
            showDialogForReset();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method will show the dialog for resetting the activity.
     */
    private void showDialogForReset() {
        showDialogForReset(getResources().getString(R.string.re_start_title_activity),
                getResources().getString(R.string.re_start_message_activity),
                DataHolderResult.PlayDialogAudio.playReStartAudio);
    }


    /**
     * Closes any open dialog and shows a new one with the given title and message
     */
    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Only one dialog is kept; any earlier one is dismissed and dropped before a new one is
        // made.
        if (filterDialog != null) {
            if (filterDialog.isShowing())
                filterDialog.dismiss();
            filterDialog = null;
        }
        // No dialog is shown while campaign data is missing, so a later dialogResponseOnYes would
        // find filterDialog null.
        if (campData != null && exerciseData != null && title != null && message != null) {
            filterDialog = new FilterDialog(this, title, message, true, playDialogAudio);
            filterDialog.show();
        }
    }

    /**
     * Method to reset the exercise, the current page and its neighbouring
     * pages need to be reset
     */
    public void resetExercise() {
        pagerAdapter.notifyDataSetChanged();

        // Resets the selected page and its neighbours on each side, clamped at the first and last
        // page, since the adapter keeps those pages alive.
        int start = (selectedItem == 0) ? selectedItem : selectedItem - 1;
        // On the last page end equals selectedItem, so the loop never asks for a page past the
        // end.
        int end = (selectedItem == pagerAdapter.getCount() - 1) ? selectedItem : selectedItem + 1;

        // Each page in the range must be registered, or the cast result is null and resetAll
        // throws.
        for (int i = start; i <= end; i++) {
            ((PagerItemFragment) getRegisteredFragment(i)).resetAll();
        }
    }

    /**
     * Method will setup title and home key in the Action Bar
     */
    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (campaignName != null)
                actionBar.setTitle(Html.fromHtml(campaignName));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Forwards window focus changes to the currently selected page
     *
     * @param hasFocus true if the window has focus, otherwise false
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ((PagerItemFragment) getRegisteredFragment(selectedItem)).onWindowFocusChanged(hasFocus);
    }

    /**
     * Method will close the current activity
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void updateResource() {

    }

    @Override
    public void communicate() {

    }

    /**
     * On user approval on dialog dismiss the dialog and
     * reset the activity
     */
    @Override
    public void dialogResponseOnYes() {
        // Relies on the dialog built by showDialogForReset still being referenced here.
        filterDialog.dismiss();
        resetExercise();
    }

    /**
     * Called when a new page is selected; hides the left button on the
     * first page and the right button on the last page
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            // selectedItem is the single record of the current page; the buttons and reset both
            // read it.
            selectedItem = position;

            leftSwipe.setVisibility((selectedItem == 0) ? View.GONE : View.VISIBLE);

            // Compares against the exercise count, so the last page hides the right button.
            rightSwipe.setVisibility((selectedItem == exerciseData.size() - 1) ? View.GONE : View.VISIBLE);
        }

        // This method will be invoked when the current page is scrolled
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        // Called when the scroll state changes:
        // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Method will be called on click event of left and right buttons for
     * switching view to another exercise
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibLeft) {
                // The button is hidden on the first page, so this never goes below zero through
                // normal use.
                viewPager.setCurrentItem(selectedItem - 1);

            } else if (v.getId() == R.id.ibRight) {

                viewPager.setCurrentItem(selectedItem + 1);
            }
        }
    };

    @Override
    public void dialogResponseOnNo() {

    }

    /**
     * it will first check whether dialog is showing, if yes cancel it
     * and also stop media player if playing any sound
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Audio is released only when a dialog is open, then the dialog is cancelled.
        boolean isDialogOpen = (filterDialog != null && filterDialog.isShowing());

        if (isDialogOpen) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }

        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (context == this) {
            context = null;
        }
        if (viewPager != null && viewPager == findViewById(R.id.viewPager)) {
            viewPager = null;
        }
    }
}
