/*
 * Feeds a ViewPager one ExerciseFragment per exercise. It keeps each fragment it builds, indexed
 * by page position, so MainActivity can reach a page's fragment later to show a chosen option or
 * to reset it.
 */
package com.garriza.campaign115;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ExerciseAdapter extends FragmentStatePagerAdapter{
	
	private ArrayList<Exercise> exercises=new ArrayList<Exercise>();
    private SparseArray<ExerciseFragment> exerciseFragmentSparseArray = new SparseArray<ExerciseFragment>();
	public ExerciseAdapter(FragmentManager fm,ArrayList<Exercise> exercises) {
		super(fm);
		this.exercises=exercises;
	}

	@Override
	public Fragment getItem(int position) {
		ExerciseFragment exerciseFragment=null;
		if(exercises!=null)
		{
            exerciseFragment = ExerciseFragment.newFragment(exercises.get(position), position);
            // Replaces any earlier entry for the same page, so the map holds the most recently
            // created fragment per position. Entries are never removed here.
            exerciseFragmentSparseArray.put(position,exerciseFragment);

		}
		return exerciseFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Fragments the FragmentManager restores itself do not pass through getItem.
		ExerciseFragment exerciseFragment = (ExerciseFragment) super.instantiateItem(container, position);
		exerciseFragmentSparseArray.put(position, exerciseFragment);
		return exerciseFragment;
	}

	@Override
	public int getCount() {
		return exercises.size();
	}

    public ExerciseFragment getFragment(Integer position){
        // Returns null for a position whose fragment has not been created.
        return exerciseFragmentSparseArray.get(position);
    }


}
