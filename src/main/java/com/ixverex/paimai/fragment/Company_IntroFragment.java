/*
 * Shows one company's profile page. When the view exists and the page is visible, the company id
 * from Config is sent as JSON through HttpTool, and the reply text comes back to initData.
 * initData parses it with Gson, fills the logo, name, address, phone and description views, and
 * posts the company on EventBus. The inflated view and the three flags live in the fragment, so a
 * recreated view is reused and a successful load is not repeated. A reply with success false
 * leaves mHasLoadedOnce unset, so a later lazyLoad call asks again.
 */
package com.ixverex.paimai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.CompanyInfoBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.CompanyInfoEvent;
import com.ixverex.paimai.gson.CompanyInfoGsonBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司-简介: the company in Config.COMPANY_ID, loaded once when the page is first shown. The loaded
 * company is also posted as a CompanyInfoEvent for the hosting screen.
 */
public class Company_IntroFragment extends BaseFragment implements HttpDataImp {

	/**
	 * Inflated once and then reused whenever the view is recreated, so the widgets found in init
	 * stay valid.
	 */
	private View view;
	/**
	 * Set only after the view and widgets exist; until then lazyLoad returns without loading.
	 */
	private boolean isPrepared;
	/**
	 * Set on any reply with success true, even one without a company, so the page is not fetched
	 * again.
	 */
	private boolean mHasLoadedOnce;

	private ImageView companyLogo;
	private TextView companyName;
	private TextView companyAddress;
	private TextView companyPhone;
	private TextView companyDescription;

	public static Company_IntroFragment newInstance(int position) {
		Company_IntroFragment fragment = new Company_IntroFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view re-creation; it is detached from its old parent first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// With attachToRoot false, adding the view to the container is left to the fragment
			// manager.
			view = inflater.inflate(R.layout.w_company_intro, container, false);
			init();
			// Must be set before lazyLoad, or its guard returns and nothing is fetched.
			isPrepared = true;
			lazyLoad();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		// The page name here must match the one in onResume so the analytics start and end calls
		// pair up.
		MobclickAgent.onPageEnd("公司-简介");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("公司-简介");
	}

	private void init() {
		companyLogo = (ImageView) view.findViewById(R.id.companyLogo);
		companyName = (TextView) view.findViewById(R.id.companyName);
		companyAddress = (TextView) view.findViewById(R.id.companyAddress);
		companyPhone = (TextView) view.findViewById(R.id.companyPhone);
		companyDescription = (TextView) view.findViewById(R.id.companyDescription);
	}

	/**
	 * 获取公司信息
	 */
	private void getData() {
		JSONObject o = new JSONObject();
		try {
			// If put throws, the exception is only printed and the request still goes out without
			// the id.
			o.put("id", Config.COMPANY_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This fragment is passed as the HttpDataImp, so the reply arrives through initData.
		HttpTool.requestData(getActivity(), o, Config.COMPANYINFOURL, this);
	}

	@Override
	public void initData(String json) {
		// A null reply does nothing here, and mHasLoadedOnce stays false.
		if (json != null) {
			Gson gson = new Gson();
			// Gson maps the reply's top-level success, message and data fields onto the bean.
			CompanyInfoGsonBean bean = gson.fromJson(json, CompanyInfoGsonBean.class);
			if (bean.isSuccess()) {
				// Set before the data check, so a successful reply with no company still counts as
				// loaded.
				mHasLoadedOnce = true;
				if (bean.getData() != null && bean.getData().getCompany() != null) {
					initCompany(bean.getData().getCompany());
					// CompanyIntroActivity receives this event and puts the company name in its
					// title.
					EventBus.getDefault().post(new CompanyInfoEvent(bean.getData().getCompany()));
				}
			} else {
				// The empty-string prefix turns a null message into the text "null" instead of
				// throwing.
				Toast.makeText(getActivity(), "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initCompany(CompanyInfoBean bean) {
		// Empty or null fields are handled case by case: logo and name leave their views
		// unchanged, address and phone show only their labels, and description shows a
		// placeholder.
		if (bean.getLogo() != null && bean.getLogo().length() != 0) {
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(), companyLogo,
					AuctionApplication.getOptions());
		}
		if (bean.getName() != null && bean.getName().length() != 0) {
			companyName.setText(bean.getName());
		}
		if (bean.getAddress() != null && bean.getAddress().length() != 0) {
			companyAddress.setText("地址：" + bean.getAddress());
		} else {
			companyAddress.setText("地址：");
		}
		if (bean.getPhone() != null && bean.getPhone().length() != 0) {
			companyPhone.setText("电话：" + bean.getPhone());
		} else {
			companyPhone.setText("电话：");
		}
		if (bean.getDescription() != null && bean.getDescription().length() != 0) {
			companyDescription.setText(bean.getDescription());
		} else {
			companyDescription.setText("暂无简介");
		}
	}

	@Override
	protected void lazyLoad() {
		// Loads only when the view exists, the page is shown, and no load has succeeded yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
	}
}
