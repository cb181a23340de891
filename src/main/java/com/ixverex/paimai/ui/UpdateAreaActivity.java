/*
 * Edits the user's area (address) and saves it by posting the whole profile to the update URL.
 * init fills the field from the cached User bean. The title-bar save button checks for non-empty
 * text and calls update. HttpTool returns the response to initData, which on success writes the
 * new address into the cache, posts UpdateInfoEvent for other screens and closes.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

public class UpdateAreaActivity extends BaseActivity implements View.OnClickListener,
		HttpDataImp {
	private LinearLayout back, saveLayout;
	private TextView save, title;
	private EditText areaEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatearea);
		init();
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.back_layout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("更改地区");
		save = (TextView) findViewById(R.id.title_righttextview);
		saveLayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		saveLayout.setVisibility(View.VISIBLE);
		saveLayout.setOnClickListener(this);
		save.setText("保存");
		areaEditText = (EditText) findViewById(R.id.area);
		UserBean bean = User.getInstance().getBean();
		// The field is left at its layout default when there is no user bean or the stored address
		// is null or empty.
		if (bean != null && bean.getAddress()!=null&&bean.getAddress().length()!=0) {
			areaEditText.setText(bean.getAddress());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed here, finishing with a slide animation; other keys, such as
		// volume, keep their usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Called right after finish so the slide animation replaces the default transition for
			// this exit.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The same page name is passed to onPageStart in onResume so the analytics tool can pair
		// the two calls.
		MobclickAgent.onPageEnd("修改地区");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("修改地区");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.title_rightlayout:
			// isEmpty rejects only a zero-length string, so a value made only of spaces still
			// passes and is sent.
			if(!TextUtils.isEmpty(areaEditText.getText().toString())){
				update();
			}else{
				Toast.makeText(UpdateAreaActivity.this, "地区不能为空",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void update(){
		JSONObject o = new JSONObject();
		try {
			// All six profile fields are sent, five copied unchanged from the cached bean and only
			// address taken from the field; update expects getBean() to return a user. If put
			// throws, the trace is printed and the partly filled object is still sent.
			o.put("userName", User.getInstance().getBean().getUserName());
			o.put("mobilePhone", User.getInstance().getBean().getMobilePhone());
			o.put("email", User.getInstance().getBean().getEmail());
			o.put("address", areaEditText.getText().toString());
			o.put("ownSign", User.getInstance().getBean().getOwnSign());
			o.put("hobby", User.getInstance().getBean().getHobby());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.UPDATEINFOURL, this);
	}

	@Override
	public void initData(String json) {
		// A null response produces no toast and leaves the screen open.
		if(json!=null){
			Gson gson = new Gson();
			BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
			if(bean.isSuccess()){
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				User.getInstance().getBean().setAddress(areaEditText.getText().toString());
				EventBus.getDefault().post(new UpdateInfoEvent());
				finish();
			}else{
				// Concatenating an empty string turns a null server message into the text "null"
				// instead of passing null to makeText.
				Toast.makeText(this, bean.getMessage()+"", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
