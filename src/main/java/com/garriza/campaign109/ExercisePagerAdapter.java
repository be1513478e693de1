/*
 * Pager adapter that makes one PagerItemFragment page per Exercise, in list order.
 */
package com.garriza.campaign109;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign109.model.Exercise;

import java.util.ArrayList;

/**
 * This class are used in main activity for exercise questions page
 * generate fragment containing question data
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    //===== question list ============
    private ArrayList<Exercise> arrayListExerciseData;

    public ExercisePagerAdapter(FragmentManager fragmentManager, ArrayList<Exercise> arrayListExerciseData) {
        super(fragmentManager);
        this.arrayListExerciseData = arrayListExerciseData;
    }

    @Override
    public int getCount() {
        return arrayListExerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each created fragment is stored in MainActivity.registeredFragments under its position
        // so the activity can reach the page. FragmentStatePagerAdapter may call getItem again
        // after it destroys a page, and that later call stores the newer fragment under the same
        // position.
        Fragment pgItem = PagerItemFragment.newInstance(arrayListExerciseData.get(position));
        MainActivity.registeredFragments.put(position, pgItem);
        return pgItem;
    }
}
