/*
 * Video view that sizes itself to keep the video's aspect ratio inside the space its parent
 * offers, using mVideoWidth and mVideoHeight (853 x 480 until the setters change them). onMeasure
 * shrinks one side to fit, then adjusts the result according to displayMode, which starts as
 * ORIGINAL.
 */
package com.garriza.campaign187;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoView extends VideoView {
	/**
	 * FULL_SCREEN has no initializer, so its value is 0; ORIGINAL is 1 and ZOOM is 2.
	 */
	public static class DisplayMode {
		static int ORIGINAL = 1;
		static int FULL_SCREEN;
		static int ZOOM = 2;
	}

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
		// getDefaultSize takes the spec's size for EXACTLY and AT_MOST specs and falls back to the
		// video size for UNSPECIFIED.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// The products compare the two aspect ratios without division. With a 1080 x 1080 box
			// and an 853 x 480 video, 853 x 1080 exceeds 1080 x 480, so height becomes 1080 x 480
			// / 853 = 607 after integer division.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}

		if (displayMode == DisplayMode.ORIGINAL) {

			if (mVideoWidth > 0 && mVideoHeight > 0) {
				if (mVideoWidth * height > width * mVideoHeight) {
					height = width * mVideoHeight / mVideoWidth;
				} else if (mVideoWidth * height < width * mVideoHeight) {
					width = height * mVideoWidth / mVideoHeight;
				}
			}
		} else if (displayMode == DisplayMode.FULL_SCREEN) {
			// keeps the aspect-fitted size computed above
		} else if (displayMode == DisplayMode.ZOOM) {
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				// The height is recomputed from the measured width at the video's ratio only when
				// the video is narrower than that width.
				if (mVideoWidth < width) {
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

	public int getScreenMode() {
		return displayMode;
	}

	public void setScreenMode(int displayMode) {
		this.displayMode = displayMode;
	}
}
