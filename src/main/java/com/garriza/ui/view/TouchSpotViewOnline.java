/*
 * Loads a front and a background bitmap through ImageViewOnline.loadBitmap and draws the front one
 * stretched to the view. While a finger is down, the background is drawn over it, clipped to a
 * circle around the finger. The touch handler records only the position and a flag and then
 * invalidates, and onDraw rebuilds the circle on each frame. The height follows the front image's
 * aspect ratio.
 */
package com.garriza.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * "X-ray vision" overlay: shows the front image, and while the user touches it, reveals the
 * background image inside a circle around the finger.
 */
public class TouchSpotViewOnline extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * A single path is reused on every frame and reset before each use.
     */
    private final Path spot = new Path();
    private final Rect dest = new Rect();
    private Bitmap over;
    private Bitmap background;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching;
    private float touchX, touchY;

    public TouchSpotViewOnline(Context context) {
        super(context);
    }

    public void setViewResource(String overUrl, String backgroundUrl) {
        ImageViewOnline.loadBitmap(getContext(), overUrl, new ImageViewOnline.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                over = bitmap;
                // Only the front image drives the layout, so only its arrival asks for a new
                // measure.
                requestLayout();
                invalidate();
            }
        });
        ImageViewOnline.loadBitmap(getContext(), backgroundUrl, new ImageViewOnline.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // A failed load leaves this null, and then no spot is drawn.
                background = bitmap;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (over != null && over.getWidth() > 0) {
            // For example, a width of 1080 with a 1000x1500 front image gives 1080*1500/1000 =
            // 1620.
            height = width * over.getHeight() / over.getWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the front image arrives, so the background is never shown on its
        // own.
        if (over == null) {
            return;
        }
        dest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(over, null, dest, paint);
        if (touching && background != null) {
            spot.reset();
            // The radius is a fifth of the shorter side: a 1080x1620 view gives 216 px.
            spot.addCircle(touchX, touchY, Math.min(getWidth(), getHeight()) / 5f, Path.Direction.CW);
            // save and restore limit the clip to this drawing.
            canvas.save();
            canvas.clipPath(spot);
            // Both images are stretched into the same dest rect, so the revealed background lines
            // up with the front image.
            canvas.drawBitmap(background, null, dest, paint);
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                touchX = event.getX();
                touchY = event.getY();
                // Keeps the parent from intercepting the gesture while the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        // Every event redraws, so lifting the finger removes the spot at once.
        invalidate();
        // Consuming ACTION_DOWN keeps the move events coming to this view.
        return true;
    }
}
