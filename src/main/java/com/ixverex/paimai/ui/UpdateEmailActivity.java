/*
 * Edits the user's email and saves it with the same full-profile update request used by the other
 * profile screens. init prefills the field from the cached bean. The save button runs verifyEmail
 * and calls update only if it passes. initData handles the server reply, closing the screen after
 * a successful save and notifying listeners through UpdateInfoEvent.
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
import com.ixverex.paimai.app.User;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.UpdateInfoEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.util.VerifyTool;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	private EditText register_email;
	private LinearLayout backLayout, saveLayout;
	private TextView title;
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateemail);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("修改邮箱");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("修改邮箱");
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("更改邮箱");
		save = (TextView) findViewById(R.id.title_righttextview);
		saveLayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		saveLayout.setVisibility(View.VISIBLE);
		saveLayout.setOnClickListener(this);
		save.setText("保存");
		register_email = (EditText) findViewById(R.id.register_email);
		// Unlike the area and hobby screens, any non-null email is copied, including an empty one.
		if (User.getInstance().getBean() != null&&User.getInstance().getBean().getEmail()!=null) {
			register_email.setText(User.getInstance().getBean().getEmail());
		}

	}

	private void update() {
		JSONObject o = new JSONObject();
		try {
			o.put("userName", User.getInstance().getBean().getUserName());
			o.put("mobilePhone", User.getInstance().getBean().getMobilePhone());
			// Only email comes from the field; the other five values are copied from the cached
			// bean, so the server receives an unchanged profile apart from this field.
			o.put("email", register_email.getText().toString());
			o.put("address", User.getInstance().getBean().getAddress());
			o.put("ownSign", User.getInstance().getBean().getOwnSign());
			o.put("hobby", User.getInstance().getBean().getHobby());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.UPDATEINFOURL, this);
	}

	private boolean verifyEmail() {
		// The accepted format is whatever VerifyTool.isEmail decides; this method only wraps its
		// result.
		if (VerifyTool.isEmail(register_email.getText().toString())) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void initData(String json) {
		// No toast is shown for a null response, and the screen stays open.
		if (json != null) {
			Gson gson = new Gson();
			BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
			if (bean.isSuccess()) {
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				// The text is read again at response time, and the cache changes only on success.
				User.getInstance().getBean().setEmail(register_email.getText().toString());
				// Posted after the cache is updated, so subscribers that read User's bean see the
				// new email.
				EventBus.getDefault().post(new UpdateInfoEvent());
				finish();
			} else {
				// A failure keeps the screen open with the entered text, so the user can save
				// again.
				Toast.makeText(this, bean.getMessage() + "", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.title_rightlayout:
			if (verifyEmail()) {
				update();
			} else {
				// Invalid input never reaches update, so no request is sent.
				Toast.makeText(UpdateEmailActivity.this, "请输入正确的邮箱",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
