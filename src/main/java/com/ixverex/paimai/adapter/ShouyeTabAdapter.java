/*
 * Supplies the five pages of the home screen's ViewPager, building a new fragment for each
 * position from 0 to 4: recommended, subscriptions, notices, auction previews and results. Every
 * fragment is created with newInstance(0). getItemPosition returns POSITION_NONE, so each call to
 * notifyDataSetChanged makes the ViewPager treat every page as gone and instantiate it again. Page
 * titles are null, so any tab labels must come from elsewhere.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixverex.paimai.fragment.Auction_PreviewFragment;
import com.ixverex.paimai.fragment.Auction_ResultFragment;
import com.ixverex.paimai.fragment.BaseFragment;
import com.ixverex.paimai.fragment.Shouye_NoticeFragment;
import com.ixverex.paimai.fragment.Shouye_RecommendFragment;
import com.ixverex.paimai.fragment.Shouye_SubscribeFragment;

/**
 * 
 * 首页tab的适配器
 */
public class ShouyeTabAdapter extends FragmentPagerAdapter {

	/**
	 * ViewPager总页数
	 */
	private final int PAGER_COUNT = 5;

	public ShouyeTabAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 
	 * @param fm
	 *            FragmentManager
	 * @param context
	 *            上下文对象
	 */
	public ShouyeTabAdapter(FragmentManager fm, Context context) {
		// The context is accepted but not stored; this constructor behaves the same as the
		// one-argument one.
		super(fm);
	}

	/**
	 * 描述：获取Fragment的方法
	 * 
	 * @param position
	 *            Fragment的位置
	 */
	@Override
	public Fragment getItem(int position) {
		// Stays null for any position outside 0 to 4, the default case.
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			// 推荐
			fragment = Shouye_RecommendFragment.newInstance(0);
			break;
		case 1:
			// 订阅
			fragment = Shouye_SubscribeFragment.newInstance(0);
			break;
		case 2:
			// 通告
			fragment = Shouye_NoticeFragment.newInstance(0);
			break;
		case 3:
			// 拍卖预览
			fragment = Auction_PreviewFragment.newInstance(0);
			break;
		case 4:
			// 结果
			fragment = Auction_ResultFragment.newInstance(0);
			break;
		default:
		}

		return fragment;
	}

	/**
	 * 描述：返回指定页面的PageTitle
	 * 
	 * @param position
	 *            Fragment的位置
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Null for every page, so a title strip attached to the pager shows no text.
		return null;
	}

	/**
	 * 描述：始终返回POSITION_NONE
	 * 
	 * @param item
	 *            对象
	 */
	@Override
	public int getItemPosition(Object item) {
		// Returning POSITION_NONE marks every page as changed, so the pager rebuilds all pages
		// after notifyDataSetChanged.
		return POSITION_NONE;
	}

	/**
	 * 返回ViewPager的总页数
	 */
	@Override
	public int getCount() {
		// Must equal the number of cases in getItem; a larger count would make getItem return
		// null.
		return PAGER_COUNT;
	}
}
