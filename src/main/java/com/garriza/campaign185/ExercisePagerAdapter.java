package com.garriza.campaign185;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign185.Model.Exercise;

import java.util.ArrayList;

/**
 * Represents an instance of FragmentPagerAdapter which is used to show different pages,
 * each showing an arrangement of question and respective answer options.
 */
public class ExercisePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Reference to collection which stores all data for question arrangements.
	 */
	private ArrayList<Exercise> exerciseData;

	/**
	 * Public constructor to this instance.
	 *
	 *  @param fm An instance of FragmentManager class.
	 *  @param exerciseData Reference to arrayList containing data for question arrangement.
	 */
	public ExercisePagerAdapter(FragmentManager fm,
			ArrayList<Exercise> exerciseData) {
		// Each page is built on demand through getItem.
		super(fm);

		this.exerciseData = exerciseData;
	}

	@Override
	public int getCount() {
		// One page for each parsed exercise, so the page count equals the exercise list size.
		return exerciseData.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = PagerItemFragment.newInstance(exerciseData
				.get(position));
		// Records the new fragment by page index so that MainActivity.getRegisteredFragment can
		// find the page on screen.
		MainActivity.registeredFragments.put(position, fragment);
		return fragment;
	}
}
