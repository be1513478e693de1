package com.garriza.rebook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the device gives the app under Robolectric: the stub server instead of the web services, its own
 * services run (ServiceHost), a user who
 * allows the permissions the app asks for, and a media player that plays any sound for half a second.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void prepare() throws Exception {
        StubServerProcess.start();
        ServiceHost.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }
}
