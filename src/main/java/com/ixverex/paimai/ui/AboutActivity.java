/*
 * Reuses TermActivity's text page and overrides only the title and the string resource shown.
 */
package com.ixverex.paimai.ui;

import com.daltevo.paimai.R;

/**
 * 关于：与用户协议同一版式，换标题和文字
 */
public class AboutActivity extends TermActivity {

	@Override
	protected String titleText() {
		return "关于";
	}

	@Override
	protected int textRes() {
		return R.string.about_text;
	}
}
