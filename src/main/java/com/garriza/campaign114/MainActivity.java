/*
 * Receives a parcelled CampaignContent under CAMPDATA and shows its chapters in a swipe pager with
 * arrow buttons. When a video URI exists, it first opens VideoviewActivity. Heading audio is held
 * back until DataHolder's finished flag is set, and onResume reads that flag. Page changes drive
 * which audio plays, the arrow visibility and the replay icon on each ChapterFragment. Swiping
 * past the last page of a multi-page campaign opens a non-cancelable dialog. Both MediaPlayers are
 * released in onStop and recreated in onResume, so code reaching them must tolerate null.
 */
package com.garriza.campaign114;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CampUtils;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one campaign as swipeable chapter pages. headingPlayer plays heading audio and
 * contentPlayer plays content audio.
 */
public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator {

    /**
     * Indexed by pager position throughout, so every caller of contents.get(index) relies on index
     * being a valid page of the adapter built from this list.
     */
    public ArrayList<ChapterContent> contents = new ArrayList<>();
    private CampaignContent campaignContent = new CampaignContent();
    /**
     * Changed only by onPageSelected; it starts at 0, which setupViews and loadPager use to set
     * the initial arrow state.
     */
    private int pageSelectedIndex;
    private boolean pageEnd;
    private View view;
    private ChapterPagerAdapter chapterPagerAdapter;
    private boolean isLastExerciseAudioPlayed = false;
    /**
     * Static so the swipe click listener can reach the pager through the class; onDestroy clears
     * it only when it still points at this activity's pager.
     */
    public static CustomViewPagerEndSwipe mPager;
    private MyCustomDialog myCustomDialog;
    private ImageView ivLeftSwipe, ivRightSwipe;
    private MediaPlayer headingPlayer, contentPlayer;
    private ImageLoader imageLoader;

    public static final String CAMPDATA = "camp_data";
    public static final String VIDEO_URI = "video_uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp114_activity);
        view = new View(this);

        if (getIntent().getExtras().get(CAMPDATA) != null) {
            // setCampaignData reads the same extra again through getParcelableExtra and replaces
            // this value.
            campaignContent = (CampaignContent) getIntent().getExtras().get(CAMPDATA);

            // The video screen starts on top while this onCreate continues. Once the video
            // finishes or is closed, onResume sees DataHolder's finished flag and plays heading
            // audio for the current page.
            if (campaignContent.getVideo_uri() != null) {
                    /*START VIDEO RELATED STUFF*/
                Intent intent = new Intent(MainActivity.this, VideoviewActivity.class);
                intent.putExtra(VIDEO_URI, campaignContent.getVideo_uri());
                startActivity(intent);
                    /*END VIDEO RELATED STUFF*/
            }

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

            // Views and data must be set before any audio starts, because PlayHeadingAudio reads
            // the contents list filled by setCampaignData.
            setupViews();
            setCampaignData();

            if (contentPlayer == null) contentPlayer = new MediaPlayer();
            if (headingPlayer == null) headingPlayer = new MediaPlayer();

            /*Play heading audio when there is no video or the video has finished*/
            if (campaignContent.getVideo_uri() == null || DataHolder.getInstance().isFinished) {
                // PlayHeadingAudio calls contents.get(0), so an empty campaign must skip it.
                if (!contents.isEmpty())
                    PlayHeadingAudio(0);
                DataHolder.getInstance().setFinished(false);
            }

            /*CUSTOM DIALOG FOR LAST SLIDE*/
            myCustomDialog = new MyCustomDialog(this,
                    getResources().getString(R.string.done_indicator_for_slide_title),
                    getResources().getString(R.string.done_indicator_for_slide_msg),
                    getResources().getString(R.string.done_indicator_for_slide_btnFirstText),
                    getResources().getString(R.string.done_indicator_for_slide_btnSecondText), true);
            // With cancel disabled, the dialog closes only through responseOnFirstBtn or
            // responseOnSecondBtn.
            myCustomDialog.setCancelable(false);
        }
    }

    /*INIT ALL ViewS*/
    public void setupViews() {
        ivLeftSwipe = findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(swipeButtonClickListener);

        ivRightSwipe = findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(swipeButtonClickListener);

        // Runs before loadPager while the index is still 0, so the left arrow starts hidden.
        // onPageSelected takes over visibility from then on.
        if (pageSelectedIndex == 0)
            ivLeftSwipe.setVisibility(View.INVISIBLE);
    }

    /*GET DATA FROM INTENT AND SHOW VIEW*/
    public void setCampaignData() {

        campaignContent = getIntent().getParcelableExtra(CAMPDATA);
        if (campaignContent != null) {
            contents = campaignContent.getChapterContents();

            // An empty chapter list returns before the action bar and pager are set up, leaving
            // mPager unassigned.
            if (contents.size() <= 0)
                return;

            showActionBar();

            /*Load pager with adapter*/
            loadPager();
        }
    }

    public void loadPager() {
        if (contents != null) {
            // The tap type comes from DataHolder, where JSONParser stored it while parsing.
            chapterPagerAdapter = new ChapterPagerAdapter(this, getSupportFragmentManager(), contents, DataHolder.getInstance().getTap_type());

            mPager = findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(chapterPagerAdapter);

            // Checks whether page 0 is already the last page. With one chapter the count is 1, so
            // the right arrow is hidden from the start.
            if (pageSelectedIndex == chapterPagerAdapter.getCount() - 1) {

                ivRightSwipe.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }

            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {

                }

                @Override
                public void onSwipeOutAtEnd() {
                    // Fires only for campaigns with more than one chapter. Both players are
                    // stopped so the dialog's own audio does not overlap them, and the isShowing
                    // check stops repeated end swipes from re-showing the dialog.
                    if (contents.size() != 1) {
                        if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                            stopBothMediaPlayer();
                            myCustomDialog.show();
                            myCustomDialog.playLastSlideAudioFor114();
                        }
                    }
                }
            });

        }
    }

    public void showActionBar() {
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.camp114_custom_actionbar, null);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.camp114_colorPrimary));

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        TextView tvTitle = v.findViewById(R.id.tvTitle);
        ImageView ivBack = v.findViewById(R.id.ivBack);
        ImageView ivHome = v.findViewById(R.id.ivHome);
        Button btn_action_reset_page_144 = v.findViewById(R.id.btn_action_reset_page_144);
        // The reset button and home icon are hidden, so back is the only active action-bar
        // control; onClickListener only handles ivBack.
        btn_action_reset_page_144.setVisibility(View.GONE);
        ivBack.setOnClickListener(onClickListener);
        ivHome.setOnClickListener(onClickListener);
        ivHome.setVisibility(View.GONE);
        tvTitle.setText(Html.fromHtml(campaignContent.getCampaign_name()));
    }

    /**
     * Fragments are stored by page index; refreshReplay looks them up there to toggle the replay
     * icon.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ivBack) {
                onBackPressed();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camp114_menu, menu);
        return true;
    }

    /*GONE MENU OPTION IF NO VIDEO*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the video item when the campaign has no intro video, so
        // onOptionsItemSelected never sees it in that case.
        if (campaignContent.getVideo_uri() == null) {
            menu.findItem(R.id.video_view).setVisible(false);
            menu.findItem(R.id.video_view).setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();

         /*START VIDEO RELATED STUFF*/
        if (campaignContent.getVideo_uri() != null && !campaignContent.getVideo_uri().isEmpty()) {
            if (item.getItemId() == R.id.video_view) {
                Intent intent = new Intent(MainActivity.this, VideoviewActivity.class);

                if (campaignContent != null)
                    intent.putExtra(VIDEO_URI, campaignContent.getVideo_uri());

                intent.putExtra("seek_pos", DataHolder.getInstance().getSeekPos());
                startActivity(intent);
            }
        }
         /*END VIDEO RELATED STUFF*/

        return super.onOptionsItemSelected(item);

    }



    View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.ivRightSwipe) {

                if (MainActivity.mPager != null) {
                    // Neighbouring pages are chosen from pageSelectedIndex. ViewPager clamps
                    // setCurrentItem to the valid range, so stepping past either end stays on the
                    // current page.
                    MainActivity.mPager.setCurrentItem(pageSelectedIndex + 1);
                }

            } else if (id == R.id.ivLeftSwipe) {

                if (MainActivity.mPager != null) {
                    MainActivity.mPager.setCurrentItem(pageSelectedIndex - 1);
                }
            }
        }
    };

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        // The first onPageScrolled callback runs refreshReplay(0) once, so page 0 gets its replay
        // icon set at first load.
        boolean veryFirstTime = true;
        boolean callHappened;

        @Override
        public void onPageSelected(final int position) {

            pageSelectedIndex = position;

            // This is true for every position, so the right arrow reappears on each selection.
            // onPageScrollStateChanged hides it again when the last page is reached.
            if (pageSelectedIndex >= 0)
                ivRightSwipe.setVisibility(View.VISIBLE);

            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);
            } else {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }

            /*STOP HEADING AUDIO*/
            stopHeadingAudio(pageSelectedIndex);

            /*PLAY AUDIO FILE*/
            playAudio(pageSelectedIndex);

            //Refresh Replay icon after every pager changed
            refreshReplay(pageSelectedIndex);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

            // The first scroll callback on the current page after pageEnd was set clears it once.
            // Later scrolls there leave it set, because callHappened never resets. A scroll
            // reporting any other position clears it.
            if (pageEnd && i == pageSelectedIndex) {

                if (!callHappened) {
                    pageEnd = false;
                    callHappened = true;
                }

            } else {
                pageEnd = false;
            }

            /*FOR FIRST TIME LOAD*/
            if (veryFirstTime) {
                veryFirstTime = false;
                refreshReplay(0);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Runs on every scroll-state change, so landing on the last page by swipe or by arrow
            // hides the right arrow there.
            if (pageSelectedIndex == chapterPagerAdapter.getCount() - 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }
        }
    };

    /**
     * Advances one page; ViewPager clamps the index, so calling it on the last page has no effect.
     */
    public void swipePage() {
        mPager.setCurrentItem(pageSelectedIndex + 1);
    }

    public void stopHeadingAudio(int pageSelectedIndex) {

        if (headingPlayer != null) {
            // The heading is stopped only when the page has content audio, the heading player is
            // playing, and the page is not 0. On a page without content audio, a running heading
            // keeps playing.
            if (contents.get(pageSelectedIndex).getContent_mp3_uri() != null) {
                if (headingPlayer.isPlaying()) {
                    if (pageSelectedIndex != 0) {
                        headingPlayer.stop();
                    }
                }
            }
        }
    }

    public void refreshReplay(int index) {

        //To hide replay baby image if no exercise audio is present
        if (contents.get(index).getContent_mp3_uri() == null) {
            if (registeredFragments.get(index) != null)
                ((ChapterFragment) registeredFragments.get(index)).hideReplay();
        } else {
            ((ChapterFragment) registeredFragments.get(index)).showReplay();
        }
    }

    public void playAudio(int index) {

        if (contentPlayer != null) {
            if (contents.get(index).getContent_mp3_uri() != null) {

                try {

                    // reset returns the player to the idle state, which setDataSource requires;
                    // this is why the same player can be reused for each page.
                    contentPlayer.reset();
                    contentPlayer.setDataSource(contents.get(index).getContent_mp3_uri());
                    contentPlayer.prepareAsync();
                    contentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

                contentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        }
    }

    public void PlayHeadingAudio(final int index) {
        // Title audio is preferred, with content audio as the fallback; an empty string means
        // nothing plays. For example, page 0 with both plays the title first, and the completion
        // listener then calls playAudio(0). Page 0 with only content audio plays it on the heading
        // player, and the completion check on title audio prevents a second playback.
        String audioUrl = "";

        if (CampUtils.isStringValid(contents.get(index).getContentTitle_mp3_uri()))
            audioUrl = contents.get(index).getContentTitle_mp3_uri();
        else if (CampUtils.isStringValid(contents.get(index).getContent_mp3_uri()))
            audioUrl = contents.get(index).getContent_mp3_uri();

        if (headingPlayer != null && CampUtils.isStringValid(audioUrl)) {
            try {
                headingPlayer.reset();
                headingPlayer.setDataSource(audioUrl);
                headingPlayer.prepareAsync();

                headingPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

            headingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The chaining to content audio applies only to page 0. Other pages start
                    // content audio from onPageSelected.
                    if (index == 0)
                        if (CampUtils.isStringValid(contents.get(index).getContentTitle_mp3_uri()))
                            playAudio(index);

                }
            });
        }
    }

    /**
     * Works as a toggle. If content audio is not playing, playAudio starts preparing it, and
     * isPlaying stays false while it prepares, so the stop below is skipped. If it was playing,
     * the first check is skipped and the stop ends it.
     */
    void replayAudio(View _view) {
        if (contentPlayer != null)
            if (!contentPlayer.isPlaying())
                playAudio(pageSelectedIndex);

        if (contentPlayer != null && contentPlayer.isPlaying()) {
            contentPlayer.stop();
        }

        if (headingPlayer != null && headingPlayer.isPlaying()) {
            headingPlayer.stop();
        }

    }

    /**
     * Toggles heading audio the same way as replayAudio and also stops content audio. The view's
     * alpha is reset to 1 whenever something is stopped.
     */
    void replayHeadingAudio(View _view) {
        if (headingPlayer != null)
            if (!headingPlayer.isPlaying())
                PlayHeadingAudio(pageSelectedIndex);

        if (headingPlayer != null && headingPlayer.isPlaying()) {
            headingPlayer.stop();
            _view.setAlpha(1);
        }

        if (contentPlayer != null && contentPlayer.isPlaying()) {
            contentPlayer.stop();
            _view.setAlpha(1);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Players released in onStop are recreated here, but content audio is not restarted. Only
        // heading audio can start below.
        if (contentPlayer == null) contentPlayer = new MediaPlayer();
        if (headingPlayer == null) headingPlayer = new MediaPlayer();

        /*Reset the finished flag when there is no video or the video has finished*/
        if (campaignContent.getVideo_uri() == null || DataHolder.getInstance().isFinished) {
            // Returning from a finished or closed video plays the current page's heading. The size
            // check keeps the contents.get call inside the list.
            if (campaignContent.getVideo_uri() != null && pageSelectedIndex < contents.size())
                PlayHeadingAudio(pageSelectedIndex);
            DataHolder.getInstance().setFinished(false);
        }
    }

    @Override
    public void responseOnFirstBtn() {
        // The first dialog button restarts the campaign from page 0.
        mPager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (contentPlayer != null)
            contentPlayer.pause();

        if (headingPlayer != null)
            headingPlayer.pause();
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Released here rather than in onPause, so leaving the screen frees both players; onResume
        // builds fresh ones.
        if (contentPlayer != null) {
            contentPlayer.reset();
            contentPlayer.release();
            contentPlayer = null;
        }

        if (headingPlayer != null) {
            headingPlayer.reset();
            headingPlayer.release();
            headingPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pager only if it still points at this activity's view, so a newer
        // instance's pager is kept.
        if (mPager != null && mPager == findViewById(R.id.pager))
            mPager = null;
        campaignContent = null;
        // A recreated screen reads the same list again from the intent, so only a finish clears it.
        if (isFinishing())
            contents.clear();

        if (contentPlayer != null) {
            contentPlayer.reset();
            contentPlayer.release();
            contentPlayer = null;
        }

        if (headingPlayer != null) {
            headingPlayer.reset();
            headingPlayer.release();
            headingPlayer = null;
        }
    }

    public void stopBothMediaPlayer() {
        if (contentPlayer != null && contentPlayer.isPlaying())
            contentPlayer.stop();

        if (headingPlayer != null && headingPlayer.isPlaying())
            headingPlayer.stop();
    }
}
