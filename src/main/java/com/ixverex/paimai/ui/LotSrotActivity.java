/*
 * Shows one parent category's sub-categories as scrollable tabs over a ViewPager. onCreate sets up
 * the header and the empty pager, then posts the "title" extra as parentName to Config.CHENECLURL.
 * The reply returns through initData, which replaces the channel list, rebuilds the tabs and
 * installs a new adapter. channels, tabs and pages share one index, so tab i opens page i, a
 * SortFragment for channel i. The right header button opens ScreeningLotActivity.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.ChannelItemBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.fragment.SortFragment;
import com.ixverex.paimai.gson.ChannelListGsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一类拍品：每个子分类一个标签页
 */
public class LotSrotActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	private LinearLayout backLayout;
	private TextView title;
	private LinearLayout title_rightlayout;
	private TextView title_righttextview;

	private HorizontalScrollView tabScroll;
	private LinearLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Starts empty, so the tabs and pager have no entries until a server reply replaces this list.
	 */
	private List<ChannelItemBean> channels = new ArrayList<ChannelItemBean>();
	/**
	 * Rebuilt together with channels and kept in the same order.
	 */
	private List<TextView> tabs = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_lotsort);
		init();
		// Runs after init because initData uses the tab row and pager found there.
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("拍品分类");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("拍品分类");
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getExtras().getString("title"));

		title_rightlayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		title_rightlayout.setVisibility(View.VISIBLE);
		title_rightlayout.setOnClickListener(this);
		title_righttextview = (TextView) findViewById(R.id.title_righttextview);
		title_righttextview.setText("筛选");

		tabScroll = (HorizontalScrollView) findViewById(R.id.lotsort_tabscroll);
		tabLayout = (LinearLayout) findViewById(R.id.lotsort_tabs);
		viewPager = (ViewPager) findViewById(R.id.lotsort_viewpager);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.title_rightlayout:
			startActivity(ScreeningLotActivity.class);
			// Sets a slide animation for the screen just opened; it has to follow startActivity to
			// take effect.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	private void getData() {
		JSONObject o = new JSONObject();
		try {
			// The parent category is sent by its title text, the same extra shown in the header.
			o.put("parentName", getIntent().getExtras().getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.CHENECLURL, this);
	}

	@Override
	public void initData(String json) {
		if (json != null) {
			Gson gson = new Gson();
			ChannelListGsonBean bean = gson.fromJson(json, ChannelListGsonBean.class);
			if (bean.isSuccess()) {
				// A successful reply without a list leaves the current tabs and pager unchanged.
				if (bean.getData() != null && bean.getData().getList() != null) {
					initChannels(bean.getData().getList());
				}
			} else {
				Toast.makeText(this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 每个子分类一个标签和一个页面 */
	private void initChannels(List<ChannelItemBean> list) {
		// The adapter reads this list by position later, so the Gson list is stored before the
		// adapter is installed.
		channels = list;
		// Clearing first stops a repeated reply from stacking duplicate tabs.
		tabLayout.removeAllViews();
		tabs.clear();
		for (int i = 0; i < channels.size(); i++) {
			final int position = i;
			TextView tab = new TextView(this);
			tab.setText(channels.get(i).getName());
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 0, 30, 0);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tabs.add(tab);
		}
		// Installed only after channels is set, because getCount and getItem read it.
		viewPager.setAdapter(new SortPagerAdapter(getSupportFragmentManager()));
		// With an empty list, this call colors nothing and skips the scroll because of the bounds
		// check in selectTab.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == position ? Color.parseColor("#B71C1C") : Color.parseColor("#333333"));
		}
		// Guards the empty case: with zero channels there is no tab to scroll to.
		if (position < tabs.size()) {
			tabScroll.smoothScrollTo(tabs.get(position).getLeft(), 0);
		}
	}

	class SortPagerAdapter extends FragmentPagerAdapter {

		public SortPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SortFragment fragment = new SortFragment();
			Bundle b = new Bundle();
			// Each page gets its channel's id and type as the "id" and "type" arguments.
			b.putString("id", channels.get(position).getId());
			b.putInt("type", channels.get(position).getType());
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public int getCount() {
			return channels.size();
		}
	}
}
