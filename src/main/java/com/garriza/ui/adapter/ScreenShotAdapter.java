/*
 * Shows screenshot images from URL strings in a RecyclerView, loading each into its holder's image
 * view through the Universal Image Loader singleton. The URLs live in the static list screen,
 * which the constructor refills, both reloadData overloads replace, and the load-failure callback
 * prunes. Because that list is static, every instance shares it, and a URL that fails to load
 * drops out of the item count. Each new holder sizes its frame from the display width read from
 * CatalogDetailsFragment.display, so that field must be set before holders are created.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogDetailsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

public class ScreenShotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String[] screenShots;
    private DisplayImageOptions options;
    Context context;
    /**
     * Static source for getItemCount and onBindViewHolder; building a new adapter clears whatever
     * an earlier instance held here.
     */
    static ArrayList<String> screen = new ArrayList<>();

    private static final int TYPE_ITEM = 0;
    private static FrameLayout fl_main;

    public ScreenShotAdapter(String[] screens, Context context) {
        screenShots = screens;
        this.context = context;
        // Clearing first makes the list equal to screens in the same order, instead of appending
        // to the previous contents.
        screen.clear();
        for (int i = 0; i < screens.length; i++) {
            screen.add(i, screens[i]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemlayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.screenshots_item, parent, false);

        return new ItemViewHolder(itemlayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder view_holder = (ItemViewHolder) holder;
        ImageView cv_image = view_holder.cv_image;
        if (screen.size() != 0) {
            loadImage(screen.get(position), cv_image);
        }
    }

    @Override
    public int getItemCount() {
        return screen.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Sorts the caller's array in place, because binarySearch needs sorted input; for example {5,
     * 1, 3} becomes {1, 3, 5}, and a search for 3 returns true.
     */
    public boolean contains(int[] numbers, int number) {
        Arrays.sort(numbers);
        return Arrays.binarySearch(numbers, number) >= 0;
    }


    /**
     * The width is the display width divided by the count, and counts above 2 are reduced by one
     * first. On a 1080-pixel display, 2 gives 540, while 4 becomes 3 and gives 360.
     */
    public LinearLayout.LayoutParams getFrameLayoutParamsAsPerScreenResolution(
            int numberOfRemoveViews) {
        Display display = CatalogDetailsFragment.display;
        Point size = new Point();
        display.getSize(size);
        float width = size.x;
        if (numberOfRemoveViews > 2)
            numberOfRemoveViews -= 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ((width / numberOfRemoveViews)), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * The height is 0.97 of the display width, or 0.9 when the count is 1. The width is half the
     * height, and the bottom margin is half the leftover width. On a 1080-pixel display with a
     * count of 3, the height is 1047, the width 523 and the bottom margin 16; with a count of 1
     * they are 972, 486 and 54.
     */
    public LinearLayout.LayoutParams getScreenshotLayoutParamsAsPerScreenResolution(
            int numberOfRemoveViews) {
        Display display = CatalogDetailsFragment.display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        double multiplier = 0.97;
        if (numberOfRemoveViews == 1)
            multiplier = 0.9;

        int height = (int) (multiplier * width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (height * 0.5), height);
        params.gravity = Gravity.CENTER;
        params.setMargins(8, 8, 8, (width - height) / 2);
        return params;
    }

    /**
     * Replaces the array and rebuilds screen from it, so the notify redraws the new list.
     */
    public void reloadData(String[] screens) {
        screenShots = screens;
        screen = new ArrayList<>(Arrays.asList(screens));
        notifyDataSetChanged();
    }

    /**
     * Empties the current shared list, then adopts the caller's list object itself. Later removals
     * on failed loads therefore act on the caller's list, and passing the list already held leaves
     * it empty.
     */
    public void reloadData(ArrayList<String> screens) {
        ScreenShotAdapter.screen.clear();
        ScreenShotAdapter.screen = screens;
        notifyDataSetChanged();
    }


    private void loadImage(String url, ImageView imageView) {

        // Built on the first load and reused afterwards: no scaling, and RGB_565 bitmaps at two
        // bytes per pixel.
        if (options == null) {
            options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, options, new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // The 1000 ms fade runs only when a bitmap actually arrived.
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        super.onLoadingFailed(imageUri, view, failReason);
                        // The first occurrence of the failed URL is removed and the whole list is
                        // redrawn, so the item count shrinks by one.
                        if (screen.contains(imageUri)) {
                            int pos = screen.indexOf(imageUri);
                            screen.remove(pos);
                        }
                        notifyDataSetChanged();
                    }
                }

        );
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView cv_image;
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cv_image = (ImageView) itemView.findViewById(R.id.cv_image);

            // fl_main is static and is overwritten by each new holder. The size comes from the
            // list length at creation time, so holders created before a reload keep their earlier
            // layout.
            fl_main = (FrameLayout) itemView.findViewById(R.id.fl_screenMain);
            fl_main.setLayoutParams(getScreenshotLayoutParamsAsPerScreenResolution(screen.size()));
        }
    }

    interface OptionClickListener {
        void onOptionSelected(int clicked);
    }
}
