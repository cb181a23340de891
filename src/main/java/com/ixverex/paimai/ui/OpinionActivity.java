/*
 * Collects feedback text and an email address and submits them to the opinion endpoint. Tapping
 * submit goes through onClick, which checks that both fields are non-empty before opinion builds
 * the JSON body. HttpTool then returns the reply to initData, which thanks the user and closes the
 * screen on success, or shows the server message otherwise.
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

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionActivity extends BaseActivity implements View.OnClickListener,HttpDataImp{

	// 标题更改
	private TextView titleTextView;
	// 返回layout
	private LinearLayout backLayout;
	// 意见反馈
	private EditText opinion_Content;
	// 邮箱
	private EditText opinion_Email;
	// 提交反馈
	private Button opinion_upPut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion_activity);
		init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(OpinionActivity.this);
		MobclickAgent.onPageEnd("意见反馈");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(OpinionActivity.this);
		MobclickAgent.onPageStart("意见反馈");
	}
	

	/**
	 * 初始化参数
	 */
	private void init() {
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("意见反馈");
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		opinion_Content = (EditText) findViewById(R.id.opinion_Content);
		opinion_Email = (EditText) findViewById(R.id.opinion_Email);
		opinion_upPut = (Button) findViewById(R.id.opinion_upPut);
		opinion_upPut.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_layout:
			finish();
			break;
		case R.id.opinion_upPut:
			// Only emptiness is checked: a single space in each field passes, and the email format
			// is not tested here.
			if (opinion_Content.getText().toString().length()!=0&&opinion_Email.getText().toString().length()!=0) {
				opinion();
			}
			else {
				Toast.makeText(OpinionActivity.this, "邮箱或内容不能为空",Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	@Override
	public void initData(String str) {
		// 判断是否为空
		Gson gson;
		// A null reply leaves the screen open with the entered text in place, so the user can tap
		// submit again.
		if (str != null) {
			gson = new Gson();
			BaseGsonBean bean = gson.fromJson(str, BaseGsonBean.class);
			if (bean.isSuccess()) {
				Toast.makeText(OpinionActivity.this, "感谢您宝贵的意见",Toast.LENGTH_SHORT).show();
				// The screen closes only on success; on failure the input stays for another
				// attempt.
				finish();
			} else {
				// 提交失败
				Toast.makeText(OpinionActivity.this, "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// 提交意见反馈
	private void opinion() {
		// The endpoint receives the keys email and content, each holding the raw field text
		// without trimming.
		JSONObject json = new JSONObject();
		try {
			json.put("email",opinion_Email.getText().toString());
			json.put("content", opinion_Content.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(OpinionActivity.this, json, Config.OPINIONURL, this);
	}
	
}
