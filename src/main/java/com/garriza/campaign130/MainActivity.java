/*
 * Shows a campaign taken from the launching intent as a ViewPager of exercise pages, with left and
 * right arrow images that step one page and hide at either end. onCreate sets up the image loader,
 * finds the views, loads the data and plays the heading audio through the shared PlayingAudio
 * player. setupViews must run before loadPager, because loadPager writes to the title and the
 * right arrow. A reset menu item opens a dialog whose second button resets every created page and
 * restarts the audio. The playback position is saved in onPause and restored in onResume.
 */
package com.garriza.campaign130;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator {
    /**
     * pageSelectedIndex is the current page and drives both arrows' visibility; selectedItem only
     * mirrors it.
     */
    private int selectedItem = 0,pageSelectedIndex=0;
    private ImageView ivRightSwipe, ivLeftSwipe;
    private TextView tvTitle;
    private ViewPager mPager;
    private ExercisePagerAdapter exercisePagerAdapter;
    private ArrayList<Exercises> exercises=new ArrayList<>();
    private CampaignContent campaignContent = new CampaignContent();
    private ImageLoader imageLoader;
    private boolean pageEnd;
    private MyCustomDialog myCustomDialog;
    /**
     * Playback position in milliseconds and a flag, set together in onPause when audio was
     * playing; onResume consumes both.
     */
    int playbackPosition=0;
    private boolean playbackStatus=false;

    public MainActivity(){ }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp130_activity);
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, configured with library defaults bound to the
        // application context rather than to this activity.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        imageLoader.init(config);
        setupViews();
        setCampaignData();
        playAudio();
    }

    public void setupViews() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(swipeButtonClickListener);

        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(swipeButtonClickListener);
        // At creation the index is 0, so there is no previous page and the left arrow starts
        // hidden.
        if (pageSelectedIndex==0)
            ivLeftSwipe.setVisibility(View.INVISIBLE);

    }

    public void setCampaignData() {
        // Replaces the empty default. If the extra is missing this is null, and the screen keeps
        // its empty views with no pager, title or action bar setup.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        if(campaignContent!=null){
        exercises = campaignContent.getExercises();
        showActionBar();
        loadPager();}
    }
    
    public void loadPager() {
        if (exercises != null) {

            tvTitle.setText(Html.fromHtml(campaignContent.getExercise_title()));
            tvTitle.setTextSize(18.0F);

            // The adapter is stored in an instance field, so it lives only as long as this activity.
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);

            mPager.setAdapter(exercisePagerAdapter);
            // With one exercise the count is 1, so the last index is 0, which equals the starting
            // index, and the arrow is hidden; with three exercises it shows.
            if (pageSelectedIndex == exercisePagerAdapter.getCount() - 1)
                ivRightSwipe.setVisibility(View.INVISIBLE);
            else
                ivRightSwipe.setVisibility(View.VISIBLE);

        }
    }

    View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both arrows step one page from pageSelectedIndex; each arrow is hidden at its own
            // end, so a click normally stays within the pages.
            int id = v.getId();
            if (id == R.id.ivRightSwipe) {
                if (mPager != null) {
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                }
            } else if (id == R.id.ivLeftSwipe) {
                if (mPager != null)
                    mPager.setCurrentItem(pageSelectedIndex - 1);
            }
        }
    };

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        boolean callHappened;

        @Override
        public void onPageSelected(int position) {
            pageSelectedIndex = position;
            selectedItem = position;
            // The index is never negative here, so every selection shows the right arrow; hiding
            // it again on the last page is left to onPageScrollStateChanged.
            if (pageSelectedIndex >= 0) {
                ivRightSwipe.setVisibility(View.VISIBLE);
            }
            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);
            } else
                ivLeftSwipe.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == pageSelectedIndex) {
                if (exercisePagerAdapter != null) {

                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // With three pages, reaching index 2 makes 2 equal 3 - 1 and hides the right arrow.
            // The adapter is never null here because loadPager assigns it before adding this
            // listener.
            if (pageSelectedIndex == (exercisePagerAdapter.getCount() - 1)) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camp130_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The Up arrow goes back. With no break or return, execution carries on, and since home is
        // not the reset item it ends at the superclass call.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
        }
        if (id == R.id.action_reset_page) {
            showDialogForReset();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void showDialogForReset() {
        // Non-null content and exercises mean loadPager ran, so mPager is set by the time
        // resetExercise follows from this dialog.
        if (campaignContent!=null && exercises!=null) {
            myCustomDialog = new MyCustomDialog(this, getString(R.string.reset_title), getString(R.string.reset_message));
            myCustomDialog.show();
        }
    }

    public void resetExercise() {
           // Pages not yet created have no fragment, so only existing ones are reset; the heading
           // audio then restarts from the beginning.
           ExercisePagerAdapter exercisePagerAdapter = (ExercisePagerAdapter) mPager.getAdapter();
        for (int i=0;i<exercisePagerAdapter.getCount();i++){
            if (exercisePagerAdapter.getFragment(i) != null)
                exercisePagerAdapter.getFragment(i).resetFragment();
        }
        replayAudio();
    }
    public void playAudio() {
        // onCreate calls this even when the intent extra was missing, so campaignContent may be
        // null; then nothing is played.
        if (campaignContent != null && campaignContent.getHeading_audio() != null) {
            // The completion listener is empty, so nothing follows the end of the heading audio.
            PlayingAudio.getInstance().playMediaPlayer( campaignContent.getHeading_audio(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        }
    }
    public void showActionBar() {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(campaignContent.getCampaign_name());
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.camp130_actionbar_background));
        actionBar.setBackgroundDrawable(colorDrawable);
    }

    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
        onResume();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
        resetExercise();
    }

    void replayAudio() {
        // Pausing and then seeking to 0 restarts the heading from the start; if the shared player
        // is null, nothing plays.
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.mediaPlayer != null) {
            PlayingAudio.mediaPlayer.seekTo(0);
            PlayingAudio.mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the reset dialog is open, the player is released rather than paused, no position
        // is saved, and the dialog is cancelled below. Otherwise a playing track is paused and its
        // position is recorded, for example 4200 ms, which onResume seeks back to.
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            PlayingAudio.getInstance().releaseMediaPlayer();

        } else {
            if (PlayingAudio.mediaPlayer!=null && PlayingAudio.mediaPlayer.isPlaying()) {
                playbackPosition = PlayingAudio.mediaPlayer.getCurrentPosition();
                PlayingAudio.mediaPlayer.pause();
                playbackStatus = true;
            }
        }
        if (myCustomDialog != null && myCustomDialog.isShowing())
            myCustomDialog.cancel();
        }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when onPause recorded playback and the player is idle; clearing the flag
        // stops a later resume from seeking again.
        if(playbackStatus && PlayingAudio.mediaPlayer!=null && !PlayingAudio.mediaPlayer.isPlaying()) {
            PlayingAudio.mediaPlayer.seekTo(playbackPosition);
            PlayingAudio.mediaPlayer.start();
            playbackStatus=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().pauseMediaPlayer();
        // exercises is the list taken from the intent data, so clearing it empties that shared
        // list; a recreated screen reads it again, so only a finish clears it.
        if (isFinishing())
            exercises.clear();
        }
}
