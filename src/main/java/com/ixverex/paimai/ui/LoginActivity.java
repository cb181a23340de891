/*
 * Signs a user in with an email and password or through a QZone, Wechat or SinaWeibo account, then
 * opens MainActivity. Email login checks that the nickname field holds an email, then posts it to
 * the login URL; this activity's initData handles the reply. Platform login asks ShareSDK for the
 * user's info. The listener callbacks are relayed as messages to a Handler built on the UI thread,
 * which shows toasts and, on success, sends the platform user id to the third-party login URL,
 * whose reply goes to ThirdLoginImp. Both success paths store the "Login" preference as true,
 * start MainActivity and finish.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.util.PreferencesUtils;
import com.ixverex.paimai.util.VerifyTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,HttpDataImp,Handler.Callback, PlatformActionListener{

	/**
	 * Built in init with this activity as its callback, so the platform listener methods reach
	 * handleMessage through it; init must run before any authorization starts.
	 */
	private Handler handler;
	private Button login;
	private TextView forgetPwd;
	private LinearLayout back_layout;
	private TextView title;
	private LinearLayout title_rightlayout;
	private TextView title_righttextview;
	private EditText nickname;
	private EditText password;
	private ImageView qqLogin;
	private ImageView weixinLogin;
	private ImageView sinaweiboLogin;
	/**
	 * Message codes read by handleMessage; they only need to differ from one another.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
	}
	
	/**
	 * Ends the analytics session and page started in onResume, under the same page name.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("登录界面");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("登录界面");
	}
	
	private void init(){
		handler = new Handler(this);
		qqLogin = (ImageView) findViewById(R.id.qqLogin);
		qqLogin.setOnClickListener(this);
		weixinLogin = (ImageView) findViewById(R.id.weixinLogin);
		weixinLogin.setOnClickListener(this);
		sinaweiboLogin = (ImageView) findViewById(R.id.sinaweiboLogin);
		sinaweiboLogin.setOnClickListener(this);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setVisibility(View.GONE);
		back_layout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);title.setText("登录");
		title_rightlayout = (LinearLayout) findViewById(R.id.title_rightlayout);title_rightlayout.setVisibility(View.VISIBLE);
		title_rightlayout.setOnClickListener(this);
		title_righttextview = (TextView) findViewById(R.id.title_righttextview);title_righttextview.setText("注册");
		
		nickname = (EditText) findViewById(R.id.nickname);
		password = (EditText) findViewById(R.id.password);
		forgetPwd = (TextView) findViewById(R.id.forgetPwd);
		forgetPwd.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.title_rightlayout:
			startActivity(RegisterActivity.class);
			break;
		case R.id.forgetPwd:
			startActivity(ForgetPwdActivity.class);
			break;
		case R.id.login:
			// Only an email-shaped account is sent; anything else gets a toast and no request.
			if(verifyEmail()){
				toLogin();
			}else{
				Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.qqLogin:
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			authorize(qzone);
			break;
		case R.id.weixinLogin:
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.sinaweiboLogin:
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(weibo);
			break;
		default:
			break;
		}
	}
	
	//授权
	private void authorize(Platform plat) {
		// The listener is set before showUser so the result reaches onComplete, onError or
		// onCancel.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// Requests the user's own info, which the listener reports with the ACTION_USER_INFOR
		// action.
		plat.showUser(null);
	}
	
	@Override
	public void initData(String json) {
		// A null reply is ignored without a message. On success, finish removes the login screen
		// so back does not return to it.
		if(json!=null){
			Gson gson = new Gson();
			BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
			if(bean.isSuccess()){
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				PreferencesUtils.putBoolean(this, "Login", true);
				startActivity(MainActivity.class);
				finish();
			}else{
				// Prefixing with "" makes a null message display as the text "null".
				Toast.makeText(this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean verifyEmail(){
		return VerifyTool.isEmail(nickname.getText().toString());
	}
	
	private void toLogin(){
		JSONObject params = new JSONObject();
		try {
			params.put("accountNumber", nickname.getText().toString());
			params.put("password", password.getText().toString());
			// The type is fixed to the email registration type, and the nickname field carries the
			// email.
			params.put("type", Config.RegisterType.EMAIL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, params,Config.LOGINURL,this);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info actions are relayed; other action codes are dropped.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The platform name is passed rather than the Platform, and handleMessage looks the
			// platform up again by that name; res travels along but is not read.
			msg.obj = new Object[] {platform.getName(), res};
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
		} break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
		} break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
			
			Object[] objs = (Object[]) msg.obj;
			String platName = (String) objs[0];
			
			Platform plat = ShareSDK.getPlatform(platName);
			// The user id is read from the platform's stored authorization data, filled in by the
			// completed authorization, not from the res map.
			String shareID = plat.getDb().getUserId();
			thirdLogin(shareID);
		} break;
		}
		// Returning false also hands the message to the Handler's own handleMessage, which does
		// nothing for a plain Handler.
		return false;
	}
	
	private void thirdLogin(String shareID){
		JSONObject params = new JSONObject();
		try {
			params.put("shareID", shareID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, params,Config.THIRDLOGINURL,new ThirdLoginImp());
	}
	
	/**
	 * Same handling as the activity's initData, but for the third-party login reply, using
	 * LoginActivity.this as the context.
	 */
	class ThirdLoginImp implements HttpDataImp{
		@Override
		public void initData(String json) {
			if(json!=null){
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if(bean.isSuccess()){
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					PreferencesUtils.putBoolean(LoginActivity.this, "Login", true);
					startActivity(MainActivity.class);
					finish();
				}else{
					Toast.makeText(LoginActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
