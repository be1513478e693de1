/*
 * Video view that keeps an 853 by 600 frame shape within the space its parent offers. onMeasure
 * first shrinks one side so that width and height match that ratio, then applies displayMode.
 * ORIGINAL repeats the same fit, FULL_SCREEN keeps the fitted size, and ZOOM recomputes height
 * from width when the view is wider than the frame width.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoView extends VideoView {
    /**
     * Only the ratio of these two matters, except in ZOOM, which also compares the view width
     * against mVideoWidth.
     */
    public int mVideoHeight = 600;
    public int mVideoWidth = 853;
    /**
     * Package-private and starts as ORIGINAL; nothing in this class changes it.
     */
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the parent's size for AT_MOST or EXACTLY specs and the frame size
        // for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            // Example: with 1000 by 1000 offered, 853*1000 > 1000*600, so height becomes
            // 1000*600/853 = 703 by integer division, and width stays 1000.
            if (mVideoWidth * height > width * mVideoHeight) {
                // image too tall, correcting
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                // image too wide, correcting
                width = height * mVideoWidth / mVideoHeight;
            }
        }

        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {

                if (mVideoWidth * height > width * mVideoHeight) {
                    // image too tall, correcting
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    // image too wide, correcting
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // full screen keeps the size measured above
        } else if (displayMode == DisplayMode.ZOOM) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {

                // Check if we need to zoom
                if (mVideoWidth < width) {
                    // set height proportional to zoom
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    public static class DisplayMode {
        static int ORIGINAL = 1;
        static int FULL_SCREEN = 0;
        static int ZOOM = 2;
    }
}
