/*
 * Supplies camera-help pages to a ViewPager: each position inflates camera_help_page and sets its
 * picture and text. On the first page, when a thumbnail URI is given, the thumbnail is loaded
 * through the shared Universal Image Loader, with a default configuration set up first if needed;
 * every other page hides the thumbnail view. The page view itself is returned as the key object,
 * and the page count comes from the images array.
 */
package com.garriza.ui.viewpagerindicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Pages of the camera-screen help: one picture and one text per page. The first page also shows
 * the thumbnail of the book to scan.
 */
public class MyCustomCameraHelpPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * May be null, and then no page shows a thumbnail.
     */
    private final String thumbUri;
    private final int[] images;
    private final String[] texts;

    public MyCustomCameraHelpPagerAdapter(Context context, String thumbUri, int[] images, String[] texts) {
        this.context = context;
        this.thumbUri = thumbUri;
        this.images = images;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        // Only images sets the count, while texts may be shorter.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.camera_help_page, container, false);
        ImageView ivImage = page.findViewById(R.id.iv_camera_help_image);
        TextView tvText = page.findViewById(R.id.tv_camera_help_text);
        ImageView ivThumb = page.findViewById(R.id.iv_camera_help_thumb);

        ivImage.setImageResource(images[position]);
        // A position with no text gets an empty string; images has no such fallback.
        tvText.setText(position < texts.length ? texts[position] : "");
        if (position == 0 && thumbUri != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The singleton loader must be initialised before use, so a default configuration is
            // set up on first need.
            if (!imageLoader.isInited()) {
                // The application context is used so that the loader's configuration does not hold
                // on to the context passed to this adapter.
                imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
            imageLoader.displayImage(thumbUri, ivThumb);
            ivThumb.setVisibility(View.VISIBLE);
        } else {
            // GONE hides the thumbnail and takes away its space on every other page.
            ivThumb.setVisibility(View.GONE);
        }
        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
