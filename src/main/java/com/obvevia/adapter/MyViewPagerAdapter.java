/*
 * Adds nothing to FragPagerAdapter; pages and count come from the same fragment list.
 */
package com.obvevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Same adapter as FragPagerAdapter, under the name the result screen uses.
 */
public class MyViewPagerAdapter extends FragPagerAdapter {

	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
