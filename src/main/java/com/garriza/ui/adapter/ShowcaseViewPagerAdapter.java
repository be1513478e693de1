/*
 * Pages through showcase images in a ViewPager, loading each image asynchronously through the
 * shared ImageLoader, and opens either one book's details or a catalog listing when an image is
 * tapped. instantiateItem inflates a page, adds it to the container and returns it as the page
 * key, so isViewFromObject and destroyItem work on that same view. The tapped ShowcaseImage
 * reaches the click listener through the ImageView's tag, and the number of book ids it carries
 * picks the screen to open. arNonar is only kept so that it can be forwarded in the catalog
 * intent.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garriza.manager.DataHolder;
import com.garriza.model.ShowcaseImage;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ShowcaseViewPagerAdapter extends PagerAdapter {

    /**
     * This value is sent as the search_from extra on every catalog launch started from this pager.
     */
    private static final String search_from = "store_search";
    private ArrayList<ShowcaseImage> showcaseData;
    LayoutInflater inflater;
    private Context context;
    private String arNonar;
    /**
     * All instances share these options: fallback drawables for an empty or a failed URL, a view
     * reset before loading so that a reused page does not flash an old image, disk caching, exact
     * scaling, RGB_565 to use two bytes per pixel instead of four, and a 300 ms fade-in.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_not_found).showImageOnFail(R.drawable.wrong_url).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

    public ShowcaseViewPagerAdapter(Context context, ArrayList<ShowcaseImage> showcaseData, String arNonar) {
        this.showcaseData = showcaseData;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arNonar = arNonar;
    }

    @Override
    public int getCount() {
        return showcaseData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The cast assumes the root of showcase_view_item_layout is a FrameLayout. Any other root
        // type makes this method and destroyItem throw ClassCastException.
        return view == ((FrameLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.showcase_view_item_layout, container, false);
        ImageView iVShowcase = v.findViewById(R.id.iVShowcase);
        // Listener only logs; the fallback images for an empty or failed URL come from
        // these options.
        ImageLoader.getInstance().displayImage(showcaseData.get(position).getImageUrl(), iVShowcase, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.i("Showcase Image", imageUri + " onLoadingStarted");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.i("Showcase Image", imageUri + " onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.i("Showcase Image", imageUri + " onLoadingComplete");
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.i("Showcase Image", imageUri + " onLoadingCancelled");
            }
        });

        // The item rides on the view's tag, so the listener reads the data from the tapped view
        // instead of capturing position.
        iVShowcase.setTag(showcaseData.get(position));
        iVShowcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowcaseImage imageData = (ShowcaseImage) v.getTag();
                // A single book opens its details, otherwise the whole showcase is listed
                if (imageData.getBooks().length == 1) {
                    getBookDetails(imageData.getBooks()[0]);
                } else {

                    // An empty books array, with length 0, also lands here, as does any array with
                    // two or more ids, and the catalog is opened by the image id.
                    getAllBooks(imageData.getImageID());
                }

            }
        });

        // PagerAdapter requires the page to be added here, and the returned view becomes the key
        // object that is passed back to destroyItem.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }

    /**
     * The image id becomes the query. It is written to the DataHolder singleton before the
     * activity starts and is also sent as the query extra, together with the fixed showcase
     * markers and arNonar.
     */
    private void getAllBooks(String value) {
        DataHolder.getInstance().setQuery(value);
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("query", value);
        intent.putExtra("action_type", "showcase");
        intent.putExtra("ar_nonar", arNonar);
        intent.putExtra("search_type", 2);
        intent.putExtra("search_from", search_from);
        context.startActivity(intent);

    }

    /**
     * bookId is a long, so it is stored as a long extra and must be read back with getLongExtra.
     */
    private void getBookDetails(long bookId) {
        Intent intent = new Intent(context, CatalogDetailsActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);

    }


}
