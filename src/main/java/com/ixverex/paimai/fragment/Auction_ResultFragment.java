/*
 * Shows a paged, pull-to-refresh list of auctions, requesting them with yesterday's date as
 * auctionEndTime, ten at a time from Config.COMPANY_AUCTIONURL. onCreateView inflates and wires
 * the list once and calls lazyLoad for the first page. getData sends the request, and initData
 * parses the reply and passes the list to initListData, which builds a new adapter for start 0 or
 * appends otherwise. Pull-down resets the page and start counters, pull-up advances them, and a
 * failed reply rolls them back. Tapping an item opens AuctionSpecialActivity with that auction's
 * fields.
 */
package com.ixverex.paimai.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.CompanyAuctionAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.AuctionItemBean;
import com.ixverex.paimai.bean.AuctionListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.AuctionListGsonBean;
import com.ixverex.paimai.ui.AuctionSpecialActivity;
import com.ixverex.paimai.util.CheckNetWork;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Auction_ResultFragment extends BaseFragment implements
		HttpDataImp {

	/**
	 * Cached root view, reused by onCreateView so that init and the first request happen once per
	 * fragment instance.
	 */
	private View view;
	/**
	 * Becomes true only once init has bound resultList, which lazyLoad needs before it can fetch.
	 */
	private boolean isPrepared;
	/**
	 * Set by the first successful reply, after which lazyLoad no longer fetches; later reloads
	 * come from pull-down only.
	 */
	private boolean mHasLoadedOnce;
	/**
	 * page and start move together, so start is always page times limit, such as page 1 at start
	 * 10.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;

	private CompanyAuctionAdapter adapter;

	private TextView noData;
	private PullToRefreshListView resultList;

	/**
	 * Set from the first page's reply; totalPage is the ceiling of total over limit and bounds
	 * onPullUpToRefresh.
	 */
	private int total = 0;
	private int totalPage = 0;

	/**
	 * Puts position into the arguments bundle under the key "position".
	 */
	public static Auction_ResultFragment newInstance(int position) {
		Auction_ResultFragment fragment = new Auction_ResultFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view may still be attached to a previous container, and Android lets a view
		// have only one parent, so it is removed first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.shouye_result, container, false);
			init();
			this.isPrepared = true;
			// isPrepared is set before this call, since lazyLoad does nothing while it is false.
			lazyLoad();
		}
		return view;
	}
	
	/**
	 * Ends the analytics page that onResume started under the same page name.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("\u9996\u9875-\u7ed3\u679c\u5217\u8868");
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("\u9996\u9875-\u7ed3\u679c\u5217\u8868");
	}

	/**
	 * 初始化
	 */
	private void init() {
		noData = (TextView) view.findViewById(R.id.noData);
		resultList = (PullToRefreshListView) view
				.findViewById(R.id.resultList);
		// BOTH turns on pull-down, which reloads from the top, and pull-up, which loads the next
		// page.
		resultList.setMode(PullToRefreshBase.Mode.BOTH);
		resultList.setOnRefreshListener(new MyOnRefreshListener());

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(getActivity(),
						AuctionSpecialActivity.class);
				Bundle b = new Bundle();
				// Positions are shifted down by one before indexing the adapter's list, so
				// position 1 reads item 0; all extras come from that one entry.
				b.putString("auctionID", adapter.getListData().get(arg2 - 1)
						.getId());
				b.putString("title", adapter.getListData().get(arg2 - 1)
						.getName());
				b.putInt("remindID", adapter.getListData().get(arg2 - 1)
						.getAndroidID());
				b.putString("logo", adapter.getListData().get(arg2 - 1)
						.getLogo());
				b.putInt("isRemind", adapter.getListData().get(arg2 - 1)
						.getIsRemind());
				i.putExtras(b);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);// 界面动画
			}
		});

	}

	/**
	 * 获取拍卖会列表数据
	 */
	private void getData() {
		JSONObject o = new JSONObject();
		try {
			// companyID, province and auctionStartTime are sent empty, leaving yesterday's date
			// and the paging window as the request's filters.
			o.put("companyID", "");
			o.put("province", "");
			Date date = new Date();

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			// Calendar rolls across month and year boundaries, so on the first day of a month this
			// yields the previous month's last day.
			calendar.add(Calendar.DATE, -1);// 把日期往前移一天
			date = calendar.getTime(); // 即昨天的日期
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(date);
			o.put("auctionStartTime", "");
			o.put("auctionEndTime", dateString);
			o.put("start", start);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This fragment is passed as the HttpDataImp callback for the request.
		HttpTool.requestData(getActivity(), o, Config.COMPANY_AUCTIONURL, this);

	}

	@Override
	public void initData(String json) {
		// Every reply ends the refresh, a failed or missing one too.
		resultList.onRefreshComplete();
		// A null reply is not parsed and goes straight to the counter rollback.
		if (json != null) {
			Gson gson = new Gson();
			AuctionListGsonBean bean = gson.fromJson(json,
					AuctionListGsonBean.class);
			if (bean.isSuccess()) {
				// Records that a load succeeded so lazyLoad stops fetching.
				mHasLoadedOnce = true;
				initListData(bean.getData());
				return;
			} else {
				Toast.makeText(getActivity(), "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// A page that failed is asked for again by the next pull-up.
		if (start != 0) {
			// Only later pages roll back, so start 10 and page 1 return to 0 and 0; a failed first
			// page leaves both unchanged.
			page--;
			start = start - limit;
		}
	}

	private void initListData(AuctionListBean bean) {
		// When the reply has no list, the adapter, total and totalPage stay as they were.
		if (bean.getList() != null) {
			// A later page is appended to the existing adapter without touching total or
			// totalPage.
			if (start != 0) {
				for (AuctionItemBean item : bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
				return;
			}
			// The first page builds a fresh adapter, which discards any pages appended before a
			// pull-down.
			adapter = new CompanyAuctionAdapter(getActivity(), bean.getList());
			resultList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			total = bean.getTotal();
			// total 15 gives 1 + 1 = 2 pages, and total 20 gives exactly 2.
			if (total % limit == 0) {
				totalPage = total / limit;
			} else {
				totalPage = total / limit + 1;
			}

			// Zero results also make totalPage 0, so pull-up always takes the stop branch.
			if (total == 0) {
				noData.setText("\u6682\u65e0\u5df2\u4e3e\u884c\u7684\u62cd\u5356\u4f1a");
				resultList.setEmptyView(noData);
			}
		}

	}

	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (CheckNetWork.isConnect(getActivity())) {
				start = 0;
				page = 0;
				getData();
			} else {
				// Posting defers onRefreshComplete until after this refresh callback has returned.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						resultList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (CheckNetWork.isConnect(getActivity())) {
				// The counters advance only while a next page exists. With 2 total pages, the
				// first pull fetches start 10 and the next one stops.
				if (totalPage > page + 1) {
					page++;
					start = start + limit;
					getData();
				} else {
					// When no next page exists, no request is sent; the refresh is closed and a
					// toast shown.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							resultList.onRefreshComplete();
						}
					});
					Toast.makeText(getActivity(), "\u5168\u90e8\u6570\u636e\u52a0\u8f7d\u5b8c\u6210",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Offline, the counters stay put, so the next pull-up asks for the same page
				// again.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						resultList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void lazyLoad() {
		// Fetches only when resultList is bound, isVisible is true and no load has yet succeeded,
		// so a failed first load can be retried by a later call.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
	}
}
