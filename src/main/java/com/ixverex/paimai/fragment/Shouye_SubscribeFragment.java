/*
 * Shows the user's subscription list in a pull-to-refresh scroll view, fetched from the server ten
 * items at a time. onCreateView builds the view once and calls lazyLoad, which sends the first
 * request through getData. The reply comes back through initData, the HttpDataImp callback, and
 * initSubData either replaces the adapter for the first page or appends to it for later pages.
 * Pull-down, pull-up and an AddSubEvent from the event bus all set start and page before calling
 * getData, and initData rolls them back when a later page fails.
 */
package com.ixverex.paimai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.SubAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.SubItemBean;
import com.ixverex.paimai.bean.SubListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.AddSubEvent;
import com.ixverex.paimai.gson.SubListGsonBean;
import com.ixverex.paimai.ui.AddSubscribeActivity;
import com.ixverex.paimai.ui.SubLotActivity;
import com.ixverex.paimai.util.CheckNetWork;
import com.ixverex.paimai.widget.CustomListView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class Shouye_SubscribeFragment extends BaseFragment implements
		HttpDataImp {
	private View view;
	private PullToRefreshScrollView refreshScrollView;
	private CustomListView subList;
	private Button addSub;
	private TextView noData;

	private SubAdapter adapter;

	/**
	 * isPrepared turns true once the view and its listeners exist, and mHasLoadedOnce turns true
	 * after the first successful reply; lazyLoad needs the first to be set and the second to be
	 * clear.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	/**
	 * page counts from 0, and start stays equal to page times limit because both are reset
	 * together and moved in step; totalPage is derived from total in initSubData and caps pull-up
	 * paging.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	private int total = 0;
	private int totalPage = 0;

	/**
	 * Stores position in the arguments; nothing in this class reads it back.
	 */
	public static Shouye_SubscribeFragment newInstance(int position) {
		Shouye_SubscribeFragment pageFragment = new Shouye_SubscribeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls: a later call only detaches it from its old
		// parent so it can be returned again, and init and lazyLoad run only the first time.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.shouye_subscribe, container,
					false);
			init();
			isPrepared = true;
			lazyLoad();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("首页-订阅");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("首页-订阅");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消注册
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Arrives through the event bus; while the fragment is visible it refetches from the first
	 * page, so the reply replaces the adapter. mHasLoadedOnce is left as it is.
	 */
	public void onEvent(AddSubEvent event) {
		if (isVisible) {
			page = 0;
			start = 0;
			getData();
		}
	}

	private void init() {
		noData = (TextView) view.findViewById(R.id.noData);
		subList = (CustomListView) view.findViewById(R.id.subList);
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Passes the tapped item's type, asset type ID and name to SubLotActivity;
				// position indexes straight into the adapter's list that initSubData set up.
				Intent i = new Intent(getActivity(), SubLotActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", adapter.getListData().get(position).getType());
				b.putString("typeID", adapter.getListData().get(position)
						.getItemAssetsTypeID());
				b.putString("name", adapter.getListData().get(position).getName());
				i.putExtras(b);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		});
		addSub = (Button) view.findViewById(R.id.addSub);
		addSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), AddSubscribeActivity.class);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.refreshScrollView);
		// BOTH enables pull-down, which reloads from the start, and pull-up, which asks for the
		// next page; MyOnRefreshListener handles both.
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
	}

	private void getData() {
		// The request body uses the current start and limit, so callers must set start first; the
		// reply arrives later in initData.
		JSONObject o = new JSONObject();
		try {
			o.put("start", start);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(getActivity(), o, Config.GETADDSUBURL,
				Shouye_SubscribeFragment.this);
	}

	@Override
	protected void lazyLoad() {
		// Fetches only after onCreateView has built the view, only while the fragment is visible,
		// and only until one load has succeeded.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
	}

	@Override
	public void initData(String json) {
		// Stops the spinner first, even if the reply failed, is missing or has no list.
		refreshScrollView.onRefreshComplete();
		if (json != null) {
			Gson gson = new Gson();
			SubListGsonBean bean = gson.fromJson(json, SubListGsonBean.class);
			// Success marks the fragment as loaded so lazyLoad won't fetch again, and it returns
			// before the rollback below.
			if (bean.isSuccess()) {
				mHasLoadedOnce = true;
				initSubData(bean.getData());
				return;
			} else {
				Toast.makeText(getActivity(), "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}
		// A page that failed is asked for again by the next pull-up.
		if (start != 0) {
			page--;
			start = start - limit;
		}

	}

	private void initSubData(SubListBean bean) {
		if (bean.getList() != null) {
			// A non-zero start means a pull-up page: its items are appended to the existing
			// adapter, and total is not reread.
			if (start != 0) {
				for (SubItemBean item : bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
			} else {
				// First page: a new adapter replaces any previous list, and totalPage is rounded
				// up from total, so total 25 gives 25 / 10 + 1 = 3 pages and total 20 gives
				// exactly 2.
				adapter = new SubAdapter(getActivity(), bean.getList());
				subList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				total = bean.getTotal();
				if (total % limit == 0) {
					totalPage = total / limit;
				} else {
					totalPage = total / limit + 1;
				}
				if (total == 0) {
					noData.setText("您还没订阅，赶快去订阅吧");
					subList.setEmptyView(noData);
				}
			}
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// The last-updated label shows the current date and time in abbreviated form.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (CheckNetWork.isConnect(getActivity())) {
				start = 0;
				page = 0;
				getData();
			} else {
				// Offline, no request is sent; the refresh is ended in a posted Runnable, which
				// runs after this callback returns.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						refreshScrollView.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
			if (CheckNetWork.isConnect(getActivity())) {
				// page and start advance only while a next page exists. With totalPage 3, pull-ups
				// fetch start 10 (page 1) and start 20 (page 2). The third pull-up stops with the
				// all-loaded toast.
				if (totalPage > page + 1) {
					page++;
					start = start + limit;
					getData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshScrollView.onRefreshComplete();
						}
					});
					Toast.makeText(getActivity(), "全部数据加载完成",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						refreshScrollView.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
