/*
 * Shows two images, loaded through ImageViewOnline.loadBitmap, stacked at the view's size: the
 * clean image is drawn first, and a view-sized ARGB copy of the blurred image is drawn on top of
 * it. Touch strokes are drawn into that copy with a CLEAR transfer mode, which cuts transparent
 * holes through which the clean image shows. prepareBlurLayer builds the copy lazily, from both
 * onDraw and onTouchEvent. The copy is dropped, and the erased areas with it, when a new blurred
 * image arrives or the view changes size. The view's height follows the aspect ratio of the
 * blurred image, or of the clean one while the blurred image is missing.
 */
package com.garriza.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * "Clear the blur" overlay: the blurred image lies over the clean one, and wherever the user
 * rubs, the blurred layer is wiped away to show the clean image beneath.
 */
public class ClearBlurViewOnline extends View {

    /**
     * Bitmap filtering smooths the scaling of the source images into dest.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Anti-aliasing gives the erased strokes soft edges.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dest = new Rect();
    private Bitmap blur;
    private Bitmap clean;
    /**
     * The erasable, view-sized copy and the canvas that draws into it are set together in
     * prepareBlurLayer and stay null until then.
     */
    private Bitmap blurLayer;
    private Canvas blurCanvas;
    /**
     * The previous touch point, so each move erases a segment from there instead of an isolated
     * dot.
     */
    private float lastX, lastY;

    public ClearBlurViewOnline(Context context) {
        super(context);
        // CLEAR makes every pixel under a stroke fully transparent in blurLayer, whatever the
        // paint's colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps turn a zero-length line, such as a tap, into a round dot, and round joins
        // keep stroke corners smooth.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setViewResource(String blurUrl, String cleanUrl) {
        ImageViewOnline.loadBitmap(getContext(), blurUrl, new ImageViewOnline.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // A failed load passes null here, which leaves the view without a blurred layer
                // because prepareBlurLayer then returns early.
                blur = bitmap;
                // Dropping the layer makes the next draw rebuild it from the new bitmap, so
                // everything erased so far is reset; requestLayout is needed because the height
                // comes from this image's aspect ratio.
                blurLayer = null;
                requestLayout();
                invalidate();
            }
        });
        ImageViewOnline.loadBitmap(getContext(), cleanUrl, new ImageViewOnline.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                clean = bitmap;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        Bitmap reference = blur != null ? blur : clean;
        if (reference != null && reference.getWidth() > 0) {
            // Multiplying before dividing keeps integer precision: a width of 1080 with an 800x600
            // image gives 1080*600/800 = 810; the width check above avoids a division by zero.
            height = width * reference.getHeight() / reference.getWidth();
        }
        // resolveSize lets an exact or at-most height from the parent override the computed one.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layer was sized for the old dimensions, so it is rebuilt at the next draw or touch.
        blurLayer = null;
    }

    /**
     * Builds the erasable copy of the blurred image at the view's size.
     */
    private void prepareBlurLayer() {
        // Skips when the layer already exists, when there is nothing to copy, or before layout,
        // since Bitmap.createBitmap rejects a zero width or height.
        if (blurLayer != null || blur == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        dest.set(0, 0, getWidth(), getHeight());
        blurLayer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        blurCanvas = new Canvas(blurLayer);
        // A null source rect scales the whole blurred image into dest, stretching it if the aspect
        // ratios differ.
        blurCanvas.drawBitmap(blur, null, dest, paint);
        // The brush is an eighth of the shorter side: a 1080x810 view gives 101.25 px.
        erasePaint.setStrokeWidth(Math.min(getWidth(), getHeight()) / 8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // dest is set again on every draw because prepareBlurLayer sets it only when it builds the
        // layer.
        dest.set(0, 0, getWidth(), getHeight());
        if (clean != null) {
            canvas.drawBitmap(clean, null, dest, paint);
        }
        // Building the layer before drawing makes the first frame after loading show the blurred
        // image.
        prepareBlurLayer();
        if (blurLayer != null) {
            // The layer already has the view's size, so it is drawn at the origin without scaling.
            canvas.drawBitmap(blurLayer, 0, 0, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // Keeps a scrolling parent from taking over the gesture while the finger rubs.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: a tap also wipes a spot
            case MotionEvent.ACTION_MOVE:
                // A touch before the first draw still builds the layer; when no blurred image is
                // loaded, the touch is consumed but nothing is erased.
                prepareBlurLayer();
                if (blurLayer != null) {
                    // On ACTION_DOWN the last point equals the current one, so the zero-length
                    // line becomes a round dot.
                    blurCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming ACTION_DOWN is what keeps the following ACTION_MOVE events coming to this
        // view.
        return true;
    }
}
