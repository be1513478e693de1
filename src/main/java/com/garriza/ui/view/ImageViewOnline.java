package com.garriza.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image overlay of the "show a PNG" campaign. The image comes from a local file path or an http
 * URL and is shown at the view's width, keeping its aspect ratio.
 */
public class ImageViewOnline extends ImageView {

    public ImageViewOnline(Context context) {
        super(context);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageResource(String url) {
        if (url == null) {
            return;
        }
        imageLoader(getContext()).displayImage(toImageUri(url), this);
    }

    /**
     * Returns the shared image loader, configuring it with defaults the first time.
     */
    static ImageLoader imageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /**
     * Local paths become file:// URIs; URLs that already have a scheme are kept.
     */
    static String toImageUri(String url) {
        if (url.contains("://")) {
            return url;
        }
        return "file://" + (url.startsWith("/") ? url : "/" + url);
    }

    /**
     * Loads one image for a custom-drawn overlay view.
     */
    interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        if (url == null) {
            return;
        }
        imageLoader(context).loadImage(toImageUri(url), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onBitmap(null);
            }
        });
    }
}
