/*
 * Feeds a ViewPager one page per exercise. It builds each page's fragment from the exercise at
 * that position and stores it in MainActivity's static registeredFragments map, keyed by position.
 */
package com.garriza.campaign188;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign188.model.Exercise;

import java.util.ArrayList;

/**
 * Pages one PagerItemFragment per exercise and records each in MainActivity.registeredFragments
 * by position.
 */
public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so the map gains an entry as each page is first built.
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }
}
