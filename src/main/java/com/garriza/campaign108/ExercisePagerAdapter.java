/*
 * Feeds a ViewPager one PagerItemFragment per exercise, creating each fragment when the pager asks
 * for it. Each fragment is recorded under its position in MainActivity.registeredFragments, so a
 * page that is created again replaces the earlier entry for that position.
 */
package com.garriza.campaign108;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign108.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Exercise> arrayListExerciseData;

    /**
     * The list must be non-null because getCount reads its size.
     */
    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> arrayListExerciseData) {
        super(fm);

        this.arrayListExerciseData = arrayListExerciseData;

    }

    @Override
    public int getCount() {
        return arrayListExerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = PagerItemFragment.newInstance(arrayListExerciseData.get(position));
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }


}
