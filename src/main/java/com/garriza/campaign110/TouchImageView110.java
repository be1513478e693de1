/*
 * Shows a picture fitted and centred in the view, then changes one Matrix by pinch zoom and drag
 * and applies it as the image matrix. fitImage resets the matrix and scale when the drawable or
 * view size changes, so scale 1 means fitted. Each zoom or drag is followed by keepInView, so the
 * picture cannot drift off the view.
 */
package com.garriza.campaign110;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its picture in the view and lets the user pinch to zoom (up to 4x) and
 * drag the zoomed picture; a single tap is reported to an OnSingleTap listener.
 */
public class TouchImageView110 extends AppCompatImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX, lastY;
	private OnSingleTap onSingleTap;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView110(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView110(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Clamping the new scale and then deriving the applied factor keeps the matrix in
				// step with scale: at 3.5 with a pinch factor of 1.5, 5.25 is cut to 4 and the
				// matrix grows by 4/3.5, about 1.14.
				float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onSingleTap != null) onSingleTap.onSingleTap();
				return true;
			}
		});
	}

	public void setOnSingleTap(OnSingleTap onSingleTap) {
		this.onSingleTap = onSingleTap;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the picture to fit the view and centres it.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Until layout gives the view a size, or for a drawable without an intrinsic size, nothing
		// is fitted; onSizeChanged calls this again once the size is known.
		if (drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, getWidth(), getHeight());
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Drags only pan a zoomed picture and are ignored during a pinch; lastX and lastY
				// are updated either way, so the next delta starts from here.
				if (!scaleDetector.isInProgress() && scale > 1f) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepInView();
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		setImageMatrix(matrix);
		return true;
	}

	/**
	 * Moves the picture back so that it covers the view where it is larger than the view, and is
	 * centred where it is smaller.
	 */
	private void keepInView() {
		Drawable drawable = getDrawable();
		if (drawable == null) return;
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// mapRect gives where the drawable lies on screen under the current matrix.
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			// Example: a view 1000 wide and a picture 800 wide with left at 50 gives dx = 100 - 50
			// = 50, centring it. A 2000-wide picture with left at 30 instead gets dx = -30,
			// closing the gap at the left edge.
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	public interface OnSingleTap {
		void onSingleTap();
	}
}
