/*
 * Bottom tab host that swaps three fragments in R.id.main_content. Each fragment is added the
 * first time its tab is shown and afterward only shown or hidden, so each keeps its state. It also
 * starts DownloadService, runs an update check, and closes itself when a LogoutEvent is posted on
 * EventBus.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltevo.paimai.R;
import com.ixverex.paimai.common.CheckUpdateTool;
import com.ixverex.paimai.event.LogoutEvent;
import com.ixverex.paimai.fragment.ExchangeFragment;
import com.ixverex.paimai.fragment.ShouyeFragment;
import com.ixverex.paimai.fragment.WoFragment;
import com.ixverex.paimai.util.DownloadService;

import de.greenrobot.event.EventBus;

/**
 * 主页：底部三个标签 首页 / 拍品 / 我的
 */
public class MainActivity extends BaseActivity {

	private RadioGroup tabGroup;
	private RadioButton[] tabs;
	private Fragment[] fragments;
	/**
	 * added[i] records whether fragments[i] is already in the manager, so each fragment is added
	 * once and later only shown or hidden.
	 */
	private boolean[] added = new boolean[3];
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) is not skipped.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_main);
		EventBus.getDefault().register(this);
		init();

		// 下载服务，检查更新时使用
		startService(new Intent(this, DownloadService.class));
		new CheckUpdateTool(this, 0).check();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 退出登录时关闭主页 */
	public void onEvent(LogoutEvent event) {
		finish();
	}

	private void init() {
		fragments = new Fragment[] { new ShouyeFragment(), new ExchangeFragment(), new WoFragment() };
		tabs = new RadioButton[] { (RadioButton) findViewById(R.id.main_tab_shouye),
				(RadioButton) findViewById(R.id.main_tab_exchange),
				(RadioButton) findViewById(R.id.main_tab_wo) };

		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.main_tab_shouye:
					showTab(0);
					break;
				case R.id.main_tab_exchange:
					showTab(1);
					break;
				case R.id.main_tab_wo:
					showTab(2);
					break;
				default:
					break;
				}
			}
		});
		// The radio listener fires only on a change, so the first page is shown directly here.
		showTab(0);
	}

	/** 显示第 index 个页面，隐藏其它页面 */
	private void showTab(int index) {
		// Choosing the tab already shown does nothing, since no transaction is built.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				if (added[i]) {
					ft.show(fragments[i]);
				} else {
					ft.add(R.id.main_content, fragments[i]);
					added[i] = true;
				}
			} else if (added[i]) {
				ft.hide(fragments[i]);
			}
			tabs[i].setTextColor(i == index ? Color.parseColor("#B71C1C") : Color.parseColor("#333333"));
		}
		// The transaction runs afterward on the main thread, not within this call.
		ft.commit();
		current = index;
	}
}
