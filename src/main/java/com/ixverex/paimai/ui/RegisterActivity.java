/*
 * Registers an account from an email address and a password. Tapping register goes through
 * verifyEmail, which checks only the email field with VerifyTool.isEmail. regist then posts
 * accountNumber, password and the EMAIL register type to the register endpoint. initData receives
 * the reply: on success it tells the user to finish verification by email and closes, and
 * otherwise it shows the server message and stays open.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

/**
 * 注册界面(Activity)
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		HttpDataImp {

	// 标题文字更换
	private TextView titleTextView;
	// 返回键
	private LinearLayout backLayout;
	// 注册按钮
	private Button registerButton;
	// 密码输入框
	private EditText pswEditText;
	// 邮箱输入框
	private EditText emailEditText;
	// 用户协议
	private TextView term;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(RegisterActivity.this);
		MobclickAgent.onPageEnd("注册界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(RegisterActivity.this);
		MobclickAgent.onPageStart("注册界面");
	}

	private void init() {

		term = (TextView) findViewById(R.id.term);
		term.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("注册");
		// The email is read from the layout field whose id is nickname.
		emailEditText = (EditText) findViewById(R.id.nickname);
		pswEditText = (EditText) findViewById(R.id.register_psw);
		registerButton = (Button) findViewById(R.id.register_rgst);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.term:
			startActivity(TermActivity.class);
			break;
		case R.id.register_rgst:
			// Only the email is checked; the password is sent as typed, even when it is empty.
			if (verifyEmail()) {
				regist();
			}
			else {
				Toast.makeText(RegisterActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private boolean verifyEmail() {
		return VerifyTool.isEmail(emailEditText.getText().toString());
	}
	
	// 注册
	private void regist() {
		JSONObject json = new JSONObject();
		try {
			// The email doubles as the account number, and type marks the account as email-based.
			json.put("accountNumber", emailEditText.getText().toString());
			json.put("password", pswEditText.getText().toString());
			json.put("type", Config.RegisterType.EMAIL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpTool.requestData(RegisterActivity.this, json, Config.REGISTERURL, this);
	}

	@Override
	public void initData(String str) {
		// 判断是否为空
		Gson gson;
		// A null or failed reply keeps the form filled, so the user can retry without typing
		// again.
		if (str != null) {
			gson = new Gson();
			BaseGsonBean bean = gson.fromJson(str, BaseGsonBean.class);
			if (bean.isSuccess()) {
				// 注册成功
				Toast.makeText(RegisterActivity.this, "注册成功，请到您注册的邮箱完成验证", Toast.LENGTH_SHORT)
						.show();
				// The toast stays on screen after finish, because the system shows it outside this
				// activity's window.
				finish();
			} else {
				// 注册失败
				Toast.makeText(RegisterActivity.this, "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
