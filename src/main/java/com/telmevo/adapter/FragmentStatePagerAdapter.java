/*
 * Supplies a ViewPager with pages taken straight from a caller-built list of Fragments, one
 * Fragment per position.
 */
package com.telmevo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * ViewPager页卡适配器：一个Fragment一页
 */
public class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	/**
	 * The list passed to the constructor is held as is, and both getItem and getCount read it
	 * directly.
	 */
	private ArrayList<Fragment> fragmentList;

	public FragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
