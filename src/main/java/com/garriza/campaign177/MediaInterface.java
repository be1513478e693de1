/*
 * Lets page scripts play audio in the app through one reused MediaPlayer, and open video in an
 * external player. Both resolve a file name by appending it to a base URI. After
 * releaseMediaPlayer the player is null, and later play calls do nothing.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import java.io.IOException;

/**
 * JavaScript interface that plays audio and video files relative to the base URI.
 */

public class MediaInterface {

    private Context mContext;
    private String baseUri;
    private MediaPlayer mp;

    /**
     * The base is joined to names without a separator, so the base must end with one or the names
     * must start with one. For example, /sdcard/media/ plus a.mp3 gives /sdcard/media/a.mp3.
     */
    MediaInterface(Context context, String baseUri) {
        this.baseUri = baseUri;
        this.mContext = context;
        mp = new MediaPlayer();
    }


    /**
     * prepare is synchronous, so the file is loaded before start. Errors are only printed and the
     * script gets no failure signal. Null or empty names are ignored.
     */
    @JavascriptInterface
    public void playAudio(String toPlay) {
        try {
            if (toPlay != null && !toPlay.equals("")) {
                if (mp != null) {
                    // back to idle, so a sound played before does not stop the next from loading
                    mp.reset();
                    mp.setDataSource(baseUri + toPlay);
                    mp.prepare();
                    mp.start();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file in another activity with a video MIME type, so the Context must be able to
     * start activities, as the Activity passed by MainActivity can.
     */
    @JavascriptInterface
    public void videoPlay(String toPlay) {
        try {
            if (toPlay != null && !toPlay.equals("")) {
                if (mp != null) {
                    String videoURI = baseUri + toPlay;
                    mp.reset();
                    mp.setDataSource(baseUri + toPlay);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURI));
                    i.setDataAndType(Uri.parse(videoURI), "video/*");
                    mContext.startActivity(i);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseMediaPlayer() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    public void stopMediaPlayer() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            }
        }
    }
}
