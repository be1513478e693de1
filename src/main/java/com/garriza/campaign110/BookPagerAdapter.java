/*
 * Supplies one page per exercise in the list given to the constructor, each page a fragment built
 * from the exercise at that position. The page count is the list's size, so positions run from
 * zero to size minus one.
 */
package com.garriza.campaign110;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BookPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> storiesList;
    private Context context;
    private PagerItemFragment pagerItemFragment;

    public BookPagerAdapter(FragmentManager fm, ArrayList<Exercise> storiesList) {
        super(fm);
        this.storiesList = storiesList;

    }

    @Override
    public Fragment getItem(int position) {
        return pagerItemFragment.newInstance(storiesList.get(position));
    }

    @Override
    public int getCount() {
        return storiesList.size();
    }
}
