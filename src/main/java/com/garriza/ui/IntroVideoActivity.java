/*
 * All setup happens in onCreate: the VideoView gets a MediaController anchored to it and a stream
 * URI, and two listeners end the activity.
 */
package com.garriza.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;
import com.garriza.util.MyUtils;

/**
 * Plays the intro video (the server's address plus the path in resources) and closes when playback ends or the close
 * button is tapped.
 */
public class IntroVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_video);
        ImageButton imgBtnClose=findViewById(R.id.btnClose);
        VideoView videoView=findViewById(R.id.videoView);
        // Any exception while building or starting the stream shows the "Error connecting" toast
        // instead of crashing; errors the player reports later are not caught by this block.
        try {
            String videoUrl = MyUtils.SERVER_URL + getResources().getString(R.string.app_intro_video_url);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);

            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.start();

        } catch (Exception e) {
            Toast.makeText(this,"Error connecting",Toast.LENGTH_SHORT).show();
        }
        // Registered after the try block, so the end of playback and the close button still finish
        // the activity even if setup threw.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
