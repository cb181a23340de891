/*
 * Base of the app's screens, with shortcuts that open another activity by its class.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/** 打开页面 */
	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	/** 打开页面，带参数 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// With a null bundle, the activity starts with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
