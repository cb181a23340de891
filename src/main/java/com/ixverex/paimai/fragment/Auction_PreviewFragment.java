/*
 * Shows a paged, pull-to-refresh list of auctions, requesting them with today's date as
 * auctionStartTime, ten at a time from Config.COMPANY_AUCTIONURL. onCreateView inflates and wires
 * the list once, then lazyLoad asks for the first page. getData sends the request, and initData
 * parses the reply and hands the list to initListData, which either builds a new adapter (start 0)
 * or appends to the current one. The page and start counters are shared by pull-down, pull-up and
 * RemindEvent: pull-down and RemindEvent reset them, pull-up advances them, and a failed reply
 * rolls them back. Tapping an item opens AuctionSpecialActivity with that auction's fields.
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
import com.ixverex.paimai.event.RemindEvent;
import com.ixverex.paimai.gson.AuctionListGsonBean;
import com.ixverex.paimai.ui.AuctionSpecialActivity;
import com.ixverex.paimai.util.CheckNetWork;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Auction_PreviewFragment extends BaseFragment implements HttpDataImp {

	/**
	 * Cached root view; onCreateView reuses it so init and the first load run once per fragment
	 * instance, not once per view creation.
	 */
	private View view;
	/**
	 * Set true only after init has found the list views, so lazyLoad cannot fetch before
	 * previewList exists.
	 */
	private boolean isPrepared;
	/**
	 * Set by the first successful reply; once true, lazyLoad stops fetching and later reloads come
	 * only from pull-down and RemindEvent.
	 */
	private boolean mHasLoadedOnce;
	/**
	 * Zero-based page index kept in step with start, so start equals page times limit (page 2 is
	 * start 20).
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	private CompanyAuctionAdapter adapter;

	private TextView noData;
	private PullToRefreshListView previewList;

	/**
	 * Taken from the first page's reply; totalPage is its ceiling division by limit and tells
	 * onPullUpToRefresh when to stop.
	 */
	private int total = 0;
	private int totalPage = 0;

	/**
	 * Stores position in the arguments bundle under the key "position".
	 */
	public static Auction_PreviewFragment newInstance(int position) {
		Auction_PreviewFragment fragment = new Auction_PreviewFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent in Android, so the cached view is detached from its old
		// container before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.shouye_preview, container, false);
			init();
			this.isPrepared = true;
			// isPrepared is set first because lazyLoad returns early while it is false.
			lazyLoad();
		}
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEvent can receive RemindEvent for
		// the fragment's whole life, even while it has no view.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Any RemindEvent reloads from the first page; with start 0, initListData replaces the adapter
	 * instead of appending.
	 */
	public void onEvent(RemindEvent event){
		page = 0;
		start = 0;
		getData();
	}
	
	/**
	 * The analytics page end here pairs with the page start in onResume under the same page name.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("\u9996\u9875-\u9884\u89c8\u5217\u8868");
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("\u9996\u9875-\u9884\u89c8\u5217\u8868");
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		noData = (TextView) view.findViewById(R.id.noData);
		previewList = (PullToRefreshListView) view
				.findViewById(R.id.previewList);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
		// next one, both routed to MyOnRefreshListener.
		previewList.setMode(PullToRefreshBase.Mode.BOTH);
		previewList.setOnRefreshListener(new MyOnRefreshListener());

		previewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(getActivity(),
						AuctionSpecialActivity.class);
				Bundle b = new Bundle();
				// The click position is reduced by one before indexing the adapter's list, so
				// position 1 maps to item 0; every field is read from that same entry.
				b.putString("auctionID", adapter.getListData().get(arg2 - 1)
						.getId());
				b.putInt("remindID", adapter.getListData().get(arg2 - 1)
						.getAndroidID());
				b.putString("title", adapter.getListData().get(arg2 - 1)
						.getName());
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
			// companyID, province and auctionEndTime go out as empty strings, so only today's date
			// and the paging window filter the request.
			o.put("companyID", "");
			o.put("province", "");
			Date date = new Date();

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			// Adding zero days leaves the date as today; formatted as yyyy-MM-dd it becomes
			// auctionStartTime.
			calendar.add(Calendar.DATE, 0);// 以今天为起始日期
			date = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(date);
			o.put("auctionStartTime", dateString);
			o.put("auctionEndTime", "");
			o.put("start", start);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Passes this fragment as the HttpDataImp callback for the request.
		HttpTool.requestData(getActivity(), o, Config.COMPANY_AUCTIONURL, this);

	}

	@Override
	public void initData(String json) {
		// Every reply ends the refresh, a failed or missing one too.
		previewList.onRefreshComplete();
		// A null reply skips parsing and falls through to the counter rollback below.
		if (json != null) {
			Gson gson = new Gson();
			AuctionListGsonBean bean = gson.fromJson(json,
					AuctionListGsonBean.class);
			if (bean.isSuccess()) {
				// Marks the first load as done so lazyLoad will not fetch again.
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
			// Only a later page is rolled back, so start 20 and page 2 return to 10 and 1; a
			// failed first page leaves both at 0.
			page--;
			start = start - limit;
		}
	}

	private void initListData(AuctionListBean bean) {
		// A reply with no list changes nothing, leaving the adapter and the totals as they were.
		if (bean.getList() != null) {
			// Later pages are appended to the current adapter and keep the total and totalPage
			// from the first page.
			if (start != 0) {
				for (AuctionItemBean item : bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
				return;
			}
			// A first-page reply replaces the adapter wholesale, which is how pull-down and
			// RemindEvent drop pages appended earlier.
			adapter = new CompanyAuctionAdapter(getActivity(), bean.getList());
			previewList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			total = bean.getTotal();
			// Ceiling division: total 25 gives 2 + 1 = 3 pages, and total 30 gives exactly 3.
			if (total % limit == 0) {
				totalPage = total / limit;
			} else {
				totalPage = total / limit + 1;
			}

			// With total 0, totalPage is 0 too, so every later pull-up stops at once.
			if (total == 0) {
				noData.setText("\u6682\u65e0\u672a\u4e3e\u884c\u7684\u62cd\u5356\u4f1a");
				previewList.setEmptyView(noData);
			}
		}

	}

	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Puts the current date and time, abbreviated, into the refresh header as the
			// last-updated label.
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
				// onRefreshComplete is posted so it runs after this callback returns instead of
				// inside it.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						previewList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (CheckNetWork.isConnect(getActivity())) {
				// The counters advance only while a next page exists. With 3 total pages, pulls
				// request page 1 (start 10) and page 2 (start 20), and the third pull stops.
				if (totalPage > page + 1) {
					page++;
					start = start + limit;
					getData();
				} else {
					// On the last page no request is made; the refresh is ended and a toast is
					// shown.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							previewList.onRefreshComplete();
						}
					});
					Toast.makeText(getActivity(), "\u5168\u90e8\u6570\u636e\u52a0\u8f7d\u5b8c\u6210",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Without a network connection, neither counter moves, so the same page is tried
				// on the next pull.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						previewList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void lazyLoad() {
		// Loads only when the view is ready, isVisible is true and no load has succeeded yet; a
		// failed first load leaves mHasLoadedOnce false, so a later call tries again.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
	}
}
