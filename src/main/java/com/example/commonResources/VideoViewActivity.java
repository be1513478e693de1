/*
 * Plays one video with a media controller and reports back through DataHolder when the user leaves
 * or playback ends. The launching intent must carry extras: the URI extra picks the video, and the
 * optional start-position extra sets where it begins. The close button stores the current position
 * and a finished flag before finishing, while natural completion sets only the flag. onPause and
 * onResume keep seekPosition so playback continues from where it paused.
 */
package com.example.commonResources;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoViewActivity extends AppCompatActivity {
    VideoView videoView;
    ImageButton img;
    int seekPosition = 0;

    /**
     * Keys of the launching intent's extras: the video URI string and the start position in
     * milliseconds.
     */
    public static final String VIDEO_URI = "video_uri";
    public static final String SEEKPOS = "seek_pos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = (VideoView) findViewById(R.id.videoView);
        img = (ImageButton) findViewById(R.id.imageButton);

        videoView.setMediaController(new MediaController(this));
        // getExtras must be non-null, so this activity must be started with an extras bundle.
        if (getIntent().getExtras().getString(VIDEO_URI) != null) {
            videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString(VIDEO_URI)));
        }
        // Checks presence rather than the value, because getInt returns 0 both for a missing key
        // and for an explicit 0.
        if (getIntent().getExtras().get(SEEKPOS) != null) {
            seekPosition = getIntent().getExtras().getInt(SEEKPOS);
            videoView.seekTo(seekPosition);
            videoView.resume();
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, closing at 42000 ms stores 42000 in DataHolder together with the
                // finished flag.
                seekPosition = videoView.getCurrentPosition();
                videoView.canPause();
                DataHolder.getInstance().setSeekPos(seekPosition);
                DataHolder.getInstance().setFinished(true);
                finish();
            }
        });

        // Started only after the URI, the seek position and the close button are set up.
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the finished flag is set here. The position in DataHolder is not updated on
                // completion.
                DataHolder.getInstance().setFinished(true);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here and used by onResume to continue from where playback paused.
        seekPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume seeks to the last known position: the intent's start position at first,
        // then where playback paused.
        if (seekPosition > 0 || getIntent().getExtras().get(SEEKPOS) != null) {
            // Trace: with SEEKPOS 5000, onCreate seeks to 5000, and the onResume that follows
            // seeks to 5000 again. After a pause at 12000, the next resume seeks to 12000.
            videoView.seekTo(seekPosition);
            videoView.resume();
        }
    }
}
