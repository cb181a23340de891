/*
 * Shows a caller-supplied title and block of text, with a back row that closes the screen. init
 * runs straight after setContentView, so the views exist when it looks them up. The starting
 * Intent must carry string extras named "title" and "detailText".
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.paimai.R;

/**
 * 文字详情（地址、账户、铃印、款式等）
 */
public class TextDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView title;
	private TextView detailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_textdetail);
		init();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		// getExtras() is null when the Intent carries no extras at all, so the caller must always
		// put both extras in.
		title.setText(getIntent().getExtras().getString("title"));
		detailText = (TextView) findViewById(R.id.detailText);
		detailText.setText(getIntent().getExtras().getString("detailText"));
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
