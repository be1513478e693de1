/*
 * Shows the campaign from the camp_data extra as a paged set of exercises, one PagerItemFragment
 * per Exercise. The screen has previous/next buttons, four brush color buttons and a menu for
 * trace, write and reset. Pages are found by the FragmentManager tags that FragmentPagerAdapter
 * assigns, and color and reset actions reach each page that has a live fragment. Orientation,
 * brush color and the menu-hide flag go through DataHolder. A reset is confirmed in a FilterDialog
 * and continues through the Communicator callbacks.
 */
package com.garriza.campaign179;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.Stack;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,Communicator {

    private CampData campData;
    /**
     * Filled by PagerAdapter.getItem with each page fragment it creates; because it is static, all
     * instances of this activity share it.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    public boolean saveToHistory;
    /**
     * Index of the current page, kept in step by onPageScrolled and used by the next/previous
     * buttons and the menu actions.
     */
    private int selectedItem = 0;
    private FilterDialog filterDialog;
    private Stack<Integer> pageHistory;
    public boolean toBackpress = false;
    private ViewPager pager;
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private PagerAdapter pagerAdapter;
    private ImageButton redbtn, bluebtn, greenbtn, orangebtn;
    private ImageButton bNext, bPrevious;
    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without the extra there is no campaign, so onCreate returns before any layout is set.
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null) {
            return;
        }
        orientation = campData.getOrientaion();
        // Only 1 and 0 are handled; any other value leaves both the requested orientation and the
        // DataHolder value unchanged.
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            DataHolder.getInstance().setOrientaion(1);
        } else if (orientation == 0) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DataHolder.getInstance().setOrientaion(0);
        }

        setContentView(R.layout.camp179_main);
        redbtn = (ImageButton) findViewById(R.id.red);
        bluebtn = (ImageButton) findViewById(R.id.blue);
        greenbtn = (ImageButton) findViewById(R.id.green);
        orangebtn = (ImageButton) findViewById(R.id.orange);
        showActionBar();
        redbtn.setOnClickListener(this);
        bluebtn.setOnClickListener(this);
        greenbtn.setOnClickListener(this);
        orangebtn.setOnClickListener(this);

        bNext = (ImageButton) findViewById(R.id.ibNext);
        bNext.setOnClickListener(clickListener);
        bPrevious = (ImageButton) findViewById(R.id.ibPrevious);
        bPrevious.setOnClickListener(clickListener);

        // selectedItem is 0 here, so previous starts hidden; next starts hidden only when there is
        // a single exercise.
        bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
        bNext.setVisibility(selectedItem == campData.getExercises().size() - 1 ? View.GONE : View.VISIBLE);

        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), campData.getExercises());
        pager.setAdapter(pagerAdapter);
        // Keeps up to 50 pages on each side of the current one attached, so getFragmentByPosition
        // can still find their fragments for color and reset updates.
        pager.setOffscreenPageLimit(50);
        pageHistory = new Stack<>();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe, with the left-most visible page
                // as position. selectedItem and the button visibility therefore follow the drag,
                // and the history can get many pushes per swipe.
                selectedItem = position;
                bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
                bNext.setVisibility(selectedItem != campData.getExercises().size() - 1 ? View.VISIBLE : View.GONE);
                if (saveToHistory)
                    pageHistory.push(selectedItem);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        saveToHistory = true;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The end buttons are hidden on the first and last page, so these steps stay between 0
            // and count-1 when used from the buttons.
            if (view.getId() == R.id.ibPrevious) {
                pager.setCurrentItem(selectedItem - 1);
            } else if (view.getId() == R.id.ibNext) {
                pager.setCurrentItem(selectedItem + 1);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.camp_menu, menu);
        final MenuItem write = menu.findItem(R.id.write);
        final MenuItem trace = menu.findItem(R.id.trace);

        // Only the value 1 hides both items; 0 or any other value leaves them visible.
        if (DataHolder.getInstance().getIsMenuOptionsHide() == 1) {
            write.setVisible(false);
            trace.setVisible(false);
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Looked up before the id checks; the trace and write branches cast it to
        // PagerItemFragment.
        Fragment fr = getFragmentByPosition(selectedItem);


        // After onBackPressed the method does not return, so control falls through to the
        // remaining checks and to super.
        if (id == android.R.id.home) {
            toBackpress = true;
            onBackPressed();
        }
        if (id == R.id.action_reset_page) {
            dialogOnResetExercise();
            return true;
        }
        // Trace passes 0 and write passes 1 to the page's backgroundSet.
        if (id == R.id.trace) {
            ((PagerItemFragment) fr).backgroundSet(0);
        } else if (id == R.id.write) {
          ((PagerItemFragment) fr).backgroundSet(1);
        }


        return super.onOptionsItemSelected(item);
    }

    public void dialogOnResetExercise() {
        String title = getResources().getString(R.string.re_start_title_activity);
        String msg = getResources().getString(R.string.re_start_message_activity);
        showDialogForReset(title, msg, DataHolderResult.PlayDialogAudio.playReStartAudio);
    }

    public void showActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(campData.getCampaignName());
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.camp179_actionbar_color)));

    }


    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Sets the brush color back to black and then resets each page that has a live fragment.
     */
    public void resetExercise() {
        DataHolder.getInstance().setColor(Color.BLACK);
        // Pages with no live fragment yet, which depends on the offscreen limit, are skipped.
        for (int i = 0; i <= campData.getExercises().size() - 1; i++) {
            Fragment page = getFragmentByPosition(i);
            if (page != null)
                ((PagerItemFragment) page).resetExercise();
        }
        // History restarts with only page 0, the page the pager is sent to.
        pageHistory.clear();
        pager.setCurrentItem(0);
        pageHistory.push(0);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.red)
            DataHolder.getInstance().setColor(Color.RED);
        if (v.getId() == R.id.blue)
            DataHolder.getInstance().setColor(Color.BLUE);
        if (v.getId() == R.id.orange)
            DataHolder.getInstance().setColor(Color.argb(255, 255, 158, 14));

        if (v.getId() == R.id.green)
            DataHolder.getInstance().setColor(Color.GREEN);

        // After a click on any color button, the current DataHolder color goes to the signature
        // pad of each live page.
        if (campData != null) {
            for (int i = 0; i <= campData.getExercises().size() - 1; i++) {
                Fragment page = getFragmentByPosition(i);
                if (page != null)
                    ((PagerItemFragment) page)
                            .setBrushColorOnSignaturePad(DataHolder.getInstance().getColor());
            }
        }
    }

    @Override
    public void communicate() {

    }

    private void showDialogForReset(String title, String msg, DataHolderResult.PlayDialogAudio action) {
        // Any earlier dialog is dismissed and dropped first, so only one reset dialog is
        // referenced at a time.
        if (filterDialog != null) {
            if (filterDialog.isShowing())
                filterDialog.dismiss();

            filterDialog = null;
        }

        // With a null title or message no dialog is shown and filterDialog stays null.
        if (title != null && msg != null) {
            filterDialog = new FilterDialog(MainActivity.this, title, msg, true, action);
            filterDialog.show();
        }
    }

    @Override
    public void dialogResponseOnYes() {
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {
    }

    @Override
    public void updateResource() {

    }

    /**
     * Masks the screen size bits and compares them: large and extra-large layouts count as
     * tablets, while normal and small layouts do not.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns null when the page's fragment has not been created yet or has been removed.
     */
    public Fragment getFragmentByPosition(int position) {
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        // PagerAdapter does not override getItemId, so FragmentPagerAdapter's default returns the
        // position; the tag for page 2 ends in ":2".
        final int pagerId = pager.getId();

        // Getting item id from getItemId method
        long itemId = pagerAdapter.getItemId(position);
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pagerId>:<itemId>"
        String tag = "android:switcher:" + pagerId + ":" + itemId;
        fragment = fm.findFragmentByTag(tag);
        return fragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isDialogShowing = false;
        // The media player is released only if the reset dialog was on screen; the dialog is then
        // cancelled.
        if (filterDialog != null && filterDialog.isShowing()) {
            isDialogShowing = true;
        }
        if (isDialogShowing) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }

        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageHistory != null && !pageHistory.isEmpty()) {
            pageHistory.empty();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
