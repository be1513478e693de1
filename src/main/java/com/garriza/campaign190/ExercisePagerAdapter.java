/*
 * Supplies the exercise pager with one fragment per exercise, built by
 * PagerItemFragment.newInstance. It records each fragment in MainActivity's static
 * registeredFragments under its page position.
 */
package com.garriza.campaign190;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign190.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fragmentManager, ArrayList<Exercise> exerciseData) {
        super(fragmentManager);
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    /**
     * Leaves out the superclass call, so this adapter does not detach the fragments of pages that
     * leave the offscreen range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
