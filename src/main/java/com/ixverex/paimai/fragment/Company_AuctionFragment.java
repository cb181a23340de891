/*
 * Loads the company's auctions into a pull-to-refresh list, one page at a time. The first load
 * comes from lazyLoad, which runs only when the view exists, the page is visible and nothing has
 * loaded yet. Pulling down or a RemindEvent resets the offset to 0, and pulling up moves it on by
 * limit while pages remain. getData posts the offset through HttpTool, and initData parses the
 * reply with Gson: a first page rebuilds the adapter and page count, while a later page is
 * appended. A failed pull-up steps back, so the next pull asks for that page again.
 */
package com.ixverex.paimai.fragment;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司-拍卖会: every auction of the company in Config.COMPANY_ID, ten at a time, loaded the first
 * time the page is shown. A row opens AuctionSpecialActivity as the auction lists on the home
 * page do.
 */
public class Company_AuctionFragment extends BaseFragment implements HttpDataImp {

	private View view;
	/**
	 * isPrepared becomes true once the view is inflated and its widgets are found, so lazyLoad
	 * cannot reach a null list.
	 */
	private boolean isPrepared;
	/**
	 * Only a successful reply sets mHasLoadedOnce, and it stops further lazy loads; pull-down and
	 * RemindEvent still reload.
	 */
	private boolean mHasLoadedOnce;
	/**
	 * page counts the pages after the first, and start is the matching item offset; start always
	 * equals page * limit, since every change moves both together.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	private CompanyAuctionAdapter adapter;

	private TextView noData;
	private PullToRefreshListView auctionList;

	/**
	 * total is the server's item count and totalPage is total divided by limit, rounded up; both
	 * are set only from a first-page reply.
	 */
	private int total = 0;
	private int totalPage = 0;

	public static Company_AuctionFragment newInstance(int position) {
		Company_AuctionFragment fragment = new Company_AuctionFragment();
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
			view = inflater.inflate(R.layout.w_company_auction, container, false);
			init();
			isPrepared = true;
			// setUserVisibleHint may fire before the view exists, and then its lazyLoad returns
			// early; this call makes up the first load if the page is already visible.
			lazyLoad();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A reminder set or removed elsewhere reloads the list from the first page, so the rows carry
	 * the new isRemind.
	 */
	public void onEvent(RemindEvent event) {
		page = 0;
		start = 0;
		getData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("公司-拍卖会列表");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("公司-拍卖会列表");
	}

	private void init() {
		noData = (TextView) view.findViewById(R.id.noData);
		auctionList = (PullToRefreshListView) view.findViewById(R.id.companyAuctionList);
		auctionList.setMode(PullToRefreshBase.Mode.BOTH);
		auctionList.setOnRefreshListener(new MyOnRefreshListener());
		auctionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The pull-to-refresh header takes position 0, so arg2 - 1 indexes the data.
				AuctionItemBean item = adapter.getListData().get(arg2 - 1);
				Intent i = new Intent(getActivity(), AuctionSpecialActivity.class);
				Bundle b = new Bundle();
				b.putString("auctionID", item.getId());
				b.putInt("remindID", item.getAndroidID());
				b.putString("title", item.getName());
				b.putString("logo", item.getLogo());
				b.putInt("isRemind", item.getIsRemind());
				i.putExtras(b);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	/**
	 * 获取本公司的拍卖会列表
	 */
	private void getData() {
		JSONObject o = new JSONObject();
		try {
			o.put("companyID", Config.COMPANY_ID);
			o.put("province", "");
			// No date bounds: the company's past and coming auctions alike.
			o.put("auctionStartTime", "");
			o.put("auctionEndTime", "");
			// Asks for limit items starting at offset start, e.g. start 20 and limit 10 for the
			// third page.
			o.put("start", start);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back through initData, since this fragment is the HttpDataImp passed
		// along.
		HttpTool.requestData(getActivity(), o, Config.COMPANY_AUCTIONURL, this);
	}

	@Override
	public void initData(String json) {
		// Ends the pull animation whatever the reply holds, so a failed load does not leave the
		// header spinning.
		auctionList.onRefreshComplete();
		if (json != null) {
			Gson gson = new Gson();
			AuctionListGsonBean bean = gson.fromJson(json, AuctionListGsonBean.class);
			if (bean.isSuccess()) {
				// Marks success so lazyLoad will not fetch again when the page is shown again.
				mHasLoadedOnce = true;
				initListData(bean.getData());
				return;
			} else {
				Toast.makeText(getActivity(), "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Undoes a pull-up's advance so the same page is asked for next time; e.g. a failure at
		// start 20, page 2 rolls back to start 10, page 1. A first page has nothing to undo.
		if (start != 0) {
			page--;
			start = start - limit;
		}
	}

	private void initListData(AuctionListBean bean) {
		if (bean.getList() != null) {
			// A nonzero offset is a pull-up page: its items are appended.
			if (start != 0) {
				for (AuctionItemBean item : bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
				return;
			}
			adapter = new CompanyAuctionAdapter(getActivity(), bean.getList());
			auctionList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			total = bean.getTotal();
			// Ceiling division: total 25 with limit 10 gives 2 remainder 5, so totalPage is 3;
			// total 30 gives exactly 3.
			if (total % limit == 0) {
				totalPage = total / limit;
			} else {
				totalPage = total / limit + 1;
			}

			if (total == 0) {
				noData.setText("暂无拍卖会");
				auctionList.setEmptyView(noData);
			}
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
				// The end of the refresh is posted, so it runs after this callback returns and the
				// list has entered its refreshing state.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						auctionList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (CheckNetWork.isConnect(getActivity())) {
				// Another page exists while page + 1 < totalPage; e.g. totalPage 3 lets page go
				// from 0 to 1 to 2, and then the pull stops with a toast.
				if (totalPage > page + 1) {
					page++;
					start = start + limit;
					getData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							auctionList.onRefreshComplete();
						}
					});
					Toast.makeText(getActivity(), "全部数据加载完成",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						auctionList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void lazyLoad() {
		// All three conditions must hold, so whichever of onCreateView and setUserVisibleHint runs
		// last starts the one lazy load.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getData();
	}
}
