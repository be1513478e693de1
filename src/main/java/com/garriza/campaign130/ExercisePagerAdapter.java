/*
 * Pager adapter that builds one ExerciseFragment per Exercises group. It keeps a map from position
 * to fragment so that getFragment can reach the fragment for a page.
 */
package com.garriza.campaign130;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter{

	private ArrayList<Exercises> exercises=new ArrayList<Exercises>(); 
	private SparseArray<ExerciseFragment> exerciseFragmentSparseArray=new SparseArray<ExerciseFragment>();

	public ExercisePagerAdapter(FragmentManager fragmentManager,ArrayList<Exercises> exercises) {
		super(fragmentManager);
		this.exercises = exercises;

	}

	@Override
	public Fragment getItem(int pos) {
		ExerciseFragment ef = null;
		if (exercises != null) {
			ef = ExerciseFragment.newFragment(exercises.get(pos));
			// Records fragments the pager asks this adapter to create; instantiateItem records
			// those the FragmentManager restores itself.
			exerciseFragmentSparseArray.put(pos, ef);
			// FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
			// yet for this position.
			return ef;
		}
		else {
			return null;
		}

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cast assumes every page is an ExerciseFragment, which is what getItem produces.
		ExerciseFragment fragment = (ExerciseFragment) super.instantiateItem(container, position);
		exerciseFragmentSparseArray.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return exercises.size();
	}


	/**
	 * Returns null for a position that was never instantiated. Entries are never removed when
	 * pages are destroyed, so a stored fragment may no longer be attached.
	 */
	public ExerciseFragment getFragment(Integer position) {
		return exerciseFragmentSparseArray.get(position);
	}


}
