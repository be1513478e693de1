/*
 * Plays the campaign intro video named by the VIDEO_URI extra. When a SEEKPOS extra is present,
 * playback starts from that position. The close button and natural completion both set
 * DataHolder's finished flag and end the screen, and MainActivity's onResume uses that flag to
 * start heading audio. The close button also saves the current position to DataHolder, which
 * MainActivity passes back as SEEKPOS when the video is reopened from its menu.
 */
package com.garriza.campaign114;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoviewActivity extends AppCompatActivity {

    VideoView videoView;
    ImageButton img;
    /**
     * Starts at 0, takes the intent's position if one is given, and is updated in onPause and when
     * the close button is pressed.
     */
    int seekPosition=0;

    public static final String VIDEO_URI="video_uri";
    public static final String SEEKPOS="seek_pos";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);

        videoView=(VideoView)findViewById(R.id.videoView);
        img=(ImageButton)findViewById(R.id.imageButton);
        videoView.setMediaController(new MediaController(this));

        if(getIntent().getExtras().getString(VIDEO_URI)!=null)
            videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString(VIDEO_URI)));

        // MainActivity's automatic launch sends no position, so the video starts from 0. Its menu
        // launch sends the last saved position.
        if(getIntent().getExtras().get(SEEKPOS)!=null){
            seekPosition=getIntent().getExtras().getInt(SEEKPOS);
            videoView.seekTo(seekPosition);
            videoView.resume();
        }

        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekPosition = videoView.getCurrentPosition();
                videoView.canPause();
                // The position is saved so that a later menu launch resumes here.
                DataHolder.getInstance().setSeekPos(seekPosition);
                DataHolder.getInstance().setFinished(true);
                finish();
            }
        });

        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion sets the finished flag but leaves the saved position unchanged, so
                // reopening from the menu starts at the last closed position.
                DataHolder.getInstance().setFinished(true);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here so that onResume can seek back to it after the screen returns.
        seekPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume seeks to the position saved in onPause, which starts as the position from
        // the intent.
        if (getIntent().getExtras().get(SEEKPOS) != null) {
            videoView.seekTo(seekPosition);
            videoView.resume();
        }
    }
}
