/*
 * Measures a VideoView so the video keeps the aspect ratio of mVideoWidth by mVideoHeight inside
 * the space its parent allows. onMeasure first takes the size from the measure specs, then shrinks
 * one side so the ratio holds. It then applies the current display mode: ORIGINAL repeats the fit,
 * FULL_SCREEN keeps it, and ZOOM stretches the height to match the full width. The video size and
 * the mode are plain fields with setters, so callers change them before the next layout pass.
 */
package com.garriza.campaign8;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoView extends VideoView {
	/**
	 * These starting values are used both as the fallback size and as the ratio to keep until a
	 * caller sets the real video size.
	 */
	public int mVideoWidth = 853;
	public int mVideoHeight = 480;

	public FitVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FitVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FitVideoView(Context context) {
		super(context);
	}

	int displayMode = DisplayMode.ORIGINAL;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec's size when the parent gives an exact or maximum size,
		// and returns the video size only when the spec is unspecified.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {

			// Cross-multiplying compares the two ratios without division. For 853x480 in a
			// 1000x1000 space, 853000 is greater than 480000, so the height becomes 1000*480/853 =
			// 562.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}

		if (DisplayMode.ORIGINAL == displayMode) {
			if (mVideoWidth > 0 && mVideoHeight > 0) {

				if (mVideoWidth * height > width * mVideoHeight) {
					height = width * mVideoHeight / mVideoWidth;
				} else if (mVideoWidth * height < width * mVideoHeight) {
					width = height * mVideoWidth / mVideoHeight;
				}
			}
		} else if (DisplayMode.FULL_SCREEN == displayMode) {
			// full screen same as default
		} else if (DisplayMode.ZOOM == displayMode) {
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				// Zoom recomputes the height from the full width. A 1000-pixel-wide space with
				// 853x480 video gives a height of 562, which can exceed what the parent offered.
				if (mVideoWidth < width) { // only zoom if video is smaller than
											// screen width; scales height only
					height = width * mVideoHeight / mVideoWidth;
				}
			}
		}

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

	// zoom mode, original mode, full screen mode
	public int getScreenMode() {
		return displayMode;
	}

	public void setScreenMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * These are the mode values compared in onMeasure; a value that matches none of them keeps the
	 * first ratio fit.
	 */
	public static class DisplayMode {
		static int FULL_SCREEN = 0x00;
		static int ORIGINAL = 0x01;
		static int ZOOM = 0x02;
	}
}
