/*
 * Supplies ExerciseFragments to a pager, one per exercise in the list, and tracks which fragment
 * currently sits at each position. Fragments are created in getItem and registered again in
 * instantiateItem, which also hands back fragments restored from saved state. They are
 * unregistered in destroyItem, so getFragment returns null for any position without a live
 * fragment.
 */
package com.garriza.campaign113;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private SparseArray<ExerciseFragment> exerciseFragmentSparseArray;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        super(fm);
        exerciseFragmentSparseArray = new SparseArray<ExerciseFragment>();
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (exercises != null) {
            fragment = ExerciseFragment.newFragment(exercises.get(position));
            // Entries are refreshed in instantiateItem and dropped in destroyItem; a null from
            // newFragment is stored here as well.
            exerciseFragmentSparseArray.put(position, (ExerciseFragment) fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can return an existing or restored fragment without calling getItem, so
        // the map is updated here as well.
        Object item = super.instantiateItem(container, position);
        exerciseFragmentSparseArray.put(position, (ExerciseFragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        exerciseFragmentSparseArray.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is held by reference.
        return exercises.size();
    }

    public ExerciseFragment getFragment(Integer position) {
        return exerciseFragmentSparseArray.get(position);
    }
}
