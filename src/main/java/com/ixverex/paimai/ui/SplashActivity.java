/*
 * Waits DELAY milliseconds (1500, so 1.5 s). If the stored "Login" flag is true it opens the main
 * page, otherwise the login page, then finishes itself so Back does not return here.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.os.Handler;

import com.daltevo.paimai.R;
import com.ixverex.paimai.util.PreferencesUtils;

/**
 * 启动页：稍候片刻，已登录进入主页，否则进入登录页
 */
public class SplashActivity extends BaseActivity {

	private static final long DELAY = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_splash);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (PreferencesUtils.getBoolean(SplashActivity.this, "Login")) {
					startActivity(MainActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
				finish();
			}
		}, DELAY);
	}
}
