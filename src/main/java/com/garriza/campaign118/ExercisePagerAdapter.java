/*
 * Supplies one page per exercise. getItem wraps the exercise at that position in a new
 * PagerItemFragment and records the fragment in MainActivity's static registeredFragments under
 * the same position.
 */
package com.garriza.campaign118;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign118.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        // exerciseData must not be null, or this throws.
        return this.exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }
}
