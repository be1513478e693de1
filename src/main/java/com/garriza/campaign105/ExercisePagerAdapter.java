/*
 * Supplies one PagerItemFragment per Exercise to a ViewPager, and the page count is the size of
 * the list. Each fragment it builds is also stored in MainActivity.registeredFragments under its
 * position, so the activity can reach pages later.
 */
package com.garriza.campaign105;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.garriza.campaign105.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        // The list is held by reference, so changes to the caller's list change what getCount and
        // getItem see.
        this.exerciseData = exerciseData;
    }

    public void setCurrentData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        PagerItemFragment fragment = (PagerItemFragment) PagerItemFragment.newInstance(exerciseData.get(position));
        // Registering here, when the pager asks for the page, and in instantiateItem for restored
        // pages, is what makes the fragment reachable by position.
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItemFragment fragment = (PagerItemFragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
