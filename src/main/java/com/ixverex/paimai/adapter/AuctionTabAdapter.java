/*
 * Supplies exactly two pages to a ViewPager. Position 0 is a preview fragment and position 1 is a
 * result fragment, each created with newInstance(0).
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixverex.paimai.fragment.Auction_PreviewFragment;
import com.ixverex.paimai.fragment.Auction_ResultFragment;
import com.ixverex.paimai.fragment.BaseFragment;

public class AuctionTabAdapter extends FragmentPagerAdapter {

	/**
	 * Set to 2 by both constructors, which keeps getItem within its two cases.
	 */
	private final int pageCount;

	/**
	 * @param fm
	 */
	public AuctionTabAdapter(FragmentManager fm) {
		super(fm);
		pageCount  = 2;
	}
	
	/**
	 * @param fm
	 */
	public AuctionTabAdapter(FragmentManager fm, Context con) {
		super(fm);
		pageCount  = 2;
	}
	
	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// A position other than 0 or 1 would return null; getCount stops the pager from asking for
		// one.
		switch(position){
		case 0:
			fragment = Auction_PreviewFragment.newInstance(0);
			break;
		case 1:
			fragment = Auction_ResultFragment.newInstance(0);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the ViewPager on notifyDataSetChanged that each current page is
		// gone, so it removes the pages and adds them again.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
