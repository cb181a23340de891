/*
 * Lets the user change their display name and save it on the server. init fills the field from the
 * cached user bean, and tapping save checks the input and calls update, which posts the whole
 * profile with only the name taken from the field. The reply arrives in initData. On success it
 * writes the name into the cached bean, posts two events so other screens can refresh, and closes
 * the screen.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixverex.paimai.bean.UserBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.OtherInfoEvent;
import com.ixverex.paimai.event.UpdateInfoEvent;
import com.ixverex.paimai.gson.BaseGsonBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户昵称
 *
 */
public class UpdateNickNameActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	private LinearLayout backLayout;
	private TextView title;
	private TextView save;
	private LinearLayout saveLayout;

	private EditText nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatenickname);
		init();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("更改名字");

		save = (TextView) findViewById(R.id.title_righttextview);
		saveLayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		saveLayout.setVisibility(View.VISIBLE);
		saveLayout.setOnClickListener(this);
		save.setText("保存");
		
		nickname = (EditText) findViewById(R.id.nickname);
		
		// The field is pre-filled only when a cached user exists and has a non-empty name;
		// otherwise it keeps its layout default.
		UserBean userBean =User.getInstance().getBean();
		if (userBean!=null)
		{
			if (userBean.getUserName()!=null&&userBean.getUserName().length()!=0)
			{
				nickname.setText(userBean.getUserName());
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("更新用户昵称");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("更新用户昵称");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.title_rightlayout:
			// TextUtils.isEmpty only rejects "", so a name made only of spaces still passes and is
			// sent.
			if (TextUtils.isEmpty(nickname.getText().toString()))
			{
				Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			update();
			break;
		default:
			break;
		}

	}
	
	
	/**修改用户信息*/
	private void update() {
		// The request replaces the whole profile, so every other field is copied from the cached
		// bean to keep it as it is; this needs getBean() to be non-null.
		JSONObject json = new JSONObject();
		try {
			json.put("userName", nickname.getText().toString());
			json.put("mobilePhone", User.getInstance().getBean().getMobilePhone());
			json.put("email", User.getInstance().getBean().getEmail());
			json.put("address", User.getInstance().getBean().getAddress());
			json.put("ownSign", User.getInstance().getBean().getOwnSign());
			json.put("hobby", User.getInstance().getBean().getHobby());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Passing this as the HttpDataImp routes the server reply to initData.
		HttpTool.requestData(this, json, Config.UPDATEINFOURL, this);

	}

	@Override
	public void initData(String result) {
		// A null result does nothing and leaves the screen open. A failed reply shows the server
		// message, and ""+ turns a null message into the text "null".
		if(result != null){
			Gson gson = new Gson();
			BaseGsonBean base = gson.fromJson(result, BaseGsonBean.class);
			if (base.isSuccess()) {
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				// The cached name changes only after the server confirms, and it is read again
				// from the field at this point.
				User.getInstance().getBean().setUserName(nickname.getText().toString());
				EventBus.getDefault().post(new UpdateInfoEvent());
				EventBus.getDefault().post(new OtherInfoEvent());
				finish();
			} else {
				Toast.makeText(this, ""+base.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
