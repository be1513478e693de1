/*
 * Reads a Movie from the "movie" extra and plays its path in a full-screen window, closing at once
 * when there is no movie or no path. The playback position is saved in onPause and restored in
 * onResume, so the video continues where it stopped.
 */
package com.garriza.campaign8;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;

import com.garriza.rebook.R;

/**
 * Plays the "movie" extra full screen in a FitVideoView with the standard media controls, and
 * closes when the video ends.
 */
public class FullscreenPlayback extends Activity {

	private FitVideoView videoView;
	/**
	 * Milliseconds into the video, saved in onPause; 0 means there is nothing to restore.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the window shows without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camp8_fullscreen_playback);

		Movie movie = getIntent().getParcelableExtra("movie");
		if (movie == null || movie.getMoviePath() == null) {
			finish();
			return;
		}
		videoView = (FitVideoView) findViewById(R.id.fitVideoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(movie.getMoviePath()));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			position = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first onResume the position is still 0 and the start call in onCreate is already
		// playing the video, so nothing is done here.
		if (videoView != null && position > 0) {
			videoView.seekTo(position);
			videoView.start();
		}
	}
}
