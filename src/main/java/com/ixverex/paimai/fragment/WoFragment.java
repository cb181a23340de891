/*
 * Shows the user's own profile page. It inflates its layout once, wires five clickable rows that
 * each open their own screen, and requests the current user's info from Config.USERINFOURL,
 * passing itself as the HttpDataImp callback. The JSON given to initData is parsed with Gson into
 * a UserGsonBean. On success the user data is stored in the User singleton and shown as avatar and
 * name; otherwise the server message is toasted. The fragment stays on the default EventBus from
 * onCreate to onDestroy, so each OtherInfoEvent repeats the request and refreshes the header.
 */
package com.ixverex.paimai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixverex.paimai.gson.UserGsonBean;
import com.ixverex.paimai.ui.MyCollectionActivity;
import com.ixverex.paimai.ui.MyRemarkActivity;
import com.ixverex.paimai.ui.MyRemindActivity;
import com.ixverex.paimai.ui.SettingActivity;
import com.ixverex.paimai.ui.UserInfoActivity;
import com.ixverex.paimai.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WoFragment extends Fragment implements View.OnClickListener,
		HttpDataImp {
	/**
	 * Inflated layout, kept across view recreations so the same widgets and loaded data are reused
	 * instead of inflating again.
	 */
	private View view;

	private ImageView search;

	private CircleImageView woIcon;
	private TextView woName;
	private TextView title;

	private RelativeLayout woLayout;
	private RelativeLayout preViewLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout remarksLayout;
	private RelativeLayout settingLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained view may still be attached to the previous container. It is detached first
		// because a View that already has a parent cannot be added to another one, which would
		// throw. Setup and the first request run only on the first inflation.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.wo, container, false);
			init();
			getUserInfo();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and released in onDestroy, so OtherInfoEvent delivery spans the whole
		// fragment lifetime, not only while the page is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause so the analytics library can pair
		// the start and the end.
		MobclickAgent.onPageStart("我的");
		MobclickAgent.onResume(getActivity()); //开始记录该Activity的页面时间
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this for each posted OtherInfoEvent. The event's contents are not read; it
	 * only re-fetches the user info.
	 */
	public void onEvent(OtherInfoEvent event) {
		getUserInfo();
	}

	private void init() {
		woLayout = (RelativeLayout) view.findViewById(R.id.woLayout);
		woLayout.setOnClickListener(this);
		preViewLayout = (RelativeLayout) view.findViewById(R.id.preViewLayout);
		preViewLayout.setOnClickListener(this);
		collectLayout = (RelativeLayout) view.findViewById(R.id.collectLayout);
		collectLayout.setOnClickListener(this);

		woIcon = (CircleImageView) view.findViewById(R.id.woIcon);
		woName = (TextView) view.findViewById(R.id.woName);

		settingLayout = (RelativeLayout) view.findViewById(R.id.settingLayout);
		settingLayout.setOnClickListener(this);
		
		remarksLayout = (RelativeLayout) view.findViewById(R.id.remarksLayout);
		remarksLayout.setOnClickListener(this);

		title = (TextView) view.findViewById(R.id.title);
		title.setText("我的");
		
		search = (ImageView) view.findViewById(R.id.search);
		search.setVisibility(View.GONE);
	}

	private void getUserInfo() {
		// The request body is an empty JSON object, so only the URL and this fragment as the
		// callback shape the call.
		JSONObject jsonObject = new JSONObject();
		HttpTool.requestData(getActivity(), jsonObject, Config.USERINFOURL,
				this);
	}

	@Override
	public void onClick(View arg0) {
		// Each handled row starts its screen from the host activity with the same slide-in-right,
		// slide-out-left transition. Ids not listed fall through and do nothing.
		switch (arg0.getId()) {
		case R.id.woLayout:
			Intent info = new Intent(getActivity(), UserInfoActivity.class);
			getActivity().startActivity(info);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.preViewLayout:
			Intent remind = new Intent(getActivity(), MyRemindActivity.class);
			getActivity().startActivity(remind);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.collectLayout:
			Intent collect = new Intent(getActivity(),
					MyCollectionActivity.class);
			getActivity().startActivity(collect);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.settingLayout:
			Intent setting = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(setting);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.remarksLayout:
			Intent remark = new Intent(getActivity(), MyRemarkActivity.class);
			getActivity().startActivity(remark);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData(String json) {
		// A null response is ignored without any feedback to the user.
		if (json != null) {
			Gson gson = new Gson();
			UserGsonBean bean = gson.fromJson(json, UserGsonBean.class);
			if (bean.isSuccess()) {
				// Stored in the User singleton before the views are updated, so the data stays
				// reachable through User.getInstance() outside this fragment.
				User.getInstance().setBean(bean.getData());
				initInfo(bean.getData());
			} else {
				// Prefixing an empty string turns a null message into the text "null" rather than
				// passing null to makeText.
				Toast.makeText(getActivity(), "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initInfo(UserBean bean) {
		AuctionApplication.getImageLoader().displayImage(bean.getLogo(),
				woIcon, AuctionApplication.getOptions());
		// TextUtils.isEmpty is true for both null and empty names, and either case shows a fixed
		// prompt text instead of a name.
		if (TextUtils.isEmpty(bean.getUserName())) {
			woName.setText("点击设置个人相关信息");
		} else {
			woName.setText(bean.getUserName());
		}
	}

}
