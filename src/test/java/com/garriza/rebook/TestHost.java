package com.garriza.rebook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the device gives the app under Robolectric: the stub server instead of the web services, its own
 * services run (ServiceHost), a user who
 * allows the permissions the app asks for, a media player that plays any sound for half a second, and a
 * microphone that gives a recording a few bytes of sound.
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

    /** The microphone: a recording that starts writes a few bytes of sound to its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {1, 2, 3});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
