/*
 * Lets the user switch push notifications on or off and saves the choice in preferences under the
 * key push. The toggle's listener calls JPush's resumePush or stopPush and stores the new state.
 * init registers that listener first and only then restores the saved value.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.util.PreferencesUtils;

public class PushSettingActivity extends BaseActivity {

	//标题
	private TextView title;
	//返回键
	private LinearLayout back_layout;
	//是否开启推送开关
	private ToggleButton pushopen;
	private boolean isPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushsetting);
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("推送设置");

		pushopen = (ToggleButton) findViewById(R.id.pushopen);
		pushopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// push打开
					JPushInterface
							.resumePush(PushSettingActivity.this.getApplicationContext());
					PreferencesUtils.putBoolean(PushSettingActivity.this,
							"push", true);
				} else {
					// push关闭
					JPushInterface
							.stopPush(PushSettingActivity.this.getApplicationContext());
					PreferencesUtils.putBoolean(PushSettingActivity.this,
							"push", false);
				}
			}
		});
		// 获取是否开启推送
		isPush = PreferencesUtils.getBoolean(PushSettingActivity.this, "push");
		if (isPush) {
			pushopen.setChecked(true);
		} else {
			pushopen.setChecked(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(PushSettingActivity.this);
		MobclickAgent.onPageEnd("推送设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(PushSettingActivity.this);
		MobclickAgent.onPageStart("推送设置");
	}
}
