/*
 * Lets the user bind or unbind three ShareSDK login platforms (QZone, Wechat, SinaWeibo) and shows
 * each platform's state in a hint text beside its row. init reads each platform's isValid() once
 * to set the hints. Tapping a row either asks to unbind a valid platform or starts authorize on an
 * invalid one. SDK results arrive through the PlatformActionListener callbacks, which forward them
 * as messages to handler so that handleMessage shows the toast and updates the hint. Only the
 * user-info action is forwarded, and after init the hints change only through these click and
 * message paths.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.daltevo.paimai.R;
import com.ixverex.paimai.widget.MyAlertDialog;

import java.util.HashMap;

/**第三方用户授权管理**/
public class ThirdUserManagerActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback, PlatformActionListener {
	
	private TextView thridQQHint,thridWeixinHint,thridWeiboHint;
	private RelativeLayout thridQQLayout,thridWeixinLayout,thridWeiboLayout;
	/**
	 * Message codes passed from the SDK callbacks to handleMessage through handler; each value is
	 * matched in handleMessage's switch.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private LinearLayout backLayout;
	private TextView title;
	/**
	 * Created in init on the activity's own thread, so handleMessage runs on that thread whichever
	 * thread the SDK calls back on.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thirdusermanager);
		init();
	}

	private void init() {
		handler = new Handler(this);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("授权管理");
		thridQQLayout = (RelativeLayout) findViewById(R.id.thridQQLayout);
		thridQQLayout.setOnClickListener(this);
		thridWeixinLayout = (RelativeLayout) findViewById(R.id.thridWeixinLayout);
		thridWeixinLayout.setOnClickListener(this);
		thridWeiboLayout = (RelativeLayout) findViewById(R.id.thridWeiboLayout);
		thridWeiboLayout.setOnClickListener(this);
		thridQQHint = (TextView) findViewById(R.id.thridQQHint);
		thridWeixinHint = (TextView) findViewById(R.id.thridWeixinHint);
		thridWeiboHint = (TextView) findViewById(R.id.thridWeiboHint);
		// Each hint shows the bound text when the platform's stored authorization is valid and the
		// unbound text otherwise; this check runs once, at creation.
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		if (qzone.isValid()) {
			thridQQHint.setText("已绑定");
		} else {
			thridQQHint.setText("未绑定");
		}
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		if(weixin.isValid()){
			thridWeixinHint.setText("已绑定");
		}else{
			thridWeixinHint.setText("未绑定");
		}
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		if(weibo.isValid()){
			thridWeiboHint.setText("已绑定");
		}else{
			thridWeiboHint.setText("未绑定");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.thridQQLayout: {
			// Each row repeats one pattern: a valid platform gets a confirmation dialog whose
			// positive button removes the stored account and resets the hint locally, while an
			// invalid platform starts authorization; the negative button does nothing of its own.
			final Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
			if (qzone.isValid()) {
				MyAlertDialog dialog = new MyAlertDialog(this).builder()
						.setTitle("提示").setMsg("是否要解除绑定");
				dialog.setPositiveButton("解除", new View.OnClickListener() {
					public void onClick(View v) {
						qzone.removeAccount();
						thridQQHint.setText("未绑定");
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {
						
					}
				});
				dialog.show();
			} else {
				// The hint is not changed here; it turns to bound only when onComplete reports
				// success for this platform.
				authorize(qzone);
			}
			break;
		}
		case R.id.thridWeixinLayout: {
			final Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
			if(weixin.isValid()){
				MyAlertDialog dialog = new MyAlertDialog(this).builder()
						.setTitle("提示").setMsg("是否要解除绑定");
				dialog.setPositiveButton("解除", new View.OnClickListener() {
					public void onClick(View v) {
						weixin.removeAccount();
						thridWeixinHint.setText("未绑定");
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {
						
					}
				});
				dialog.show();
			}else{
				authorize(weixin);
			}
			break;
		}
		case R.id.thridWeiboLayout: {
			final Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			if(weibo.isValid()){
				MyAlertDialog dialog = new MyAlertDialog(this).builder()
						.setTitle("提示").setMsg("是否要解除绑定");
				dialog.setPositiveButton("解除", new View.OnClickListener() {
					public void onClick(View v) {
						weibo.removeAccount();
						thridWeiboHint.setText("未绑定");
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {
						
					}
				});
				dialog.show();
			}else{
				authorize(weibo);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 授权
	 * 
	 * @param plat
	 */
	@SuppressWarnings("deprecation")
	private void authorize(Platform plat) {
		
		// The listener must be set before showUser, since the SDK reports the outcome of that call
		// through onCancel, onComplete or onError on this activity.
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(true);
		// The outcome of this call comes back under ACTION_USER_INFOR, the only action the
		// callbacks forward to the handler.
		plat.showUser(null);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only ACTION_USER_INFOR is reported to the user; results for any other action are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		} 
	}

	/** 授权成功的回调 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Both the platform name and the result map travel in msg.obj; handleMessage reads
			// only the name at index 0 to pick which hint to update.
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		} 
	}

	/** 授权失败的回调 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		} 
		// The stack trace is printed for every action, including those not forwarded to the
		// handler.
		t.printStackTrace();
	}

	@SuppressWarnings("unused")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_AUTH_CANCEL:
				Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE:
				Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
				// For example, a completed QZone login sends {QZone.NAME, res}, so the first
				// branch below marks the QQ row as bound.
				Object[] objs = (Object[]) msg.obj;
				String platName = (String) objs[0];
				// Any other platform name still shows the toast but leaves all hints unchanged.
				if(platName.equals(QZone.NAME)){
					thridQQHint.setText("已绑定");
				}else if(platName.equals(SinaWeibo.NAME)){
					thridWeiboHint.setText("已绑定");
				}else if(platName.equals(Wechat.NAME)){
					thridWeixinHint.setText("已绑定");
				}
				break;
			case MSG_AUTH_ERROR:
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
				break;
		}
		// Returning false lets the Handler go on to its own handleMessage after this callback.
		return false;
	}
}
