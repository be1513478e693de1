/*
 * Takes a MyAudio from the "audio" extra, shows its name and plays its file with a MediaPlayer
 * that is prepared synchronously in onCreate. One button toggles pause and start, and its label
 * follows the player state, also on completion and when the activity pauses. The player is
 * released in onDestroy.
 */
package com.garriza.campaign4;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

import java.io.IOException;

/**
 * Plays the campaign's audio file, with one button to pause and resume it.
 */
public class MusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private MediaPlayer mediaPlayer;
    private Button btPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp4_music_player);

        MyAudio myAudio = getIntent().getParcelableExtra("audio");
        TextView tvAudioName = (TextView) findViewById(R.id.tvAudioName);
        btPlayPause = (Button) findViewById(R.id.btPlayPause);
        btPlayPause.setOnClickListener(this);
        // The listener is attached before this check, and onClick returns early while mediaPlayer
        // is still null.
        if (myAudio == null) {
            finish();
            return;
        }
        tvAudioName.setText(myAudio.getName());

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btPlayPause.setText(R.string.camp4_play);
            }
        });
        try {
            mediaPlayer.setDataSource(myAudio.getAudioPath());
            // prepare blocks until the file is ready, and it has to finish before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            btPlayPause.setText(R.string.camp4_pause);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // If the file cannot be opened or played, the button is disabled.
            btPlayPause.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps when the audio extra was missing or after the player has been released.
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btPlayPause.setText(R.string.camp4_play);
        } else {
            mediaPlayer.start();
            btPlayPause.setText(R.string.camp4_pause);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen is left and resumes only on a later button tap.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btPlayPause.setText(R.string.camp4_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null after release so that later calls hit the null checks instead of a
            // released player.
            mediaPlayer = null;
        }
    }
}
