/*
 * Shows the lots of one category in a pull-to-refresh grid, fetched ten at a time. The category id
 * and type come from the fragment arguments, and the status and price-order filters are read from
 * preferences on every request. onCreateView builds the view once and calls lazyLoad, which sends
 * the first request through getData; initData parses the reply, and initListData replaces or
 * extends the adapter. Pull-down reloads from the first page and pull-up asks for the next one. A
 * ScreeningEvent clears the loaded flag so lazyLoad can fetch again, and a failed later page rolls
 * start and page back.
 */
package com.ixverex.paimai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.LotAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.LotItemBean;
import com.ixverex.paimai.bean.LotListDataBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.ScreeningEvent;
import com.ixverex.paimai.gson.LotListGsonBean;
import com.ixverex.paimai.ui.Lot2DetailActivity;
import com.ixverex.paimai.ui.LotDetailActivity;
import com.ixverex.paimai.util.CheckNetWork;
import com.ixverex.paimai.util.PreferencesUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SortFragment extends BaseFragment implements HttpDataImp {

	private View view;

	/**
	 * id and type are read from the arguments in onCreateView; type stays -1 until then, and it
	 * decides which detail screen a tap opens.
	 */
	private String id;
	private int type = -1;
	private PullToRefreshGridView lotGridView;
	private TextView noData;

	private LotAdapter adapter;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	private int total = 0;
	private int totalPage = 0;
	/**
	 * status and sort hold the last mapped filter values, and they keep them when a stored index
	 * falls outside 0 to 2.
	 */
	private String status = "";
	private String sort = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view survives repeated calls: a later call only detaches it from its old parent, and
		// the arguments are read only when the view is first built.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.sort, container, false);
			initView();
			id = getArguments().getString("id");
			type = getArguments().getInt("type");
			isPrepared = true;
			lazyLoad();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("查看分类拍卖品");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("查看分类拍卖品");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消注册
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(ScreeningEvent event) {
		// the filter changed, so reload from the first page
		mHasLoadedOnce = false;
		page = 0;
		start = 0;
		lazyLoad();
	}

	private void initView() {
		noData = (TextView) view.findViewById(R.id.noData);
		lotGridView = (PullToRefreshGridView) view.findViewById(R.id.lotGrid);
		lotGridView.setMode(PullToRefreshBase.Mode.BOTH);
		lotGridView.setOnRefreshListener(new MyOnRefreshListener());
		lotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				// Only LOT_ONE and LOT_TWO open a detail screen, each passing the tapped lot's id
				// and the type; any other type ignores the tap.
				if (type == Config.SpecialType.LOT_ONE) {
					Intent i = new Intent(getActivity(),
							LotDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("id", adapter.getListData().get(position).getId());
					b.putInt("type", type);
					i.putExtras(b);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (type == Config.SpecialType.LOT_TWO) {
					Intent i = new Intent(getActivity(),
							Lot2DetailActivity.class);
					Bundle b = new Bundle();
					b.putString("id", adapter.getListData().get(position).getId());
					b.putInt("type", type);
					i.putExtras(b);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

		});
	}

	/**
	 * Each request rereads both preferences, so a filter change takes effect on the next fetch at
	 * whatever start the caller has set.
	 */
	private void getData() {
		JSONObject o = new JSONObject();
		try {
			o.put("start", start);
			o.put("limit", limit);
			o.put("auctionSessionID", "");
			o.put("type", type);
			o.put("typeID", id);
			// Stored status index 0 gives an empty status, 1 gives "0" and 2 gives "1"; the result
			// is sent under the "isDeal" key.
			int statusPre = PreferencesUtils.getInt(getActivity(), "statusType");
			switch (statusPre) {
			case 0:
				status = "";
				break;
			case 1:
				status = "0";
				break;
			case 2:
				status = "1";
				break;
			default:
				break;
			}
			// Stored index 0 → "", 1 (升序) → "asc", 2 (降序) → "desc". It is sent under the "money" key.
			int sortPre = PreferencesUtils.getInt(getActivity(), "sortType");
			switch (sortPre) {
			case 0:
				sort = "";
				break;
			case 1:
				sort = "asc";
				break;
			case 2:
				sort = "desc";
				break;
			default:
				break;
			}
			o.put("money", sort);
			o.put("isDeal", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(getActivity(), o, Config.COMPANY_SPECIAL_LOTURL,
				SortFragment.this);
	}

	@Override
	public void initData(String json) {
		// Stops the spinner before anything else, so a failed or missing reply, or one without a
		// list, still ends the refresh.
		lotGridView.onRefreshComplete();
		if (json != null) {
			Gson gson = new Gson();
			LotListGsonBean lotListBean = gson.fromJson(json,
					LotListGsonBean.class);
			// On success the loaded flag is set, so lazyLoad stops refetching until the next
			// ScreeningEvent, and the method returns before the rollback below.
			if (lotListBean.isSuccess()) {
				mHasLoadedOnce = true;
				initListData(lotListBean.getData());
				return;
			} else {
				Toast.makeText(getActivity(), "" + lotListBean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// A page that failed is asked for again by the next pull-up.
		if (start != 0) {
			page--;
			start = start - limit;
		}

	}

	private void initListData(LotListDataBean bean) {
		if (bean.getList() != null) {
			// A start above 0 means a pull-up page, so its lots are appended to the current
			// adapter and total is not reread.
			if (start != 0) {
				for (LotItemBean item : bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
			} else {
				// For the first page a fresh adapter replaces the grid's contents, and totalPage
				// is rounded up from total: total 31 gives 31 / 10 + 1 = 4, and total 30 gives 3.
				adapter = new LotAdapter(getActivity(), bean.getList());
				lotGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				total = bean.getTotal();
				if (total % limit == 0) {
					totalPage = total / limit;
				} else {
					totalPage = total / limit + 1;
				}
				// An empty result shows noData as the grid's empty view.
				if (total == 0) {
					noData.setText("暂无相关拍卖品");
					lotGridView.setEmptyView(noData);
				}
			}
		}

	}

	@Override
	protected void lazyLoad() {
		// Loads once; a filter change clears mHasLoadedOnce to reload from the first page.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullDownToRefresh(final PullToRefreshBase<GridView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (CheckNetWork.isConnect(getActivity())) {
				// Resetting page and start makes initListData build a new adapter from the reply
				// instead of appending.
				page = 0;
				start = 0;
				getData();
			} else {
				// Offline, no request goes out; the refresh is ended in a posted Runnable, which
				// runs after this callback returns.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<GridView> refreshView) {
			if (CheckNetWork.isConnect(getActivity())) {
				// page and start advance only while a next page exists.
				if (totalPage > page + 1) {
					page++;
					start = start + limit;
					getData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							lotGridView.onRefreshComplete();
						}
					});
					Toast.makeText(getActivity(), "全部数据加载完成",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
