/*
 * Reads a whole GIF into memory on a new thread, then posts the bytes to the UI thread, where
 * Movie decodes them and the view is measured again. onDraw picks the frame from the elapsed
 * uptime modulo the movie's duration, scales the frame uniformly to fit the view, centres it, and
 * schedules the next frame while the duration is positive. A movieStart of 0 means the animation
 * has not started, so the first draw after decoding starts the clock. The height comes from the
 * movie's aspect ratio at the given width.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Animated GIF overlay. The GIF is read from a local file path or an http URL on a background
 * thread, then played in a loop at the view's width.
 */
public class GIFViewOnline extends View {

    private static final String TAG = "GIFViewOnline";

    /**
     * Written and read only on the UI thread, because decoding happens inside the posted runnable.
     */
    private Movie movie;
    /**
     * The uptime of the first drawn frame; 0 means the animation has not started yet.
     */
    private long movieStart;

    public GIFViewOnline(Context context) {
        super(context);
        // Movie draws through the software pipeline only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(final String url) {
        // A null URL is ignored and any current movie is kept.
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network or file I/O runs on this background thread; on failure read returns
                // null and the view is left unchanged.
                final byte[] data = read(url);
                if (data == null) {
                    return;
                }
                // post runs the runnable on the UI thread, where the view's fields and
                // requestLayout may be used.
                post(new Runnable() {
                    @Override
                    public void run() {
                        movie = Movie.decodeByteArray(data, 0, data.length);
                        // Resetting the start makes a newly loaded GIF play from its first frame.
                        movieStart = 0;
                        requestLayout();
                        invalidate();
                    }
                });
            }
        }).start();
    }

    private static byte[] read(String url) {
        InputStream in = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                in = new URL(url).openStream();
            } else {
                in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies the stream in 8 KB chunks until read reports end of stream with -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + url, e);
            return null;
        } finally {
            // The stream is closed on both the success and the failure path; an error from close
            // is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (movie != null && movie.width() > 0) {
            // For example, a width of 720 with a 400x300 GIF gives 720*300/400 = 540.
            height = width * movie.height() / movie.width();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero frame size would make the scale below a division by zero.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // With a 1000 ms duration and 2350 ms elapsed, the frame at 350 ms is shown; a duration of
        // 0, as with a single-frame image, always shows time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        // The smaller ratio fits the whole frame: a 720x540 view with a 400x300 GIF gives 1.8 on
        // both axes.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        // Translating before scaling keeps the offsets in view pixels, which centres the scaled
        // frame.
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            // Only movies with a duration keep requesting frames, so a still image is drawn once
            // per invalidation.
            postInvalidateOnAnimation();
        }
    }
}
