/*
 * Shows one image on its own screen. The URI from the launching intent is loaded by the shared
 * ImageLoader, and a ScaleGestureDetector attached through a touch listener sets the view's own
 * scale; the up arrow goes back.
 */
package com.garriza.campaign118;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the image passed under "zoomImageUri" full screen; pinching zooms it between its own size
 * and five times that.
 */
public class ImageViewActivity extends AppCompatActivity {

    private static final String ZOOM_IMAGE_URI = "zoomImageUri";
    /**
     * Zoom relative to the laid-out view, kept between 1 and 5 by onScale; it lives only as long
     * as this activity instance.
     */
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view118);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
        final ImageView imageView = (ImageView) findViewById(R.id.ivZoomImage);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(ZOOM_IMAGE_URI), imageView);

        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Each pinch step multiplies the running scale and clamps it: at 4, a
                        // factor of 1.5 gives 6, which is cut to 5.
                        scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                        // The whole view is scaled about its pivot, which by default is its
                        // centre; there is no drag, so the zoomed picture cannot be panned.
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleGestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
