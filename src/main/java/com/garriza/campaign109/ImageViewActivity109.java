/*
 * Opens a full-screen, zoomable copy of a question image: the URI from the launching intent is
 * loaded by the shared ImageLoader into a TouchImageView110, whose single-tap callback toggles the
 * action bar.
 */
package com.garriza.campaign109;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.campaign110.TouchImageView110;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the question image passed as the "image_uri" extra in a zoomable view; a single tap hides
 * or shows the action bar.
 */
public class ImageViewActivity109 extends AppCompatActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view109);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty title leaves only the up arrow, which onOptionsItemSelected maps to the
            // back action.
            actionBar.setTitle("");
        }
        // A missing extra gives a null URI, which is handed to the loader as it is.
        String imageUri = getIntent().getStringExtra(PagerItemFragment.IMAGE_URI);
        TouchImageView110 imageView = (TouchImageView110) findViewById(R.id.touchImageView109);
        ImageLoader.getInstance().displayImage(imageUri, imageView);
        imageView.setOnSingleTap(new TouchImageView110.OnSingleTap() {
            @Override
            public void onSingleTap() {
                // getSupportActionBar returns null when the theme has no action bar, so the toggle
                // then does nothing.
                if (actionBar == null) return;
                if (actionBar.isShowing())
                    actionBar.hide();
                else
                    actionBar.show();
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
