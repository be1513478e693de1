/*
 * Shows one page per word from the CampaignContent passed in the intent and keeps a single
 * MediaPlayer that plays the shown page's pre-recorded word audio. pageSelectedIndex ties the
 * pieces together: the arrow buttons move the pager relative to it, onPageSelected stops the old
 * page before advancing it, and playSounds and stopCurrentPage reach the shown fragment through
 * the adapter's position map. DataHolder's audio-playing flag is raised while a word plays and
 * cleared whenever it stops. A re-start dialog, answered through the Communicator callbacks,
 * deletes the recorded files and returns to the first page.
 */
package com.garriza.campaign144;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts one AudioFragment per word in a ViewPager. Each page that is shown plays its word's
 * pre-recorded audio; when it ends the page is set free to record. Re-start deletes the user's
 * recordings.
 */
public class MainActivity extends AppCompatActivity implements Communicator {
    private ImageButton ibLeft, ibRight;
    private ViewPager mPager;
    private int pageSelectedIndex = 0;
    private PagerAdapter pagerAdapter;
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private CampaignContent campaignContent;
    private FilterDialog filterDialog;
    private Button btnActionResetPage;
    private MediaPlayer mPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp144_audio_activity);
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(onClickListener);
        ibRight.setOnClickListener(onClickListener);

        // Without campaign data nothing below runs, so mPager and pagerAdapter stay null; the
        // arrow listener checks mPager for that case.
        campaignContent = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campaignContent != null) {
            exercises = campaignContent.getExercises();
            setActionBar();
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), exercises, campaignContent.getCampaign_name());
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(pagerAdapter);
            // The pager opens on page 0, so only the right arrow can be needed, and only when
            // there are at least two words.
            ibLeft.setVisibility(View.INVISIBLE);
            ibRight.setVisibility(exercises.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            // onPageSelected is not called for the initial page, so the first word's audio is
            // started here while pageSelectedIndex is still 0.
            playSounds();
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        TextView tvHead = (TextView) customView.findViewById(R.id.tvHead);
        tvHead.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        ImageButton ibHome = (ImageButton) customView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnActionResetPage = (Button) customView.findViewById(R.id.btn_action_reset_page);
        btnActionResetPage.setText(R.string.restart);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the word audio and any recording on the shown page before the dialog plays
                // its own audio.
                stopCurrentPage();
                showDialogForReset(getResources().getString(R.string.re_start_title_activity),
                        getResources().getString(R.string.re_start_message_activity),
                        DataHolderResult.PlayDialogAudio.playReStartAudio);
            }
        });
        // Mode switching and the video button are not offered on this screen.
        customView.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        customView.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Plays the shown word's pre-recorded audio; on completion the page is refreshed so recording
     * is enabled.
     */
    private void playSounds() {
        // Returns the player to its idle state, which setDataSource requires before a new source
        // can be set.
        stopPreviousPlayingAudio();
        String uri = exercises.get(pageSelectedIndex).getPre_recorded_audio_uri();
        if (uri == null || uri.equals("")) {
            return;
        }
        // One player is created lazily and reused for every page; it is released only in
        // onDestroy.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting returns the player to idle so the next page can set a new source; the
                // fragment is refreshed only after the flag is cleared.
                mPlayer.stop();
                mPlayer.reset();
                DataHolder.getInstance().setAudioPlaying(false);
                AudioFragment fragment = pagerAdapter.getFragment(pageSelectedIndex);
                if (fragment != null && fragment.getView() != null) {
                    fragment.updateView();
                }
            }
        });
        try {
            // prepare() is synchronous, so start() can follow at once; any failure resets the
            // player so the next call begins from idle again.
            mPlayer.setDataSource(uri);
            mPlayer.prepare();
            mPlayer.start();
            DataHolder.getInstance().setAudioPlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
            mPlayer.reset();
        }
    }

    /**
     * Stops the word audio this activity is playing, leaving the player ready for a new source.
     */
    public void stopPreviousPlayingAudio() {
        if (mPlayer != null) {
            try {
                // reset() works from any state, so it runs whether or not stop() was needed.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flag is cleared even when no player has been created yet.
        DataHolder.getInstance().setAudioPlaying(false);
    }

    /**
     * Stops all playing and recording on the shown page.
     */
    private void stopCurrentPage() {
        stopPreviousPlayingAudio();
        if (pagerAdapter != null) {
            AudioFragment fragment = pagerAdapter.getFragment(pageSelectedIndex);
            // The position map keeps fragments whose views have been destroyed, so the view is
            // checked before the page is touched.
            if (fragment != null && fragment.getView() != null) {
                fragment.stopAudio();
                fragment.stopUserRecording();
                fragment.updateView();
            }
        }
    }

    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playAudioCode) {
        // Any earlier dialog is dismissed and dropped, so only one re-start dialog is shown at a
        // time.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        filterDialog = new FilterDialog(this, title, message, true, playAudioCode);
        filterDialog.show();
    }

    /**
     * Confirming the re-start deletes every recording of this campaign and returns to the first
     * word.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
        // Paths whose files no longer exist are skipped; the list of paths itself is left as is
        // here and is cleared only in onDestroy.
        for (String path : DataHolder.getInstance().getUserRecordingsUrls()) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        // Every page that still has a view is refreshed so that none keeps showing a deleted
        // recording.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            AudioFragment fragment = pagerAdapter.getFragment(i);
            if (fragment != null && fragment.getView() != null) {
                fragment.updateView();
            }
        }
        // From another page, this passes through onPageSelected, which stops that page and plays
        // the first word; if page 0 is already shown, ViewPager reports no change.
        mPager.setCurrentItem(0);
    }

    @Override
    public void dialogResponseOnNo() {
    }

    @Override
    public void updateResource() {
    }

    @Override
    public void communicate() {
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPager == null) {
                return;
            }
            if (v.getId() == R.id.ibRight) {
                // ViewPager clamps a step past either end to the first or last page, and the
                // arrows are hidden at the ends anyway.
                mPager.setCurrentItem(pageSelectedIndex + 1);
            } else if (v.getId() == R.id.ibLeft) {
                mPager.setCurrentItem(pageSelectedIndex - 1);
            }
        }
    };

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Runs before pageSelectedIndex changes, so it stops the page being left rather than
            // the new one.
            stopCurrentPage();
            pageSelectedIndex = position;
            ibLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // With 3 words, position 0 hides the left arrow, position 2 hides the right one, and
            // position 1 shows both.
            ibRight.setVisibility(position == exercises.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            AudioFragment fragment = pagerAdapter.getFragment(position);
            if (fragment != null && fragment.getView() != null) {
                // The page is refreshed with updateViewInit before its word audio starts.
                fragment.updateViewInit();
            }
            playSounds();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        stopCurrentPage();
        // An open dialog has its audio released from the shared PlayingAudio player and is
        // cancelled, so nothing plays while the activity is paused.
        if (filterDialog != null && filterDialog.isShowing()) {
            PlayingAudio.getInstance().releaseMediaPlayer();
            filterDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // Release frees the native player, and the field is set to null so no later call
            // touches a released player.
            mPlayer.release();
            mPlayer = null;
        }
        DataHolder.getInstance().clearUserRecodings();
    }

    /**
     * One AudioFragment per word, each kept by position so the shown page can be reached.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Exercise> exercises;
        private final String campaignName;
        /**
         * Filled by both getItem and instantiateItem: after a state restore,
         * FragmentStatePagerAdapter returns the restored fragments without calling getItem, so
         * only instantiateItem sees them. Entries are never removed.
         */
        private final SparseArray<AudioFragment> fragments = new SparseArray<AudioFragment>();

        PagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises, String campaignName) {
            super(fm);
            this.exercises = exercises;
            this.campaignName = campaignName;
        }

        @Override
        public Fragment getItem(int position) {
            AudioFragment fragment = AudioFragment.newFragment(exercises.get(position), position, campaignName);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AudioFragment fragment = (AudioFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return exercises.size();
        }

        /**
         * Returns null for a position that has not been instantiated yet.
         */
        AudioFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
