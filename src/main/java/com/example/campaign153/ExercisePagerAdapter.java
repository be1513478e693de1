package com.example.campaign153;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.campaign153.model.Exercise;

import java.util.ArrayList;

/**
 * Builds one ExerciseFragment per exercise and remembers each one by position so it can be looked
 * up later.
 */
public class ExercisePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private SparseArray<ExerciseFragment> exerciseFragmentSparseArray=new SparseArray<>();

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> _exercises) {
        super(fm);
        exercises = _exercises;

    }

    @Override
    public Fragment getItem(int i) {
        // A null list or a null entry makes this return null. get(i) throws if i is beyond the
        // list size.
        if (exercises != null && exercises.get(i) != null) {
            ExerciseFragment fragment=ExerciseFragment.newFragment(exercises.get(i));
            // Only fragments the pager has asked for are recorded, here and in instantiateItem, so
            // getFragment can return null for pages not yet created.
            exerciseFragmentSparseArray.put(i,fragment);
            return fragment;
        }

        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments the FragmentManager restores itself do not pass through getItem.
        ExerciseFragment fragment = (ExerciseFragment) super.instantiateItem(container, position);
        exerciseFragmentSparseArray.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        if (exercises != null)
            return exercises.size();
        return 0;
    }

    public ExerciseFragment getFragment(Integer i){
       return exerciseFragmentSparseArray.get(i);
    }
}
