/*
 * Keeps one static MediaPlayer. getMediaPlayer returns null until init runs, and each init call
 * replaces the stored player.
 */
package com.garriza.campaign110;

import android.content.Context;
import android.media.MediaPlayer;

public class DataHolderSingleton {

    private static MediaPlayer mp=null;

    public static void init(Context context) {
        mp = new MediaPlayer();
    }

    public static MediaPlayer getMediaPlayer() {
        return mp;
    }
}
