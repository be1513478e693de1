/*
 * Supplies one PagerItemFragment page per Exercise in the given list and records each created
 * fragment in MainActivityColor.registeredFragments under its position. FragmentPagerAdapter calls
 * getItem only when no fragment exists for that position, so entries are written on creation.
 */
package com.garriza.campaign137;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, Context context, ArrayList<Exercise> data) {
        super(fm);
        exerciseData = data;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        PagerItemFragment mPagerItemFragment = PagerItemFragment.newInstance(exerciseData.get(position));
        MainActivityColor.registeredFragments.put(position, mPagerItemFragment);
        return mPagerItemFragment;
    }
}
