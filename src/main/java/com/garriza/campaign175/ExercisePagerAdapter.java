package com.garriza.campaign175;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign175.Model.Exercise;

import java.util.ArrayList;

/**
 * Pages one PagerItemFragment per exercise and records each created or restored fragment by
 * position in MainActivity.registeredFragments.
 */
public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;
    }

    /**
     * Replaces the list only; the caller must call notifyDataSetChanged for the pager to show the
     * change.
     */
    public void setCurrentData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        // FragmentPagerAdapter calls getItem only when a page fragment is first created, so
        // fragments restored by the manager are recorded in instantiateItem.
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }
}
