/*
 * Supplies ChapterFragment pages for a ViewPager, one per chapter, all given the same tap mode.
 * When the context is a MainActivity, getItem also records each fragment it creates in
 * MainActivity.registeredFragments under its position. FragmentPagerAdapter calls getItem only
 * when no fragment for that position exists yet.
 */
package com.garriza.campaign114;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ChapterPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    public ArrayList<ChapterContent> chapterContents = new ArrayList<>();

    private String tap_type;

    public ChapterPagerAdapter(Context context, FragmentManager fm, ArrayList<ChapterContent> chapterContents, String tap_type) {
        super(fm);
        this.context = context;
        this.chapterContents = chapterContents;
        this.tap_type = tap_type;
    }

    @Override
    public Fragment getItem(int pos) {
        // newFragment returns null for a null chapter entry.
        ChapterFragment chapterFragment = ChapterFragment.newFragment(chapterContents.get(pos), tap_type);
        if (context instanceof MainActivity) {
            MainActivity.registeredFragments.put(pos, chapterFragment);
        }
        return chapterFragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list given to the constructor; a null list throws here.
        return chapterContents.size();
    }
}
