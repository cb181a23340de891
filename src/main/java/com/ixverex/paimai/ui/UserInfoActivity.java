/*
 * Shows the signed-in user's profile from the shared User bean and sends each row to its own edit
 * screen; the avatar row instead picks a gallery image and uploads it. onCreate registers with
 * EventBus before the first showInfo, so an UpdateInfoEvent posted by an edit screen redraws the
 * fields; onDestroy unregisters. An upload goes onActivityResult, readImage, Base64, uploadIcon,
 * then HttpTool, and the reply is handled in initData. initData writes the new logo into the User
 * bean and posts OtherInfoEvent. Page visits are reported to MobclickAgent in onResume and
 * onPause.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.app.User;
import com.ixverex.paimai.bean.UserBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.OtherInfoEvent;
import com.ixverex.paimai.event.UpdateInfoEvent;
import com.ixverex.paimai.gson.UserIconGsonBean;
import com.ixverex.paimai.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	/**
	 * Request code that onActivityResult checks, so only the gallery pick starts an upload.
	 */
	private static final int PICK_IMAGE = 1;

	private LinearLayout backLayout;
	private TextView title;

	private RelativeLayout iconLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout signLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout areaLayout;
	private RelativeLayout hobbyLayout;

	private CircleImageView icon;
	private TextView name;
	private TextView sign;
	private TextView phone;
	private TextView email;
	private TextView area;
	private TextView hobby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_userinfo);
		// The registration lasts until onDestroy, so onEvent can run only while this screen
		// exists.
		EventBus.getDefault().register(this);
		init();
		showInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的资料");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onPageStart here and onPageEnd in onPause use the same page name, which pairs the two
		// calls.
		MobclickAgent.onPageStart("我的资料");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 资料修改后刷新 */
	public void onEvent(UpdateInfoEvent event) {
		// EventBus finds this handler by the name onEvent and its parameter type, so renaming it
		// stops the refresh.
		showInfo();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的资料");

		iconLayout = (RelativeLayout) findViewById(R.id.userinfo_icon_layout);
		nameLayout = (RelativeLayout) findViewById(R.id.userinfo_name_layout);
		signLayout = (RelativeLayout) findViewById(R.id.userinfo_sign_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.userinfo_phone_layout);
		emailLayout = (RelativeLayout) findViewById(R.id.userinfo_email_layout);
		areaLayout = (RelativeLayout) findViewById(R.id.userinfo_area_layout);
		hobbyLayout = (RelativeLayout) findViewById(R.id.userinfo_hobby_layout);
		iconLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		hobbyLayout.setOnClickListener(this);

		icon = (CircleImageView) findViewById(R.id.userinfo_icon);
		name = (TextView) findViewById(R.id.userinfo_name);
		sign = (TextView) findViewById(R.id.userinfo_sign);
		phone = (TextView) findViewById(R.id.userinfo_phone);
		email = (TextView) findViewById(R.id.userinfo_email);
		area = (TextView) findViewById(R.id.userinfo_area);
		hobby = (TextView) findViewById(R.id.userinfo_hobby);
	}

	/**
	 * With no signed-in bean the fields keep their layout text. Otherwise every field is
	 * overwritten from the bean, and the logo URL loads into the round icon through the app-wide
	 * image loader.
	 */
	private void showInfo() {
		UserBean bean = User.getInstance().getBean();
		if (bean == null) {
			return;
		}
		AuctionApplication.getImageLoader().displayImage(bean.getLogo(), icon,
				AuctionApplication.getOptions());
		name.setText(bean.getUserName());
		sign.setText(bean.getOwnSign());
		phone.setText(bean.getMobilePhone());
		email.setText(bean.getEmail());
		area.setText(bean.getAddress());
		hobby.setText(bean.getHobby());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.userinfo_icon_layout:
			// Asks the gallery for any image type; the chosen content Uri comes back to
			// onActivityResult under PICK_IMAGE.
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, PICK_IMAGE);
			break;
		case R.id.userinfo_name_layout:
			startActivity(UpdateNickNameActivity.class);
			break;
		case R.id.userinfo_sign_layout:
			startActivity(UpdateSignatureActivity.class);
			break;
		case R.id.userinfo_phone_layout:
			startActivity(ActivationActivity.class);
			break;
		case R.id.userinfo_email_layout:
			startActivity(UpdateEmailActivity.class);
			break;
		case R.id.userinfo_area_layout:
			startActivity(UpdateAreaActivity.class);
			break;
		case R.id.userinfo_hobby_layout:
			startActivity(UpdateHobbyActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code, or a result without a Uri falls through, and no
		// request is sent.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			byte[] image = readImage(data.getData());
			if (image == null) {
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// NO_WRAP keeps the Base64 text free of line breaks, so it goes into the JSON "logo"
			// field as one string; every 3 image bytes become 4 characters.
			uploadIcon(Base64.encodeToString(image, Base64.NO_WRAP));
		}
	}

	/** 读取所选图片 */
	private byte[] readImage(Uri uri) {
		// Reads the whole stream into memory and returns null when the resolver gives no stream or
		// a read fails. The finally block closes the stream on both the success and the error
		// path.
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at the end of the stream, and each pass writes only len bytes; a
			// 10000-byte image is read as 4096, 4096 and 1808.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 上传头像 */
	private void uploadIcon(String base64) {
		JSONObject json = new JSONObject();
		// A JSONException is only printed, and the request is sent either way.
		try {
			json.put("logo", base64);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This activity is passed as the HttpDataImp, and initData below handles the reply.
		HttpTool.requestData(this, json, Config.UPDATEHEADURL, this);
	}

	@Override
	public void initData(String result) {
		// A null result is dropped without any message to the user.
		if (result != null) {
			Gson gson = new Gson();
			UserIconGsonBean bean = gson.fromJson(result, UserIconGsonBean.class);
			if (bean.isSuccess()) {
				Toast.makeText(this, "头像上传成功", Toast.LENGTH_SHORT).show();
				// This updates the in-memory bean so that other readers of User get the new logo.
				// With no signed-in user it is skipped, but the icon still changes and the event
				// is still posted.
				if (User.getInstance().getBean() != null) {
					User.getInstance().getBean().setLogo(bean.getData().getLogo());
				}
				AuctionApplication.getImageLoader().displayImage(bean.getData().getLogo(), icon,
						AuctionApplication.getOptions());
				// This activity listens only for UpdateInfoEvent, so this post does not rerun
				// showInfo here.
				EventBus.getDefault().post(new OtherInfoEvent());
			} else {
				// The "" + prefix turns a null server message into the text "null".
				Toast.makeText(this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
