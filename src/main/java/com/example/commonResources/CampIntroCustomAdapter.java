/*
 * Feeds a ViewPager one page per entry of an array of drawable resource ids. instantiateItem
 * builds a centred ImageView that fills the page and adds it to the container. destroyItem removes
 * that same view, which is also the key that isViewFromObject compares against.
 */
package com.example.commonResources;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * One full-page picture per intro slide. An id of 0 (a slide the campaign gave no picture) shows
 * an empty page.
 */
public class CampIntroCustomAdapter extends PagerAdapter {

    private final Context context;
    private final int[] imagelist;

    public CampIntroCustomAdapter(Context context, int[] imagelist) {
        this.context = context;
        this.imagelist = imagelist;
    }

    @Override
    public int getCount() {
        return imagelist.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity test is the
        // match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A resource id of 0 is skipped rather than loaded, which leaves a blank page.
        if (imagelist[position] != 0) {
            imageView.setImageResource(imagelist[position]);
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
