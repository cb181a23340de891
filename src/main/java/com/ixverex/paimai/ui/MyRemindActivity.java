/*
 * Lists reminders ten at a time in a pull-to-refresh list that reloads on pull-down and loads the
 * next page on pull-up. getData posts start and limit through HttpTool to the remind endpoint, and
 * initData parses each reply into a RemindListGsonBean and passes its data to initListData. That
 * method replaces the list when start is 0 and appends otherwise. The fields start, page and
 * totalPage are shared by these methods, and a RemindEvent on the EventBus reloads from the first
 * page.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.RemindAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.RemindItemBean;
import com.ixverex.paimai.bean.RemindListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.RemindEvent;
import com.ixverex.paimai.gson.RemindListGsonBean;
import com.ixverex.paimai.util.CheckNetWork;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRemindActivity extends BaseActivity implements OnClickListener,
		HttpDataImp {
	/**
	 * 返回按钮布局
	 */
	private LinearLayout backLayout;
	/**
	 * 标题
	 */
	private TextView title;
	private PullToRefreshListView remindList;
	/**
	 * Null until the first successful reply, then replaced each time a first page arrives.
	 */
	private RemindAdapter adapter;
	private TextView noData;

	// 当前页数
	private int page = 0;

	/**
	 * Offset of the first reminder to request, kept equal to page times limit.
	 */
	private int start = 0;

	// 请求条数
	private final int limit = 10;

	// 总条数
	private int total = 0;

	/**
	 * Set only from a first-page reply.
	 */
	private int totalPage = 0;

	/**
	 * Ends the spinner itself whenever it sends no request, because otherwise only initData would
	 * end it.
	 */
	class MyOnRefreshListener implements OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(MyRemindActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Offline, no request is made and start and page stay as they are.
			if (CheckNetWork.isConnect(MyRemindActivity.this)) {
				page = 0;
				start = 0;
				getData();
			} else {
				// Posted so that ending the refresh runs after this callback has returned.
				refreshView.post(new Runnable() {

					@Override
					public void run() {
						remindList.onRefreshComplete();
					}
				});
				Toast.makeText(MyRemindActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (CheckNetWork.isConnect(MyRemindActivity.this)) {
				// page + 1 is the index to request, so with total 10 and totalPage 1 the first
				// pull-up stops here with the all-loaded toast.
				if (totalPage > page + 1) {
					// After two successful pull-ups start is 20 and page is 2.
					start = start + limit;
					page++;
					getData();
				} else {
					refreshView.post(new Runnable() {

						@Override
						public void run() {
							remindList.onRefreshComplete();
						}
					});
					Toast.makeText(MyRemindActivity.this, "全部数据加载完成",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				refreshView.post(new Runnable() {

					@Override
					public void run() {
						remindList.onRefreshComplete();
					}
				});
				Toast.makeText(MyRemindActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind);
		// Registered before the first request; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		init();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses Umeng session tracking and closes the page timer that onResume opens under the
		// same page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的提醒");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的提醒");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A start of 0 makes the reply for this event replace the list and recompute totalPage.
	 */
	public void onEvent(RemindEvent event) {
		page = 0;
		start = 0;
		getData();
	}

	private void init() {
		noData = (TextView) findViewById(R.id.noData);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的提醒");
		remindList = (PullToRefreshListView) findViewById(R.id.remindList);
		// BOTH turns on the pull-down and pull-up gestures handled by MyOnRefreshListener.
		remindList.setMode(Mode.BOTH);
		remindList.setOnRefreshListener(new MyOnRefreshListener());

	}

	/**
	 * start and limit are read when the body is built, so callers update them first.
	 */
	private void getData() {
		JSONObject object = new JSONObject();
		try {
			object.put("start", start);
			object.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(MyRemindActivity.this, object,
				Config.GETREMINDURL, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData(String result) {
		// Every reply ends the refresh; a failed page is asked for again by the next pull-up.
		remindList.onRefreshComplete();
		// A null result skips parsing and falls through to the rollback.
		if (result != null) {
			Gson gson = new Gson();
			RemindListGsonBean gBean = gson.fromJson(result,
					RemindListGsonBean.class);
			if (gBean.isSuccess()) {
				initListData(gBean.getData());
				return;
			} else {
				Toast.makeText(MyRemindActivity.this, "" + gBean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Undoes the pull-up's page step: a failure at start 10, page 1 leaves start 0, page 0.
		if (start != 0) {
			start = start - limit;
			page--;
		}
	}

	private void initListData(RemindListBean bean) {
		// Unlike the other list screens, the reply carries a single list, which is used as it is.
		if (start != 0) {
			for (RemindItemBean item : bean.getList()) {
				adapter.addNewsItem(item);
			}
			adapter.notifyDataSetChanged();
		} else {
			// The reply's list goes to a new adapter, which drops every page loaded before.
			adapter = new RemindAdapter(MyRemindActivity.this, bean.getList());
			remindList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			total = bean.getTotal();
			// This is total divided by limit, rounded up: 21 reminders give 3 pages.
			if (total % limit == 0) {
				totalPage = total / limit;
			} else {
				totalPage = total / limit + 1;
			}
			// The empty-view text is set only when a first page reports a total of 0.
			if (total == 0) {
				noData.setText("还没设置任何提醒");
				remindList.setEmptyView(noData);
			}

		}

	}
}
