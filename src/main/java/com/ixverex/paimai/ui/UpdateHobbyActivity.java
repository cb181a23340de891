/*
 * Edits the user's hobby text and saves it through the shared profile update request. The save
 * button sends only non-empty text. update builds the full profile with hobby from the field and
 * the rest from the cached bean. On success, initData applies the change to the cache, announces
 * it with UpdateInfoEvent and closes.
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
import com.ixverex.paimai.event.UpdateInfoEvent;
import com.ixverex.paimai.gson.BaseGsonBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHobbyActivity extends BaseActivity implements View.OnClickListener, HttpDataImp {
	private LinearLayout back, saveLayout;
	private TextView save, title;
	private EditText hobby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatehobby);
		init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Matches the page name given to onPageStart in onResume.
		MobclickAgent.onPageEnd("修改爱好");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("修改爱好");
	}
	
	private void init() {
		back = (LinearLayout) findViewById(R.id.back_layout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("更改兴趣爱好");
		
		save = (TextView) findViewById(R.id.title_righttextview);
		saveLayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		saveLayout.setVisibility(View.VISIBLE);
		saveLayout.setOnClickListener(this);
		save.setText("保存");
		
		hobby = (EditText) findViewById(R.id.hobby);
		UserBean bean = User.getInstance().getBean();
		// A null or empty stored hobby leaves the field at its layout default.
		if (bean != null&&bean.getHobby()!=null&&bean.getHobby().length()!=0) {
			hobby.setText(bean.getHobby());
		}
	}

	@Override
	public void initData(String json) {
		if(json!=null){
			Gson gson = new Gson();
			BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
			if(bean.isSuccess()){
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				// The cache is written from the field as it reads when the response arrives, and
				// only after the server reports success.
				User.getInstance().getBean().setHobby(hobby.getText().toString());
				EventBus.getDefault().post(new UpdateInfoEvent());
				finish();
			}else{
				// The server message is shown as is, with "null" in place of a missing message.
				Toast.makeText(this, bean.getMessage()+"", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through the switch without effect.
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.title_rightlayout:
			// Whitespace-only text is not empty for isEmpty, so it is sent.
			if(!TextUtils.isEmpty(hobby.getText().toString())){
				update();
			}else{
				Toast.makeText(UpdateHobbyActivity.this, "兴趣爱好不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void update(){
		JSONObject o = new JSONObject();
		try {
			o.put("userName", User.getInstance().getBean().getUserName());
			o.put("mobilePhone", User.getInstance().getBean().getMobilePhone());
			o.put("email", User.getInstance().getBean().getEmail());
			o.put("address", User.getInstance().getBean().getAddress());
			o.put("ownSign", User.getInstance().getBean().getOwnSign());
			// If a put throws, the trace is printed and whatever fields were added are still sent.
			o.put("hobby", hobby.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.UPDATEINFOURL, this);
	}
}
