/*
 * Feeds the exercise pager one ExerciseFragment per exercise. It also keeps a position-keyed map
 * of the fragments currently attached, so callers can reach a live page through getFragment.
 */
package com.garriza.campaign103;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ExerciseAdapter extends FragmentStatePagerAdapter {

    /**
     * Store exercises
     */
    private ArrayList<Exercise> exercises = new ArrayList<>();

    /**
     * Holds a fragment only between instantiateItem and destroyItem for its position.
     */
    private SparseArray<ExerciseFragment> exerciseFragmentSparseArray = new SparseArray<>();//KEEP TRACK OF FRAGMENT CREATED
    

    public ExerciseAdapter(FragmentManager fm, ArrayList<Exercise> exerciseContents) {
        super(fm);
        this.exercises = exerciseContents;
    }

    @Override
    public Fragment getItem(int position) {

        if (exercises != null) {

            ExerciseFragment fragment = ExerciseFragment.newFragment(exercises.get(position));

            // Records every fragment created (restored ones in instantiateItem), keyed by
            // position; entries are removed when the pager destroys the fragment.
            exerciseFragmentSparseArray.put(position, fragment);

            return fragment;
        }

        return null;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When saved state exists, the superclass returns a restored fragment instead of calling
        // getItem, so recording it here covers pages getItem never created.
        ExerciseFragment fragment = (ExerciseFragment) super.instantiateItem(container, position);
        exerciseFragmentSparseArray.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        exerciseFragmentSparseArray.remove(position);
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        return exercises.size();
    }


    /**
     * Returns null for a page that is not currently instantiated, such as one the pager has
     * destroyed.
     */
    public ExerciseFragment getFragment(Integer position) {
        return exerciseFragmentSparseArray.get(position);
    }




}
