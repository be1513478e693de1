/*
 * Plays one video from the intent's URI, optionally starting at a given position, and closes
 * itself when the close button is tapped or when playback completes. Both exits run finishVideo,
 * which raises the finished and played flags in the shared DataHolder before closing, so whichever
 * screen resumes next can read them. Only the close button also saves the current position there.
 */
package com.garriza.campaign118;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the campaign's intro video (extra "video_uri", optional "seek_pos"). Closing it or reaching
 * the end stores the position and marks the video played, so MainActivity loads the exercises when
 * it resumes.
 */
public class VideoViewActivity118 extends AppCompatActivity {
    VideoView videoView;
    ImageButton img;
    int seekPosition = 0;

    public static final String VIDEO_URI = "video_uri";
    public static final String SEEKPOS = "seek_pos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = (VideoView) findViewById(R.id.videoView);
        img = (ImageButton) findViewById(R.id.imageButton);

        videoView.setMediaController(new MediaController(this));
        // The URI extra may be absent, and then no video source is set.
        if (getIntent().getExtras().getString(VIDEO_URI) != null) {
            videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString(VIDEO_URI)));
        }
        // Presence is tested with get() because getInt() returns 0 for a missing key, which can't
        // be told apart from a real position of 0.
        if (getIntent().getExtras().get(SEEKPOS) != null) {
            seekPosition = getIntent().getExtras().getInt(SEEKPOS);
            videoView.seekTo(seekPosition);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekPosition = videoView.getCurrentPosition();
                DataHolder.getInstance().setSeekPos(seekPosition);
                finishVideo();
            }
        });

        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishVideo();
            }
        });
    }

    private void finishVideo() {
        // The flags are set before finish() so they are already in place when the previous screen
        // resumes.
        DataHolder.getInstance().setFinished(true);
        DataHolder.getInstance().setVideoPlayed(true);
        finish();
    }
}
