/*
 * Changes the account password. The confirm button runs local checks on the new password and, if
 * they pass, sends the old and new passwords to the server, whose reply is handled in initData. On
 * success a toast is shown and the screen closes; on failure the server's message is shown and the
 * form stays open.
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

public class ChangePswActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {
	
	private LinearLayout backLayout;
	private TextView titleTextView;
	private EditText old_psw, new_psw, sure_new_psw;
	private Button sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepsw_activity);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("修改密码");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("修改密码");
	}
	
	private void init() {
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("修改密码");
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		old_psw = (EditText) findViewById(R.id.old_psw);
		new_psw = (EditText) findViewById(R.id.new_psw);
		sure_new_psw = (EditText) findViewById(R.id.sure_new_psw);
		
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_layout:
			finish();
			break;
		case R.id.sure:
			// No request is sent unless validatePws passes.
			if(validatePws()) {
				updatePsw();
			}
			
			break;
		}

	}

	@Override
	public void initData(String json) {
		// A null reply does nothing, and the form stays as it was.
		if (json != null) {
			
			Gson gson = new Gson();

			BaseGsonBean bean = gson.fromJson(json,
					BaseGsonBean.class);
			if (bean.isSuccess()) {
				Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				Toast.makeText(this, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	private void updatePsw() {
		
		JSONObject o = new JSONObject();
		
		try {
			// The confirmation field is never sent; it is only compared locally.
			o.put("oldPassword", old_psw.getText().toString());
			o.put("password", new_psw.getText().toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpTool.requestData(this, o, Config.UPDATELOGINPSWURL, this);
		
		
	}
	
	/**
	 * Checks run in order, and the first failure shows its toast: both new-password fields must be
	 * filled, they must match, and the new password must be 6 to 18 characters inclusive. Example:
	 * matching 5-character entries fail the length check, 6 or 18 characters pass, and 19 fail.
	 * The old-password field is not checked here.
	 */
	private boolean validatePws() {
		boolean pass = false;

			if(new_psw.getText().toString().length() == 0 || sure_new_psw.getText().toString().length() == 0) {
				pass = false;
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if(!new_psw.getText().toString().equals(sure_new_psw.getText().toString())) {
					
					pass = false;
					Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				} else {
					if(new_psw.getText().toString().length() < 6 || new_psw.getText().toString().length() > 18) {
						pass = false;
						Toast.makeText(this, "请输入6-18位的密码！", Toast.LENGTH_SHORT).show();
					} else {
						pass = true;
					}
				}
			}
		
		return pass;
	}

}
