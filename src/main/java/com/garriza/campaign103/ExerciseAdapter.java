package com.garriza.campaign103;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages an exercise list; each page is a fragment holding its own parceled copy of the exercise.
 */
public class ExerciseAdapter extends FragmentStatePagerAdapter {

    /**
     * Store exercises
     */
    private ArrayList<Exercise> exercises = new ArrayList<>();

    private SparseArray<ExerciseFragment> exerciseFragmentSparseArray = new SparseArray<>();//KEEP TRACK OF FRAGMENT CREATED
    

    public ExerciseAdapter(FragmentManager fm, ArrayList<Exercise> exerciseContents) {
        super(fm);
        // A null list makes getCount throw even though getItem guards against null.
        this.exercises = exerciseContents;
    }

    @Override
    public Fragment getItem(int position) {

        if (exercises != null) {

            ExerciseFragment fragment = ExerciseFragment.newFragment(exercises.get(position));

            // Records every fragment created, keyed by position; replaced entries are overwritten,
            // never removed.
            exerciseFragmentSparseArray.put(position, fragment);

            return fragment;
        }

        return null;
    }


    @Override
    public int getCount() {
        return exercises.size();
    }


    /**
     * Counts created fragments, not exercises on screen.
     */
    public int getCreatedFragment() {

        if (exerciseFragmentSparseArray != null) {

            return exerciseFragmentSparseArray.size();

        }

        return 0;
    }


    public ExerciseFragment getFragment(Integer position) {
        return exerciseFragmentSparseArray.get(position);
    }




}
