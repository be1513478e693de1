/*
 * Gives a ViewPager one PagerItemFragment per exercise and records each fragment it creates in
 * MainActivity.registeredFragments under its position.
 */
package com.garriza.campaign171;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign171.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;
    }

    public void setCurrentData(ArrayList<Exercise> currentData)
    {
        // Only swaps the list. It does not call notifyDataSetChanged, so the caller must do that
        // for the pager to see the change.
        this.exerciseData = currentData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

   @Override
   public Fragment getItem(int position) {

        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        // Lets the activity later reach the fragment shown at this position.
        MainActivity.registeredFragments.put(position, fragment);

        return fragment;
    }


}
