/*
 * Adds page titles to FragPagerAdapter, read from a list kept parallel to the fragments.
 */
package com.obvevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * FragPagerAdapter with a title per page.
 */
public class SeekDurgFragmentAdapter extends FragPagerAdapter {
	private List<String> mTitles;

	public SeekDurgFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm, fragments);
		this.mTitles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles list needs an entry for every fragment position.
		return mTitles.get(position);
	}
}
