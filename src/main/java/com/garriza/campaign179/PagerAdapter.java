/*
 * Feeds the ViewPager one PagerItemFragment per Exercise from the list it holds by reference. It
 * records each created fragment in MainActivity.registeredFragments under its position.
 */
package com.garriza.campaign179;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Exercise> exercises;

    public PagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        super(fm);
        this.exercises = exercises;

    }

    @Override
    public Fragment getItem(int position) {
       // FragmentPagerAdapter calls this only when no fragment with the page's tag exists yet.
       Fragment fragment = PagerItemFragment.newInstance(exercises.get(position));
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }
}
