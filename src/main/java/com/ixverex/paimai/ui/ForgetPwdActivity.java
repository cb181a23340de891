/*
 * Sends a password-reset request for an email address. The label in the right-hand slot of the
 * title bar acts as the send button: it checks the address with VerifyTool and posts it only if
 * the check passes. initData reads the reply; on success it shows a confirmation toast and closes
 * the screen, and on failure it shows the server's message.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.util.VerifyTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	private LinearLayout backLayout;
	private TextView title, save;
	private LinearLayout saveLayout;
	private EditText register_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateemail);
		init();
	}

	private void init() {

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("忘记密码");

		save = (TextView) findViewById(R.id.title_righttextview);
		saveLayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		// Makes the right-hand title slot visible and sets its label, so it serves as the send
		// button handled in onClick.
		saveLayout.setVisibility(View.VISIBLE);
		saveLayout.setOnClickListener(this);
		save.setText("发送");

		register_email = (EditText) findViewById(R.id.register_email);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("忘记密码");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("忘记密码");
	}

	private void update() {
		
		JSONObject o = new JSONObject();
		
		try {
			// The address is sent exactly as typed; verifyEmail has already accepted it by the
			// time this runs.
			o.put("email", register_email.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpTool.requestData(this, o, Config.FORGETPASSWORDURL, this);
		
	}

	private boolean verifyEmail() {

		return VerifyTool.isEmail(register_email.getText().toString());
	}

	@Override
	public void initData(String json) {
		// A null reply does nothing, and the screen stays open.
		if (json != null) {

			Gson gson = new Gson();

			BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
			if (bean.isSuccess()) {
				Toast.makeText(this, "请到您邮箱，重置密码", Toast.LENGTH_SHORT).show();
				this.finish();

			} else {
				Toast.makeText(this, bean.getMessage() + "", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			this.finish();
			break;
		case R.id.title_rightlayout:
			// An address that fails the check shows a toast and sends nothing.
			if (verifyEmail()) {
				update();
			} else {
				Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

}
