package com.example.commonResources;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;

/**
 * One shared MediaPlayer for the whole app: starting a clip releases the one playing before it.
 * The player stays available after a clip ends, so callers can pause, seek and restart it, until
 * releaseMediaPlayer() is called.
 */
public class PlayingAudio {

    private static final String TAG = "PlayingAudio";
    private static PlayingAudio instance;

    public static MediaPlayer mediaPlayer;

    private PlayingAudio() {
    }

    public static synchronized PlayingAudio getInstance() {
        if (instance == null) {
            instance = new PlayingAudio();
        }
        return instance;
    }

    /**
     * Plays a raw resource, for example a right or wrong answer sound.
     */
    public void playMediaPlayer(Context context, int resId) {
        releaseMediaPlayer();
        try {
            mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot play resource " + resId, e);
            releaseMediaPlayer();
        }
    }

    /**
     * Plays a local file path, file:// URI or http URL. Remote sources are prepared in the
     * background and start once ready.
     */
    public void playMediaPlayer(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            if (path.startsWith("http://") || path.startsWith("https://")) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            releaseMediaPlayer();
        }
    }

    /**
     * Plays a section of a file, for example an asset opened with AssetManager.openFd. It is
     * prepared in the background and starts once ready, so a caller that pauses the player right
     * after (the mode dialog pausing as it is dismissed) does not stop the clip it just asked for.
     */
    public void playMediaPlayer(FileDescriptor fileDescriptor, long offset, long length,
                                MediaPlayer.OnCompletionListener onCompletionListener) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fileDescriptor, offset, length);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play file descriptor", e);
            releaseMediaPlayer();
        }
    }

    public void pauseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
