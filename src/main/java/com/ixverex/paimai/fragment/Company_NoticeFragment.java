/*
 * Shows the company's notice list in a pull-to-refresh list and fetches it from the server in
 * pages of ten rows. onCreateView inflates the layout once, wires the list in init, and then calls
 * lazyLoad, which sends the first request only when the view is ready, the fragment is visible and
 * nothing has loaded yet. A pull-down resets the paging to the first page, and a pull-up moves
 * forward one page while pages remain. Each reply goes through CompanyNoticeImp, which parses it
 * with Gson and hands the data to initListData. Tapping a row opens NoticeActivity with that
 * notice's id, logo and title.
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
import com.ixverex.paimai.adapter.CompanyPlacardAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.PlacardListDataBean;
import com.ixverex.paimai.bean.PlacardListItemBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.PlacardListGsonBean;
import com.ixverex.paimai.ui.NoticeActivity;
import com.ixverex.paimai.util.CheckNetWork;

import org.json.JSONException;
import org.json.JSONObject;

public class Company_NoticeFragment extends BaseFragment {

	private View view;
	private PullToRefreshListView noticeList;
	private TextView noData;
	/**
	 * start is the row offset sent to the server and stays equal to page * limit, because every
	 * place that changes one changes the other with it.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	private int total = 0;
	/**
	 * Recomputed from total on each first-page load, and read by onPullUpToRefresh to decide
	 * whether another page exists.
	 */
	private int totalPage = 0;
	private CompanyPlacardAdapter adapter;
	/**
	 * Set once the view is inflated; together with mHasLoadedOnce and the inherited isVisible flag
	 * it gates lazyLoad.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	/**
	 * The index goes into the arguments bundle under "position" and is not read by the code here.
	 */
	public static Company_NoticeFragment newInstance(int position) {
		Company_NoticeFragment companyNoticeFragment = new Company_NoticeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		companyNoticeFragment.setArguments(bundle);
		return companyNoticeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view re-creation; a View can have only one parent, so it is
		// detached from the old container before it is returned again.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.companyintro_listview, container, false);	
        	init();
        	// This must be set before lazyLoad, or lazyLoad returns at once and the first page is
        	// never requested.
        	isPrepared = true;
        	lazyLoad();
        }
        return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("公司-公告列表");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("公司-公告列表");
	}

	private void init() {
		noData=(TextView) view.findViewById(R.id.noData);
		noticeList=(PullToRefreshListView) view.findViewById(R.id.noticeList);
		// BOTH turns on pull-down (reload from the first page) and pull-up (next page).
		noticeList.setMode(PullToRefreshBase.Mode.BOTH);
		noticeList.setOnRefreshListener(new MyOnRefreshListener());
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(getActivity(),NoticeActivity.class);
				Bundle b = new Bundle();
				// The pull-to-refresh list counts its loading header as position 0, so arg2 - 1 is
				// the adapter index: tapping the first notice gives arg2 = 1 and reads item 0.
				b.putString("id", adapter.getListData().get(arg2-1).getId());
				b.putString("logo", adapter.getListData().get(arg2-1).getLogo());				
				b.putString("title", adapter.getListData().get(arg2-1).getTitle());	
				i.putExtras(b);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
			}
			
		});
	}
	/**
	 * 获取本公司的公告列表
	 */
	private void getCompanyNoticeData() {

		JSONObject o = new JSONObject();
		try {
			o.put("companyID", Config.COMPANY_ID);
			o.put("address", "");
			o.put("start", start);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives in CompanyNoticeImp.initData, which reads start again to tell a first
		// page from a later one.
		HttpTool.requestData(getActivity(), o, Config.QUERYPLACARDURL,
				new CompanyNoticeImp());

	}

	class CompanyNoticeImp implements HttpDataImp {

		@Override
		public void initData(String s) {

			// Every reply stops the refresh spinner first. A null response leaves the list
			// untouched, and a failed page is asked for again by the next pull-up.
			// mHasLoadedOnce is set only on success, so a failed first load is tried again by the
			// next lazyLoad.
			noticeList.onRefreshComplete();
			if (s != null) {
				Gson gson = new Gson();
				PlacardListGsonBean gsonBean = gson.fromJson(s,
						PlacardListGsonBean.class);
				if (gsonBean.isSuccess()) {
					initListData(gsonBean.getData());
					mHasLoadedOnce = true;
					return;
				} else {
					Toast.makeText(getActivity(),
							"" + gsonBean.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
			// Rolls back the pull-up that asked for this page: if page 1 at start 10 had moved to
			// page 2 at start 20, a failure returns it to page 1 at start 10.
			if (start != 0) {
				page--;
				start -= limit;
			}
		}
	}

	/**
	 * Appends or replaces rows depending on start; a reply with a null list changes nothing.
	 */
	private void initListData(PlacardListDataBean data) {
		if (data.getList() != null) {
			// A later page is added to the adapter that a first-page load built earlier.
			if (start != 0) {
				for (PlacardListItemBean item : data.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
			} else {			
				// A first-page load builds a new adapter, so a pull-down drops the rows of earlier
				// pages instead of stacking duplicates.
				adapter = new CompanyPlacardAdapter(getActivity(), data.getList());
				noticeList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				total = data.getTotal();
				// Rounds up: total 25 gives 25 / 10 = 2 with remainder 5, so totalPage is 3, while
				// total 20 gives exactly 2.
				if (total % limit == 0) {
					totalPage = total / limit;
				} else {
					totalPage = total / limit + 1;
				}

				// The placeholder text is attached as the empty view only when the server reports
				// no notices at all.
				if (total == 0) {
					noData.setText("暂无公告");
					noticeList.setEmptyView(noData);
				}
			}
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (CheckNetWork.isConnect(getActivity())) {
				// start 0 makes initListData rebuild the adapter and recompute total and
				// totalPage.
				page = 0;
				start = 0;
				getCompanyNoticeData();
			} else {
				// Posted so the refresh ends after this callback returns, not while the list is
				// still inside it.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						noticeList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (CheckNetWork.isConnect(getActivity())) {
				// Pages count from 0. With totalPage 3, pages 0, 1 and 2 are requested, and the
				// pull after page 2 only shows the all-loaded toast.
				if (totalPage > page + 1) {
					page++;
					start += limit;
					getCompanyNoticeData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							noticeList.onRefreshComplete();
						}
					});
					Toast.makeText(getActivity(), "全部数据加载完成",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						noticeList.onRefreshComplete();
					}
				});
				Toast.makeText(getActivity(), "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
    protected void lazyLoad() {
        // isVisible is inherited state; mHasLoadedOnce is set only by a successful reply, so later
        // calls issue no duplicate request.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getCompanyNoticeData();
    }
}
