/*
 * Stand-in for the device camera, which isn't here. It is no camera: the screen that opens the camera
 * is handed, as one camera frame, the picture chosen by the app runner's `camera <file.png>` step.
 */
package com.garriza.camerastub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraStandIn {

    /** A screen that has the camera open and waits for frames. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static FrameListener openBy;

    private CameraStandIn() {
    }

    /** Opens the camera for this screen; its frames go to the listener until close. */
    public static void open(FrameListener listener) {
        openBy = listener;
    }

    public static void close(FrameListener listener) {
        if (openBy == listener) {
            openBy = null;
        }
    }

    /** Puts the picture at path in front of the camera: the screen that has it open gets it as a frame. */
    public static void show(String path) throws IOException {
        if (openBy == null) {
            throw new IllegalStateException("the camera is not open");
        }
        Bitmap frame;
        try (InputStream in = new FileInputStream(path)) {
            frame = BitmapFactory.decodeStream(in);
        }
        if (frame == null) {
            throw new IllegalArgumentException("no picture at " + path);
        }
        openBy.onFrame(frame);
    }
}
