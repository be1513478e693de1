/*
 * Supplies one PagerItemFragment per exercise to the campaign ViewPager, with the page count equal
 * to the list size.
 */
package com.garriza.campaign101;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign101.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter {


    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, Context context, ArrayList<Exercise> data) {
        super(fm);

        this.exerciseData = data;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(final int position) {

        // Each created fragment is also recorded by position in MainActivity's static map, which
        // is how the activity later resets or checks pages without going through the pager.
        PagerItemFragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }
}
