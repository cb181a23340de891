/*
 * Company page with three tabs (intro, auctions, notices) kept in step with a ViewPager whose
 * pages come from CompanyIntroTabAdapter. Checking a radio button moves the pager. Swiping checks
 * the matching button and recolors the labels. The title starts as the "name" extra and is
 * replaced by the company name when a CompanyInfoEvent arrives. The activity listens for that
 * event from onCreate until onDestroy.
 */
package com.ixverex.paimai.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.CompanyIntroTabAdapter;
import com.ixverex.paimai.bean.CompanyInfoBean;
import com.ixverex.paimai.event.CompanyInfoEvent;

import de.greenrobot.event.EventBus;

/**
 * 拍卖公司：简介 / 拍卖会 / 公告，公司 id 在 Config.COMPANY_ID
 */
public class CompanyIntroActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout backLayout;
	private TextView title;

	private RadioGroup radioGroup;
	/**
	 * Index i matches pager page i, and the switch in the radio listener relies on this same
	 * order.
	 */
	private RadioButton[] tabs;
	private ViewPager viewPager;
	private CompanyIntroTabAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_companyintro);
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("拍卖公司");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("拍卖公司");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 简介页取到公司信息后，标题显示公司名 */
	public void onEvent(CompanyInfoEvent event) {
		CompanyInfoBean bean = event.getBean();
		// A null bean or an empty name keeps the current title.
		if (bean != null && !TextUtils.isEmpty(bean.getName())) {
			title.setText(bean.getName());
		}
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		// Needs the starting intent to carry extras, because getExtras returns null otherwise.
		title.setText(getIntent().getExtras().getString("name"));

		tabs = new RadioButton[] { (RadioButton) findViewById(R.id.companyintro_tab_intro),
				(RadioButton) findViewById(R.id.companyintro_tab_auction),
				(RadioButton) findViewById(R.id.companyintro_tab_notice) };
		radioGroup = (RadioGroup) findViewById(R.id.companyintro_tab);
		viewPager = (ViewPager) findViewById(R.id.companyintro_viewpager);
		adapter = new CompanyIntroTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.companyintro_tab_intro:
					viewPager.setCurrentItem(0);
					break;
				case R.id.companyintro_tab_auction:
					viewPager.setCurrentItem(1);
					break;
				case R.id.companyintro_tab_notice:
					viewPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checking the button fires the radio listener, which sets the page already shown;
				// ViewPager ignores that, so the two listeners do not loop.
				tabs[position].setChecked(true);
				// Labels are recolored only here, so a tap recolors them once the pager reports
				// the new page.
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// No page-selected call comes for the first page, so its label is colored directly.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? Color.parseColor("#B71C1C") : Color.parseColor("#333333"));
		}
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
}
