/*
 * Serves a fixed list of Fragments to a ViewPager, using list order for page position and list
 * size for the page count.
 */
package com.obvevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class FragPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mList;

	public FragPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// The caller's list is kept by reference, not copied.
		this.mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
