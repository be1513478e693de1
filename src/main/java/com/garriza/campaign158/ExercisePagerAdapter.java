/*
 * Supplies one PagerItemFragment per Exercise to a fragment pager and records each created
 * fragment in MainActivity.registeredFragments, keyed by page position, so other code can look up
 * the fragment for a page.
 */
package com.garriza.campaign158;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign158.model.Exercise;

import java.util.ArrayList;

/**
 * This class will be responsible for populating the map of registered
 * fragments.
 *
 */

public class ExercisePagerAdapter extends FragmentPagerAdapter
{

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData)
    {
        super(fm);
        this.exerciseData = exerciseData;
    }

    /**
     * Only replaces the list reference; getCount and later getItem calls read the new list.
     */
    public void setCurrentData(ArrayList<Exercise> exerciseData)
    {
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount()
    {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        // The key is the page index, so a page created again overwrites its earlier entry.
        MainActivity.registeredFragments.put(position, fragment); //Used to keep track of the registered Fragment
        return fragment;
    }

}
