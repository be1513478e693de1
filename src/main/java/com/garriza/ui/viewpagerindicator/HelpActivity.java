/*
 * Sets up the help screen: the action bar title comes from the "title" extra or falls back to the
 * help string, and four drawables and four texts are handed to a private PagerAdapter. The adapter
 * inflates one page per picture, sets its text, and adds the page to the pager. The Up button in
 * the action bar behaves like back. Text i belongs to picture i, so both arrays must stay in the
 * same order.
 */
package com.garriza.ui.viewpagerindicator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;

/**
 * Help pager: the pages that explain how to scan a book page (the same pictures and texts as the
 * help shown on the camera screen), swiped one by one. The "title" extra names the screen.
 */
public class HelpActivity extends BaseActivity {

    /**
     * The name of the intent extra that holds the screen title.
     */
    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_pager);

        String title = getIntent().getStringExtra(TITLE);
        // Uses R.string.help when the launching intent carries no title.
        setupActionBar(title != null ? title : getString(R.string.help));

        int[] images = {R.drawable.book_help, R.drawable.light_help, R.drawable.camera_help, R.drawable.scan_camera_help};
        // The first text joins two strings with a space; each text sits at the same index as its
        // picture.
        String[] texts = {getString(R.string.msg_one_part_one) + " " + getString(R.string.msg_one_part_two),
                getString(R.string.msg_two), getString(R.string.msg_three), getString(R.string.msg_four)};

        ViewPager vpHelp = findViewById(R.id.vpHelp);
        vpHelp.setAdapter(new HelpPagerAdapter(this, images, texts));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's home button acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per picture, with its text below it.
     */
    private static class HelpPagerAdapter extends PagerAdapter {
        /**
         * Created once from the activity's context and reused for every page.
         */
        private final LayoutInflater inflater;
        private final int[] images;
        private final String[] texts;

        HelpPagerAdapter(Context context, int[] images, String[] texts) {
            this.inflater = LayoutInflater.from(context);
            this.images = images;
            this.texts = texts;
        }

        @Override
        public int getCount() {
            // The count comes from images, so texts must have at least as many entries or
            // instantiateItem fails with an out-of-bounds index.
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, then added to the container below, because the pager
            // expects instantiateItem to add the page.
            View page = inflater.inflate(R.layout.help_pager_item, container, false);
            ((ImageView) page.findViewById(R.id.ivHelpImage)).setImageResource(images[position]);
            ((TextView) page.findViewById(R.id.tvHelpText)).setText(texts[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Undoes the addView from instantiateItem when the pager drops a page outside its kept
            // range.
            container.removeView((View) object);
        }
    }
}
