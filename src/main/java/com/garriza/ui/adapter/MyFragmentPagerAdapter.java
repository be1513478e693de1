/*
 * Supplies the tab pager with one fragment per title, building a fixed fragment type for each of
 * the first four positions. Any fragment that implements Observer is registered with a shared
 * FragmentObserver, and updateFragments hands notification to it.
 */
package com.garriza.ui.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.ui.fragment.FragmentObserver;
import com.garriza.ui.fragment.HomeFragment;
import com.garriza.ui.fragment.MyBooksFragment;
import com.garriza.ui.fragment.MyTagsFragment;
import com.garriza.ui.fragment.SearchCatalogFragment;

import java.util.Observable;
import java.util.Observer;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter{

	private String[] titles;
	private Activity activity;
	private Observable mObservers = new FragmentObserver();

	public MyFragmentPagerAdapter(FragmentManager fm,String[] titles) {
		super(fm);	
		this.titles = titles;
		activity=activity;
		mObservers.deleteObservers();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = HomeFragment.newInstance();
			break;
		case 1:
			fragment = SearchCatalogFragment.newInstance();
			break;
		case 2:
			fragment = MyBooksFragment.newInstance();
			break;
		case 3:
			fragment = MyTagsFragment.newInstance(position);
			break;
		// Positions past 3 leave fragment null, and null is what gets returned.
		default:
			break;
		}
	// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
	// instance is registered as it is created.
	if (fragment instanceof Observer)
			mObservers.addObserver((Observer) fragment);
	
		
		
		return fragment;
	}

	public void updateFragments()
	{
		mObservers.notifyObservers();
	}
}
