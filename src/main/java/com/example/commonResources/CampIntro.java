/*
 * Shows a campaign's intro slides in a ViewPager with Previous, Next, Play and Close controls, and
 * plays a guide audio clip for each page from the app assets. The campaign id and slide count
 * arrive as intent extras. The page listener keeps selectedItem and the button visibility in step
 * with the current page, and scrolling onto the last page closes the screen. Audio is paused
 * through the shared PlayingAudio instance when the screen pauses, stops, is destroyed or is left
 * with Back; all of these except pause also clear DataHolder's intro-launched flag.
 */
package com.example.commonResources;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

public class CampIntro extends AppCompatActivity implements View.OnClickListener{

    public ViewPager vpCampIntro;
    public CampIntroCustomAdapter campIntroCustomAdapter;
    public Button btnPrevious, btnNext, btnPlay;
    public ImageButton btnClose;
    private int campId;
    /**
     * Index of the page last reported by onPageSelected; Next and Previous step from it.
     */
    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_intro);

        Intent intent = getIntent();
        campId = intent.getIntExtra("campName", 0);
        int noOfIntoSlides = intent.getIntExtra("noOfIntoSlides", 0);
        vpCampIntro = (ViewPager) findViewById(R.id.vp_camp_intro);
        btnClose = (ImageButton) findViewById(R.id.img_close);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnPlay = (Button) findViewById(R.id.btn_play);

        btnClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        setViewPagerAdatper(campId,noOfIntoSlides);
        vpCampIntro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // When position i reaches the last page the intro ends, so that page acts as a
                // blank closing slide rather than one to read.
                if(i == (campIntroCustomAdapter.getCount() -1)) {
                    vpCampIntro.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onPageSelected(int i) {
                selectedItem = i;
                playGuideAudio(selectedItem);
                if( i == 0)
                    btnPrevious.setVisibility(View.INVISIBLE);
                else
                    btnPrevious.setVisibility(View.VISIBLE);

                // With five pages, Previous is hidden on page 0, Next is hidden on pages 3 and 4,
                // and Play shows only on page 3, the last readable slide.
                if( i == (campIntroCustomAdapter.getCount() -1) || i ==( campIntroCustomAdapter.getCount() - 2))
                    btnNext.setVisibility(View.INVISIBLE);
                else
                    btnNext.setVisibility(View.VISIBLE);


                if( i == (campIntroCustomAdapter.getCount() -2))
                    btnPlay.setVisibility(View.VISIBLE);
                else
                    btnPlay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setViewPagerAdatper(int campId, int noOfIntoSlides){

        // Has one slot more than the slide count. For campaign 143 the five slots hold four intro
        // images and a blank final page, so noOfIntoSlides must be at least 4. For any other id
        // the array keeps its default zero entries.
        int[] imagelist = new int[noOfIntoSlides + 1];
        if(campId == 143){
            imagelist[0] = R.drawable.image_143_0;
            imagelist[1] = R.drawable.image_143_1;
            imagelist[2] = R.drawable.image_143_2;
            imagelist[3] = R.drawable.image_143_3;
            imagelist[4] = R.drawable.blankscreenn;
        }else{
            Log.d("campName","campNameMissing");
        }
        campIntroCustomAdapter = new CampIntroCustomAdapter(CampIntro.this, imagelist);

        vpCampIntro.setAdapter(campIntroCustomAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The intro-launched flag is cleared on stop, destroy and Back, but not on pause.
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the current page's clip after a pause, since onPause only paused the player.
        playGuideAudio(vpCampIntro.getCurrentItem());
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close and Play both just finish the activity.
        if ( viewId == R.id.img_close) {
            finish();
        } else if(viewId == R.id.btn_play){
            finish();
        }else if(viewId == R.id.btn_next){
            vpCampIntro.setCurrentItem(selectedItem + 1);
        }else if (viewId == R.id.btn_previous){
            vpCampIntro.setCurrentItem(selectedItem - 1);
        }
    }

    public void playGuideAudio(int index){
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // The asset name is the campaign id and the page index, so campaign 143, page 2 gives
            // 143_2.mp3. A missing asset throws IOException, which is only logged, and that page
            // then plays nothing.
            assetFileDescriptor = getAssets().openFd("" + campId + "_" +index+ ".mp3");
            if (null != assetFileDescriptor) {

                PlayingAudio.getInstance().playMediaPlayer(
                        assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength(),
                        new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                            }
                        });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed in finally, whether or not playback was started.
            if (null != assetFileDescriptor) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
