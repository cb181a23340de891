/*
 * Shows the phone-number change screen with a title and a visible save button in the title bar.
 * Both the back layout and the save layout send their clicks to onClick. initData, the network
 * result callback, has an empty body.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.paimai.R;
import com.ixverex.paimai.common.HttpDataImp;

/**
 * 修改用户手机号
 *
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener,HttpDataImp{
	
	private LinearLayout backLayout;
	private TextView title;
	private TextView save;
	private LinearLayout saveLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatephone);
		init();
	}
	
	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("更改手机号");

		save = (TextView) findViewById(R.id.title_righttextview);
		saveLayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		saveLayout.setVisibility(View.VISIBLE);
		saveLayout.setOnClickListener(this);
		save.setText("保存");
		
	}


	@Override
	public void onClick(View view) {
		// Only the back layout has a case, and it closes the screen; the save layout's id falls to
		// default, which does nothing.
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void initData(String result) {

	}

}
