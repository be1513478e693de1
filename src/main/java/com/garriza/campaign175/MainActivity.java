/*
 * Shows a campaign's exercises one per page in a ViewPager, with arrow buttons, a check button, a
 * reset menu and heading audio for each page. onCreate takes CampData from the camp_data intent
 * extra and connects the pager to ExercisePagerAdapter. The adapter records each page fragment in
 * the static registeredFragments, so the check button and reset can reach a fragment by position.
 * selectedItem, kept current by the page listener, is the index every action uses. Audio goes
 * through the shared PlayingAudio player, which is paused and resumed with the activity lifecycle.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign175.Model.CampData;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator {

    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    /**
     * Shared across instances and filled by ExercisePagerAdapter as pages are created or restored;
     * a position that was never added returns null.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    /**
     * Static so other classes can reach the pager; onDestroy clears it only when it still refers
     * to this activity's own view.
     */
    public static ViewPager pager;
    private ExercisePagerAdapter pagerAdapter;
    private ImageButton leftSwipe;
    private ImageButton rightSwipe;
    public CampData campData;
    public int playbackPosition = 0;
    private int selectedItem = 0;
    /**
     * True while playback that onPause paused is waiting to be resumed.
     */
    private boolean playbackStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra("camp_data");
        // Without data the screen stays empty and only an error dialog is shown; tapping OK closes
        // the activity.
        if (campData == null) {
            final AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
            adb.setTitle("Error");
            adb.setMessage("Something went wrong");
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    MainActivity.this.finish();
                }
            });
            adb.show();
        } else {
            if (campData != null) {
                setContentView(R.layout.activity_main175);
                campaignName = campData.getCampaignName();
                exerciseData = campData.getExercises();
                setUpActionBar();
                rightSwipe = (ImageButton) findViewById(R.id.ibRight);
                rightSwipe.setOnClickListener(this);
                leftSwipe = findViewById(R.id.ibLeft);
                leftSwipe.setOnClickListener(this);
                Button btCheck = findViewById(R.id.btCheck);
                btCheck.setOnClickListener(this);
                pager = (ViewPager) findViewById(R.id.viewPager);
                pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
                pager.setAdapter(pagerAdapter);
                pager.addOnPageChangeListener(PageChangeListener);
                // selectedItem is 0 here, so with a single exercise the right arrow starts hidden,
                // since 0 equals the count minus 1.
                rightSwipe.setVisibility(selectedItem == pagerAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                // get(0) would throw on an empty list, so the first page's audio is played only
                // when there is at least one exercise.
                if (!exerciseData.isEmpty()) {
                    playAudio(0);
                }
            }
        }
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camp175_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back and reset opens a confirmation dialog; the result of super is returned
        // in every case.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_reset_page) {
            showDialogForReset();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialogForReset() {

        if (campData != null && exerciseData != null) {
            showDialogForResetDialog(getResources().getString(R.string.re_start_title_activity),
                    getResources().getString(R.string.re_start_message_activity),
                    DataHolderResult.PlayDialogAudio.playReStartAudio);
        }
    }

    private FilterDialog filterDialog;

    private void showDialogForResetDialog(final String title, final String message, final DataHolderResult.PlayDialogAudio playAudioInfo) {

        // Any earlier dialog is dismissed and dropped first, so at most one reset dialog exists at
        // a time.
        if (filterDialog != null) {
            if (filterDialog.isShowing())
                filterDialog.dismiss();
            filterDialog = null;
        }
        if (title != null && message != null) {
            filterDialog = new FilterDialog(this, title,
                    message, true, playAudioInfo);
            filterDialog.show();
        }
    }


    @Override
    public void communicate() {

    }

    @Override
    public void dialogResponseOnYes() {
        // Relies on filterDialog having been created by showDialogForResetDialog before this
        // response arrives.
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    @Override
    public void updateResource() {

    }

    /**
     * Clears selections and cell state on every exercise, not only the current one, and then
     * refreshes the pages held in memory.
     */
    private void resetExercise() {
        for (Exercise exercise : exerciseData) {
            exercise.setCurrentSelections(new ArrayList<Integer>());
            for (Cell cell : exercise.getCells()) {
                cell.setStatus(0);
                cell.setCorrectlyAttempted(false);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Pages from one before to one after the current page are reset, clamped to the ends,
        // matching the neighbours a ViewPager keeps by default. With 5 pages, selectedItem 0 gives
        // pages 0 to 1, 2 gives 1 to 3, and 4 gives 3 to 4.
        int iteratingItem = selectedItem == 0 ? 0 : selectedItem - 1;
        int lastVisibleItem = (selectedItem == pagerAdapter.getCount() - 1) ? selectedItem : selectedItem + 1;
        for (int i = iteratingItem; i <= lastVisibleItem; i++) {
            ((PagerItemFragment) getRegisteredFragment(i)).resetFragment();
        }
        replayAudio();
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public CampData getCampData() {
        return campData;
    }

    /**
     * The campaign name is rendered as HTML, so markup in it shows as formatting; a null name
     * leaves the default title.
     */
    private void setUpActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (campData.getCampaignName() != null) {
                ab.setTitle(Html.fromHtml(campData.getCampaignName()));
            }
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (view.getId() == R.id.btCheck) {
            // The check button acts on the fragment for the current page, looked up by position in
            // registeredFragments.
            PagerItemFragment pagerItemFragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
            pagerItemFragment.onCheckButtonClick(view);
        }
    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps selectedItem in step with the pager before the arrows and audio use it; the
            // left arrow hides on the first page and the right arrow on the last.
            selectedItem = position;
            hideKeyboard();
            leftSwipe.setVisibility((selectedItem == 0) ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility((selectedItem == exerciseData.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            playAudio(selectedItem);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void playAudio(final int position) {
        // Exercises without heading audio play nothing and leave any current playback alone.
        if (exerciseData.get(position).getHeading_audio() == null)
            return;
        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(position).getHeading_audio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isDialogShowing = false;
        // With the reset dialog open, the player is released instead of paused, so nothing is
        // resumed later; otherwise the position of a playing track is saved for onResume.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                isDialogShowing = true;
            }
        }
        if (isDialogShowing) {
            PlayingAudio.getInstance().releaseMediaPlayer();

        } else {
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
                    PlayingAudio.getInstance().mediaPlayer.pause();
                    playbackStatus = true;
                }
            }
        }

        this.hideKeyboard();
        // The dialog is cancelled only after the audio decision above, because that decision
        // depends on whether the dialog was still showing.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.cancel();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only when onPause paused the player and the player still exists and is idle;
        // otherwise playbackStatus stays true, so a later resume can try again.
        if (playbackStatus) {
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                    PlayingAudio.getInstance().mediaPlayer.start();
                    playbackStatus = false;
                }
            }
        }
    }

    /**
     * Replays the current player from the start when the current exercise has heading audio.
     */
    void replayAudio() {

        if (exerciseData.get(selectedItem).getHeading_audio() == null) {
            return;
        } else {
            // Pauses first, then rewinds to 0 and starts, so the heading restarts from the
            // beginning whether or not it was playing.
            PlayingAudio.getInstance().pauseMediaPlayer();
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                PlayingAudio.getInstance().mediaPlayer.seekTo(0);
                PlayingAudio.getInstance().mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exerciseData is never set when the activity was started without campaign data; a
        // recreated screen reads the same list again from the intent, so only a finish clears it.
        if (exerciseData != null && isFinishing()) {
            exerciseData.clear();
        }
        exerciseData = null;
        // Another instance may have replaced the static pager, so it is cleared only when it is
        // still this activity's own view.
        if (pager == findViewById(R.id.viewPager)) {
            pager = null;
        }
        // Audio is paused on the way out because the shared player outlives the activity.
        PlayingAudio.getInstance().pauseMediaPlayer();
    }
}
