/*
 * Supplies exactly three pages to a ViewPager. Position 0 is the intro fragment, 1 the auction
 * fragment and 2 the notice fragment, each built with newInstance(0).
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixverex.paimai.fragment.BaseFragment;
import com.ixverex.paimai.fragment.Company_AuctionFragment;
import com.ixverex.paimai.fragment.Company_IntroFragment;
import com.ixverex.paimai.fragment.Company_NoticeFragment;

public class CompanyIntroTabAdapter extends FragmentPagerAdapter {

	/**
	 * Both constructors fix this at 3, matching the three cases in getItem.
	 */
	private final int pageCount;

	/**
	 * @param fm
	 */
	public CompanyIntroTabAdapter(FragmentManager fm) {
		super(fm);
		pageCount  = 3;
	}
	
	/**
	 * @param fm
	 */
	public CompanyIntroTabAdapter(FragmentManager fm, Context con) {
		super(fm);
		pageCount  = 3;
	}
	
	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// Only positions 0 to 2 are mapped; any other position would return null, and getCount
		// keeps the pager inside that range.
		switch(position){
		case 0:
			fragment = Company_IntroFragment.newInstance(0);
			break;
		case 1:
			fragment = Company_AuctionFragment.newInstance(0);
			break;
		case 2:
			fragment = Company_NoticeFragment.newInstance(0);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns null, so the adapter supplies no tab titles.
		return null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed whenever notifyDataSetChanged
		// is called, so each page is added again.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
