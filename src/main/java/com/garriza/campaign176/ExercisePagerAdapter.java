/*
 * Feeds a ViewPager one ExerciseFragment per exercise and remembers each fragment it builds, keyed
 * by position. The host can then reach a page's fragment later through getFragment.
 */
package com.garriza.campaign176;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Exercise> exercises = new ArrayList<>();
    private SparseArray<ExerciseFragment> exerciseFragmentSparseArray = new SparseArray<>();

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        super(fm);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        ExerciseFragment exerciseFragment = null;

        // A null entry yields a null fragment and is not recorded. A position built twice replaces
        // its earlier entry.
        if(exercises != null && exercises.get(position) != null){
            exerciseFragment = ExerciseFragment.newFragment(exercises.get(position));
            exerciseFragmentSparseArray.put(position, exerciseFragment);
        }

        return exerciseFragment;
    }

    @Override
    public int getCount() {
        return exercises != null ? exercises.size() : 0;
    }

    /**
     * Counts the distinct positions built so far, not the number of exercises.
     */
    public int getTotalCreatedFragment() {
        return exerciseFragmentSparseArray.size();
    }

    /**
     * Returns null for any position that getItem has not built in this adapter instance.
     */
    public ExerciseFragment getFragment(Integer i) {
        ExerciseFragment exerciseFragment = exerciseFragmentSparseArray.get(i);
        return exerciseFragment;
    }
}
