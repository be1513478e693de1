/*
 * Shows a parsed campaign as a swipeable set of exercise pages. onCreate reads the CampData packed
 * under CampaignLauncher.CAMPDATA; without it only an error dialog appears, and with it the action
 * bar, arrow buttons and pager are set up. selectedItem, updated by the page listener, is the
 * shared state the arrow buttons step from. Each page change hides the keyboard, updates the
 * arrows and starts that exercise's audio through the shared PlayingAudio instance, which the
 * pause, stop, destroy and back paths all pause.
 */
package com.garriza.campaign190;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign190.model.CampData;
import com.garriza.campaign190.model.Exercise;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "MainActivity";
    /**
     * Static, so it outlives any single activity instance. ExercisePagerAdapter.getItem puts each
     * fragment it creates here under its page position, replacing any earlier entry for that
     * position.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    public CampData campData;
    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    private ExercisePagerAdapter pagerAdapter;
    private ViewPager pager;
    private ImageButton leftSwipe, rightSwipe;
    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // No content view is set in this branch, so none of the view fields are assigned. Tapping
        // OK closes the dialog and finishes the activity.
        if(campData == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Something went wrong");
            alertDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            MainActivity.this.finish();
                        }
                    });

            alertDialog.show();
        } else if(campData !=null){
            // Order matters: the layout must be inflated before showActionBar, the button lookups
            // and setCustomPagerAdapter, which all find views in it. The buttons must also be
            // assigned before setCustomPagerAdapter sets the right button's visibility.
            setContentView(R.layout.activity_main190);
            campaignName = campData.getCampaignName();
            exerciseData = campData.getExercises();
            showActionBar();
            rightSwipe = (ImageButton) findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(this);
            leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
            leftSwipe.setOnClickListener(this);
            setCustomPagerAdapter();

            // Plays the first page's audio here because onPageSelected does not fire for the
            // starting page. An empty exercise list has no first page to play.
            if(!exerciseData.isEmpty() && !exerciseData.get(0).getExercise_audio_uri().equals("")) {
                playMediaFile(exerciseData.get(0).getExercise_audio_uri());
            }
        }
    }

    private void hideKeyboard() {
        // Uses the focused view's window token. With no focused view there is nothing to hide, and
        // the call does nothing.
        View view = MainActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        // Steps from selectedItem, the last page reported by onPageSelected. ViewPager clamps an
        // out-of-range index, so pressing left on the first page or right on the last keeps the
        // current page.
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        }
    }

    public void setCustomPagerAdapter() {
        // Set once before any page change: with a single exercise, 0 equals size - 1 and the right
        // button is removed from the layout, while longer lists start with it visible. Later
        // updates come from onPageSelected, which uses INVISIBLE instead.
        rightSwipe.setVisibility((selectedItem == exerciseData.size() - 1) ? View.GONE : View.VISIBLE);
        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(PageChangeListener);
        pager.setOffscreenPageLimit(-1);
    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position is stored both here, for the arrow buttons, and in DataHolder's shared
            // instance.
            selectedItem = position;
            DataHolder.getInstance().setSelectedPosition(position);
            hideKeyboard(); // We are hiding the keyboard when user scroll to another page
            // In case of first page disabling left navigation button & in case of last page disabling  right navigation button

            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(position == (exerciseData.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            // playMediaFile skips null or empty paths, so pages without audio start nothing here.
            playMediaFile(exerciseData.get(position).getExercise_audio_uri()); // We are auto playing the audio file present on that question
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().pauseMediaPlayer();
        // Clearing empties the list also held by campData and by the pager adapter; a recreated
        // screen reads it again from the intent, so only a finish clears it.
        if (exerciseData != null && isFinishing()) {
            exerciseData.clear();
            exerciseData = null;
        }
    }

    @Override
    public void onBackPressed() {
        PlayingAudio.getInstance().pauseMediaPlayer();
        super.onBackPressed();
    }

    public void showActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true); // Back button on left side
        supportActionBar.setTitle(campData.getCampaignName());
        supportActionBar.setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.camp190_actionbar_color)));
    }

    // this will intercept all clicks on toolbar items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves like back, pausing audio before leaving. Other items return
        // false and are left to other handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();  // for going back
                return true;
            default:
                return false;
        }
    }

    public void playMediaFile(String audioFilePath) {
        // Null and empty paths are ignored. The completion listener has no body, so nothing
        // happens when playback ends.
        if (audioFilePath != null && !audioFilePath.equals("")) {
            PlayingAudio.getInstance().playMediaPlayer(audioFilePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }
}
