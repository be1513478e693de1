/*
 * Runs one exercise campaign as swipeable pages. onCreate wires the navigation buttons, reads a
 * parcelable CampaignContent from the launching intent, builds the custom action bar and the
 * ViewPager, and then starts the CampIntro screen. Each page is an AudioFragment, reached either
 * through PagerAdapter.getFragment or through the static registeredFragments array that the
 * adapter fills. Before the page changes or the screen is left, updateFragment stops the current
 * page's audio and recording and refreshes it. The Re-start button opens a FilterDialog; a yes
 * answer returns through the Communicator callback dialogResponseOnYes, which resets pages, goes
 * back to page 0 and deletes the user's recordings.
 */
package com.garriza.campaign143;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CampIntro;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements Communicator {
    private ImageButton ibLeft, ibRight;
    private Button btnCheck;
    private LinearLayout ll_next_previous;
    private ViewPager mPager;
    /**
     * Index last reported by onPageSelected; the arrow buttons move relative to this value, not to
     * mPager.getCurrentItem().
     */
    int pageSelectedIndex = 0;
    /**
     * Copied from the commonResources DataHolder in onPause and onStop; while it is true, those
     * callbacks leave the current page alone.
     */
    boolean isLaunchedOnce;
    /**
     * Set by onPageScrollStateChanged while the last page is selected, and cleared again by the
     * next onPageScrolled call.
     */
    boolean pageEnd;
    private PagerAdapter pagerAdapter;
    public ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private CampaignContent campaignContent = new CampaignContent();
    private FilterDialog filterDialog;
    ImageButton ibVideoView;
    ActionBar mActionBar;
    Button btnActionResetPage, btnActionChangeCampaignMode;
    /**
     * Being static, it outlives any one activity instance; an entry is replaced only when the
     * adapter stores a fragment at the same position.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private Fragment fragment;
    private ArrayList<String> userRecordingsUrls = new ArrayList<>();
    /**
     * Created on first use by playSounds and then reused; stop followed by reset returns it to the
     * idle state that setDataSource requires.
     */
    MediaPlayer mPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp143_audio_activity);
        // Must run before setCampaignData, because loadPager and the page listener use
        // ll_next_previous, ibRight and ibLeft, which are looked up here.
        setupViews();
        setCampaignData();
        // Called on every onCreate, including when the activity is recreated.
        lauchCampIntro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns the Re-start button back on each time the screen returns, undoing any earlier
        // disableResetButton.
        enableResetButton();
    }

    private void lauchCampIntro() {
        // The flag is set before startActivity, so the onPause and onStop caused by opening the
        // intro see true and do not stop the current page.
        com.example.commonResources.DataHolder.getInstance().setCampIntroLaunchedOnce(true);
        Intent intent = new Intent(this, CampIntro.class);
        intent.putExtra("campName", 143);
        intent.putExtra("noOfIntoSlides", 4);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLaunchedOnce = com.example.commonResources.DataHolder.getInstance().isCampIntroLaunchedOnce();
        if (!isLaunchedOnce) {
            updateFragment();
        }
        // If the reset dialog is up when the screen pauses, the shared PlayingAudio player is
        // released and then the dialog is cancelled.
        if (filterDialog != null && filterDialog.isShowing()) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLaunchedOnce = com.example.commonResources.DataHolder.getInstance().isCampIntroLaunchedOnce();
        if (!isLaunchedOnce) {
            updateFragment();
        }
    }

    /**
     * Reuses one player and registers the completion listener again on each call; nothing plays
     * when the current exercise's pre-recorded URI is null or empty.
     */
    private void playSounds() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        setMediaCompletionListener();
        if (exercises.get(pageSelectedIndex).getPre_recorded_audio_uri() != null &&
                !exercises.get(pageSelectedIndex).getPre_recorded_audio_uri().equals("")) {
            playAudio(exercises.get(pageSelectedIndex).getPre_recorded_audio_uri());
        }
    }

    /**
     * A failed setDataSource or prepare is logged, and the player is reset without being
     * started.
     */
    private void playAudio(String pre_recorded_audio_uri) {
        // Stops and resets a player that is still playing, so setDataSource is not called on a
        // started player.
        stopPreviousPlayingAudio();
        try {
            mPlayer.setDataSource(pre_recorded_audio_uri);
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.reset();
            return;
        }
        mPlayer.start();
        // The unqualified DataHolder is this package's class, not the commonResources one used for
        // the intro flag.
        DataHolder.getInstance().setAudioPlaying(true);
    }


    public void stopPreviousPlayingAudio() {
        if (mPlayer != null) {
            try {
                // Only a player that is currently playing is stopped and reset; any exception from
                // the player is caught and printed.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setMediaCompletionListener() {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After playback ends, the player is reset to idle and the playing flag is
                // cleared, so the next playAudio can set a new source.
                mPlayer.stop();
                mPlayer.reset();
                DataHolder.getInstance().setAudioPlaying(false);
            }
        });
    }


    public void setupViews() {
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        btnCheck = (Button) findViewById(R.id.btCheck);
        ll_next_previous = (LinearLayout) findViewById(R.id.ll_next_previous);
        ibLeft.setOnClickListener(onClickListener);
        ibRight.setOnClickListener(onClickListener);
        btnCheck.setOnClickListener(onClickListener);
    }

    public void setCampaignData() {
        // When the intent has no "camp_data" extra, exercises stays the empty list and neither the
        // action bar nor the pager is built.
        campaignContent = (CampaignContent) getIntent().getParcelableExtra("camp_data");
        if (campaignContent != null) {
            exercises = campaignContent.getExercises();

            setActionBar();

            loadPager();
        }
    }

    public void loadPager() {
        if (exercises != null) {
            // The adapter keeps this same list instance, so clearing exercises in onDestroy also
            // drops the adapter's count to zero.
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), exercises, campaignContent.getCampaign_name());
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(pagerAdapter);
            // With a single exercise, the previous/next row is removed and the right arrow is
            // hidden.
            if (exercises.size() == 1) {
                ll_next_previous.setVisibility(View.GONE);
                ibRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    // set actionbar
    private void setActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tvHead);
        // The campaign name is rendered as HTML, so markup in it is shown as formatting.
        mTitleTextView.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        mTitleTextView.setVisibility(View.VISIBLE);
        ImageButton buttonBack = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionResetPage.setText("Re-start");
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.VISIBLE);
        ibVideoView.setVisibility(View.GONE);
        btnActionResetPage.setEnabled(true);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page's audio and answer replay, and the activity's own player, are
                // stopped before the dialog opens, so they do not overlap the dialog's re-start
                // audio.
                int currentItem = mPager.getCurrentItem();
                Fragment fragment = pagerAdapter.getFragment(currentItem);
                ((AudioFragment) fragment).stopAudio();
                ((AudioFragment) fragment).stopAudioForAnsReplay();
                stopPreviousPlayingAudio();
                showDialogForReset(getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartAudio);
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void dialogResponseOnYes() {
        // The pages around the current one are reset before the jump to page 0, and the recording
        // files listed in DataHolder are then deleted.
        filterDialog.dismiss();
        updateFragmentWithoutPreRecorded();
        mPager.setCurrentItem(0);
        deleteUserRecordings();
    }

    private void deleteUserRecordings() {
        userRecordingsUrls = DataHolder.getInstance().getUserRecordingsUrls();
        if (userRecordingsUrls != null) {
            for (String recordingPath : userRecordingsUrls) {
                deleteRecordingFile(recordingPath);
            }
        }
    }

    public void deleteRecordingFile(String file_name) {
        final File file1 = new File(file_name);
        // Paths that no longer exist are skipped, and the result of delete is not checked.
        if (file1.exists()) {
            file1.delete();
        }
    }

    @Override
    public void dialogResponseOnNo() {
    }

    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playAudioCode) {
        // Any earlier dialog is dismissed and dropped, so at most one exists; if the title or
        // message is null, none is shown and filterDialog stays null.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (title != null && message != null) {
            filterDialog = new FilterDialog(this, title, message, true, playAudioCode);
            filterDialog.show();
        }
    }

    @Override
    public void communicate() {
    }

    @Override
    public void updateResource() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Stops the current page's audio and recording before the activity leaves.
        updateFragment();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        campaignContent = null;
        // A recreated screen reads the same list again from the intent, so only a finish clears it.
        if (isFinishing())
            exercises.clear();
        super.onDestroy();
    }

    /**
     * Each arrow stops the current page and then moves one step from pageSelectedIndex; for
     * example, Right on page 2 selects page 3.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibRight:
                    updateFragment();
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                    break;
                case R.id.ibLeft:
                    updateFragment();
                    mPager.setCurrentItem(pageSelectedIndex - 1);
                    break;
                case R.id.ivBack:
                    onBackPressed();
                    break;
            }
        }
    };

        // resets the current page and its direct neighbours
        public void updateFragmentWithoutPreRecorded() {
            if (mPager != null && pagerAdapter!=null) {
                final int currentIndex = mPager.getCurrentItem();
                // For example, with 5 pages: current 0 resets pages 0 to 1, current 2 resets 1 to
                // 3, and current 4 resets 3 to 4.
                int start = currentIndex > 0 ? (currentIndex - 1) : 0;
                int end = currentIndex != pagerAdapter.getCount() - 1 ? currentIndex + 1 : currentIndex;
                for (int i = start; i <= end; i++) {
                    // Reads the static registeredFragments rather than the adapter's own map; each
                    // index is cast straight to AudioFragment.
                    fragment = getRegisteredFragment(i);
                    ((AudioFragment) fragment).deleteUserRecording();
                    ((AudioFragment) fragment).updateView();
                    ((AudioFragment) fragment).enableRecordingAndShowAns();
                }

            }
        }

    /**
     * Returns null for a position the adapter has not stored.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        // Once set, it stays true for this listener, so the first branch of onPageScrolled can be
        // taken at most once.
        boolean callHappened;

        public void onPageSelected(int position) {

            // By the time this callback runs, mPager.getCurrentItem() already returns the new
            // position, so updateFragmentInit prepares the newly selected page.
            pageSelectedIndex = position;
            updateFragmentInit();

            // Positions are never negative, so the right arrow is shown on every selection;
            // onPageScrollStateChanged hides it again on the last page.
            if (pageSelectedIndex >= 0) {
                ibRight.setVisibility(View.VISIBLE);
            }

            if (pageSelectedIndex != 0) {
                ibLeft.setVisibility(View.VISIBLE);
            } else {
                ibLeft.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll callback, which fires repeatedly while dragging, so the current
            // page stops its audio and recording as soon as a swipe starts.
            updateFragment();
            if (pageEnd && position == pageSelectedIndex && !callHappened) {
                pageEnd = false;
                callHappened = true;
            } else {
                pageEnd = false;
            }
        }

        public void onPageScrollStateChanged(int arg0) {
            // For example, with 4 exercises, any scroll state change while page 3 is selected
            // hides the right arrow and sets pageEnd.
            if (pageSelectedIndex == pagerAdapter.getCount() - 1) {
                ibRight.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }

        }

    };


    /**
     * Stops playback, answer replay and recording on the current page and refreshes its view;
     * unlike updateFragmentInit, it does not re-enable recording or the reset button.
     */
    public void updateFragment() {
        if (mPager != null && pagerAdapter!=null) {
            final int currentIndex = mPager.getCurrentItem();
            Fragment fragment = pagerAdapter.getFragment(currentIndex);
            ((AudioFragment) fragment).stopAudio();
            ((AudioFragment) fragment).stopAudioForAnsReplay();
            ((AudioFragment) fragment).stopUserRecording();
            ((AudioFragment) fragment).updateView();
        }
    }

    public void updateFragmentInit() {
        if (mPager != null && pagerAdapter!=null) {
            final int currentIndex = mPager.getCurrentItem();
            Fragment fragment = pagerAdapter.getFragment(currentIndex);
            ((AudioFragment) fragment).stopAudio();
            ((AudioFragment) fragment).stopAudioForAnsReplay();
            ((AudioFragment) fragment).stopUserRecording();
            ((AudioFragment) fragment).updateView();
            ((AudioFragment) fragment).enableRecordingAndShowAns();
            enableResetButton();
        }
    }
    /**
     * onResume and updateFragmentInit turn the button back on.
     */
    public void disableResetButton(){
        btnActionResetPage.setEnabled(false);
    }

    public void enableResetButton() {
        btnActionResetPage.setEnabled(true);
    }


}
