/*
 * A VideoView that sizes itself to keep the aspect ratio of mVideoWidth by mVideoHeight inside the
 * space its parent allows. A display mode can then change the result: ORIGINAL runs the fit again,
 * FULL_SCREEN keeps it, and ZOOM recomputes the height from the width. The video size comes only
 * from these fields and is not read from the playing media. The setters do not request a layout,
 * so new values apply at the next measure pass.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoView extends VideoView {
    /**
     * Defaults used until setmVideoWidth and setmVideoHeight change them.
     */
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoView(Context context) {
        super(context);
    }

    public FitVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize uses the spec size for AT_MOST and EXACTLY and falls back to the video
        // size for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // adjust size based on the video's aspect ratio
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            // Compares ratios by cross-multiplying to avoid division. E.g. 1080×1920 available
            // with 853×480: 853·1920 > 1080·480, so the height becomes 1080·480/853 = 607, giving
            // 1080×607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        // Repeating the fit can trim a pixel lost to integer division: 853·607 < 1080·480, so the
        // width becomes 607·853/480 = 1078.
        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {

                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // full screen keeps the size computed above
        } else if (displayMode == DisplayMode.ZOOM) {
            // Recomputes the height from the width only when the video's width is below the view
            // width, e.g. width 1080 gives 607.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth < width)
                    height = width * mVideoHeight / mVideoWidth;
            }
        }

        // onMeasure must end with setMeasuredDimension.
        setMeasuredDimension(width, height);
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }

    public int getScreenMode() {
        return displayMode;
    }

    public void setScreenMode(int screenMode) {
        this.displayMode = screenMode;
    }

    /**
     * Plain non-final static ints; a new view starts in ORIGINAL.
     */
    public static class DisplayMode {
        static int FULL_SCREEN = 0;
        static int ORIGINAL = 1;
        static int ZOOM = 2;
    }
}
