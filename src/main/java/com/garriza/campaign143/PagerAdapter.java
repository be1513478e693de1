/*
 * Supplies one AudioFragment per exercise to a ViewPager, through FragmentStatePagerAdapter. Every
 * fragment that is created or restored is stored by position twice: in a private map read by
 * getFragment, and in MainActivity's static registeredFragments. The page count is the live size
 * of the exercises list passed in.
 */
package com.garriza.campaign143;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    /**
     * Entries are only added or overwritten here, never removed, so a position keeps its last
     * fragment after the page is destroyed.
     */
    private SparseArray<AudioFragment> exerciseFragmentSparseArray = new SparseArray<AudioFragment>();
    private String campaignName;


    public PagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises, String campaignName) {
        super(fm);
        this.exercises = exercises;
        this.campaignName = campaignName;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds the page from the exercise at that position, the position itself and the campaign
        // name.
        AudioFragment fragment = AudioFragment.newFragment(exercises.get(position), position, campaignName);
        exerciseFragmentSparseArray.put(position, fragment);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments the FragmentManager restores itself do not pass through getItem.
        AudioFragment fragment = (AudioFragment) super.instantiateItem(container, position);
        // When getItem has just run, this stores the same instance again, so both maps end up
        // holding whatever the manager actually shows.
        exerciseFragmentSparseArray.put(position, fragment);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    /**
     * Returns null for a position whose fragment has not been built or restored.
     */
    public AudioFragment getFragment(Integer position) {
        return exerciseFragmentSparseArray.get(position);

    }

}
