/*
 * Supplies the view pager with one ChapterFragment per chapter content, each built through
 * ChapterFragment.newFragment with the same language names, codes, titles and tap mode. The
 * constructor keeps the passed lists by reference, and getCount follows the size of
 * chapterContents.
 */
package com.garriza.campaign187;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Adapter which sets the ChapterFragment into the view pager
 */

public class ChapterPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<ChapterContent> chapterContents = new ArrayList<ChapterContent>();
	private ArrayList<MultiLangList> languageList = new ArrayList<MultiLangList>();
	private ArrayList<String> languages = new ArrayList<String>();
	private Context context;
	private String tap_type;
	private String defaultLanguage;
	private String secondLanguage;
	private String defaultLanguageCode;
	private String secondLanguageCode;

	public ChapterPagerAdapter(Context context, FragmentManager fm,
			ArrayList<ChapterContent> chapterContents,
			ArrayList<MultiLangList> languageList, String defaultLanguage, String defaultLanguageCode, String secondLanguage, String secondLanguageCode, ArrayList<String> languages, String tap_type) {
		super(fm);
		this.context = context;
		this.chapterContents = chapterContents;
		this.tap_type = tap_type;
		this.languageList = languageList;
		this.defaultLanguage = defaultLanguage;
		this.secondLanguage = secondLanguage;
		this.languages = languages;
		this.defaultLanguageCode = defaultLanguageCode;
		this.secondLanguageCode = secondLanguageCode;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
		// newFragment returns null for a null chapter content. When the context is a MainActivity,
		// the new fragment is put into MainActivity.registeredFragments under its position.
		ChapterFragment f = ChapterFragment.newFragment(chapterContents.get(position),
				languageList, defaultLanguage, defaultLanguageCode, secondLanguage, secondLanguageCode, languages, tap_type);
		if (context instanceof MainActivity) {
			MainActivity.registeredFragments.put(position, f);
		}

		return f;
	}

	@Override
	public int getCount() {
		return chapterContents.size();

	}

}
