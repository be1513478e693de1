/*
 * Gives a pager one PagerItemFragment for each exercise, so the page count equals the size of the
 * list.
 */
package com.garriza.campaign106;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign106.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {


    private ArrayList<Exercise> exerciseData;


    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;

    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null.
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        exerciseData.size();
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        // Each new fragment is recorded in MainActivity.registeredFragments under its page
        // position.
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;

    }
}
