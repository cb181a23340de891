/*
 * Settings screen where each row starts another screen or action from one click handler. The
 * account-security, push, feedback and about rows open their activities with a slide transition,
 * the third-party row goes through the base class's startActivity helper, the update row delegates
 * to CheckUpdateTool and the evaluation row opens this app's market listing. Logout clears the
 * in-memory user and the stored login flag, removes any valid QZone, WeChat and Weibo
 * authorizations, opens the login screen, posts a LogoutEvent and finishes this screen. onResume
 * and onPause bracket the page for analytics.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.User;
import com.ixverex.paimai.common.CheckUpdateTool;
import com.ixverex.paimai.event.LogoutEvent;
import com.ixverex.paimai.util.PreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout backLayout;
	private TextView title;
	
	private RelativeLayout setting_pushset_layout;
	private RelativeLayout setting_opinion_layout;
	private RelativeLayout setting_checkupdate;
	private RelativeLayout setting_evaluation_layout;
	private RelativeLayout setting_about_layout;
	private RelativeLayout setting_safe;
	private RelativeLayout setting_third;
	
	private Button logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);
		init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("设置");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("设置");
	}

	private void init() {
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("设置");
		setting_safe = (RelativeLayout)findViewById(R.id.setting_safe);
		setting_safe.setOnClickListener(this);
		
		setting_about_layout = (RelativeLayout)findViewById(R.id.setting_about_layout);
		setting_checkupdate = (RelativeLayout)findViewById(R.id.setting_checkupdate);
		setting_evaluation_layout = (RelativeLayout)findViewById(R.id.setting_evaluation_layout);
		setting_opinion_layout = (RelativeLayout)findViewById(R.id.setting_opinion_layout);
		setting_pushset_layout = (RelativeLayout)findViewById(R.id.setting_pushset_layout);
		setting_about_layout.setOnClickListener(this);
		setting_checkupdate.setOnClickListener(this);
		setting_evaluation_layout.setOnClickListener(this);
		setting_opinion_layout.setOnClickListener(this);
		setting_pushset_layout.setOnClickListener(this);
		
		setting_third = (RelativeLayout)findViewById(R.id.setting_third);
		setting_third.setOnClickListener(this);
		
		logout = (Button)findViewById(R.id.logout);
		logout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.setting_safe:
			Intent safe = new Intent(this, AcountAndSafeActivity.class);
			startActivity(safe);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.setting_third:
			// This startActivity(Class) is the BaseActivity helper, not a platform overload, and
			// no transition is set for it here.
			startActivity(ThirdUserManagerActivity.class);
			break;
		case R.id.setting_pushset_layout:
			Intent pushSettingIntent = new Intent(this,PushSettingActivity.class);
			startActivity(pushSettingIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.setting_opinion_layout:
			Intent opinionIntent = new Intent(this,OpinionActivity.class);
			startActivity(opinionIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.setting_checkupdate:
			// The whole update check is handed to CheckUpdateTool; this screen keeps nothing about
			// its result.
			CheckUpdateTool tool = new CheckUpdateTool(this, 1);
			tool.check();
			break;
		case R.id.setting_evaluation_layout:
			try {
				// The market URI is built from the running package name, so it targets whichever
				// build is installed. When no app handles market URIs, startActivity throws
				// ActivityNotFoundException and the catch turns it into the toast.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK opens the store in its own task rather than on top of this activity's
				// stack.
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (Exception e) {
				Toast.makeText(this, "您没有安装任何APP市场应用，请先安装", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.setting_about_layout:
			Intent aboutIntent = new Intent(this,AboutActivity.class);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.logout:
			// The local session goes first: a null user bean and a false "Login" preference make
			// the app read as logged out before the login screen appears.
			User.getInstance().setBean(null);
			PreferencesUtils.putBoolean(this, "Login", false);
			
			// Each platform's account is removed only when isValid reports a stored authorization,
			// so platforms never linked are left alone.
			Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
			if (qzone.isValid()) {
				qzone.removeAccount();
			}
			Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);//微信  
			if (weixin.isValid()) {
				weixin.removeAccount();
			}
			Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			if (weibo.isValid()) {
				weibo.removeAccount();
			}
			
			// LogoutEvent goes to whatever subscribers the default EventBus has; this screen does
			// not wait for them and finishes itself right after.
			startActivity(LoginActivity.class);
			EventBus.getDefault().post(new LogoutEvent());
			this.finish();
			break;
		}
	}
}
