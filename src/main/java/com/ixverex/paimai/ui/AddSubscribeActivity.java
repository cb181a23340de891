/*
 * Builds a row of text tabs over a ViewPager, one for each fixed category name in typeNames. Each
 * page is an AddSubFragment that receives its name under "typename". Tabs and pages share one
 * index: tapping a tab moves the pager, and a page change recolors the tabs and scrolls the row
 * toward the chosen one. The tabs and the adapter both read typeNames, so editing that list
 * changes both together.
 */
package com.ixverex.paimai.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.fragment.AddSubFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加订阅：六个拍品大类，每类一个标签页
 */
public class AddSubscribeActivity extends BaseActivity implements
		View.OnClickListener {

	/** 与 ExchangeFragment 的分类相同 */
	private final List<String> typeNames = Arrays.asList("工艺品", "紫砂陶瓷", "玉翠珠宝", "中国字画", "资产拍卖", "其它拍卖");

	private LinearLayout backLayout;
	private TextView title;

	private HorizontalScrollView tabScroll;
	private LinearLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Kept in the same order as typeNames, so one index picks both a tab and a page.
	 */
	private List<TextView> tabs = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_addsubscribe);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("添加订阅分类");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("添加订阅分类");
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加订阅");

		tabScroll = (HorizontalScrollView) findViewById(R.id.addsub_tabscroll);
		tabLayout = (LinearLayout) findViewById(R.id.addsub_tabs);
		for (int i = 0; i < typeNames.size(); i++) {
			// Copied into a final local so each click listener keeps its own index, since the loop
			// variable cannot be captured.
			final int position = i;
			TextView tab = new TextView(this);
			tab.setText(typeNames.get(i));
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 0, 30, 0);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// viewPager is assigned only after this loop, but it is read only on a click,
					// after init has finished.
					viewPager.setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tabs.add(tab);
		}

		viewPager = (ViewPager) findViewById(R.id.addsub_viewpager);
		viewPager.setAdapter(new AddSubPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Setting the adapter does not call onPageSelected for the first page, so the first tab is
		// colored here.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == position ? Color.parseColor("#B71C1C") : Color.parseColor("#333333"));
		}
		// Scrolls the row so the chosen tab's left edge sits at its start; before layout getLeft
		// is 0, so the first call scrolls to 0.
		tabScroll.smoothScrollTo(tabs.get(position).getLeft(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	class AddSubPagerAdapter extends FragmentPagerAdapter {

		public AddSubPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the manager has no fragment for that
			// position, so each page gets its arguments when it is first created.
			AddSubFragment fragment = new AddSubFragment();
			Bundle b = new Bundle();
			b.putString("typename", typeNames.get(position));
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public int getCount() {
			return typeNames.size();
		}
	}
}
