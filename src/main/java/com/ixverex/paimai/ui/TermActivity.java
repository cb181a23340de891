/*
 * Single text page with a back button. Subclasses change the title and body by overriding
 * titleText and textRes, which init calls during onCreate.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.paimai.R;

/**
 * 用户协议
 */
public class TermActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView title;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_text);
		init();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(titleText());
		content = (TextView) findViewById(R.id.text_content);
		// setText with an int shows the string resource with that id, not the number.
		content.setText(textRes());
	}

	/**
	 * Override point for subclasses; AboutActivity replaces both this and textRes.
	 */
	protected String titleText() {
		return "用户协议";
	}

	protected int textRes() {
		return R.string.term_text;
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
