/*
 * Feeds the ViewPager one PagerItemFragment per exercise and records each new fragment in
 * Campp120.registeredFragments under its position, so the activity can reach live pages. The page
 * count follows the size of the list it shares with the activity.
 */
package com.garriza.campaign120;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentPagerAdapter{
	
	private ArrayList<Exercise> exerciseData;
	
	public ExercisePagerAdapter(FragmentManager fm,Context context,ArrayList<Exercise> exerciseData) {
		super(fm);
		// Keeps a reference to the caller's list, so changes to that list change the page count
		// and contents.
		this.exerciseData=exerciseData;
	}


	@Override
	public int getCount() {
		return this.exerciseData.size();
	}

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter calls getItem only when it has no fragment for the position, so
		// each registry entry is set when its page is first created.
		Fragment fragment = PagerItemFragment.newInstance(exerciseData.get(position));
		Campp120.registeredFragments.put(position, (PagerItemFragment) fragment);
		return fragment;
	}
}
