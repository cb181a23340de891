/*
 * Shows a recommendation's description and its lots in a grid, paging through the server list with
 * start and limit. onCreate sets up the views and requests page 0 with the recommendID extra.
 * initData ends any refresh, hands successful data to initListData, and steps start back on
 * failure. initListData merges both item lists into a new adapter, derives totalPage from total
 * and sets the description. The refresh listener resets start on pull-down and raises it on
 * pull-up only while another page remains, so start and totalPage are state shared by the request,
 * the reply and the gestures.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.LotAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.LotItemBean;
import com.ixverex.paimai.bean.RecommendDataBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.RecommendGsonBean;
import com.ixverex.paimai.util.CheckNetWork;
import com.ixverex.paimai.widget.CustomGridView;
import com.ixverex.paimai.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐详情界面
 */
public class RecommendDetailActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	// 标题更改
	private TextView title;
	// 写入备注
	private ExpandableTextView expand_text_view;
	// 拍卖动态
	private CustomGridView gridView;
	/**
	 * Null until the first successful reply; before then the grid has no items, so the click
	 * handler cannot reach it.
	 */
	private LotAdapter adapter;

	// 返回键
	private LinearLayout backLayout;

	/**
	 * Used as a page index: getData sends it with limit, and pull-up steps it by one.
	 */
	private int start = 0;
	private final int limit = 20;
	private int total = 0;
	private int totalPage = 0;

	private PullToRefreshScrollView refreshScrollView;
	// 无数据
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommenddetail);
		init();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(RecommendDetailActivity.this);
		MobclickAgent.onPageEnd("推荐详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(RecommendDetailActivity.this);
		MobclickAgent.onPageStart("推荐详情");
	}

	/**
	 * 初始化参数
	 */
	private void init() {

		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
		
		noData = (TextView) findViewById(R.id.noData);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getExtras().getString("title"));

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		// With mode DISABLED, this setup offers neither pull direction, although the listener is
		// still registered.
		refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
		
		gridView = (CustomGridView) findViewById(R.id.showGrid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转至详情界面
				if (adapter.getListData().get(position).getType() == Config.SpecialType.LOT_ONE) {
					Bundle bundle = new Bundle();
					bundle.putString("id",adapter.getListData().get(position).getId());
					bundle.putInt("type",adapter.getListData().get(position).getType());
					startActivity(LotDetailActivity.class, bundle);
				}
				else if (adapter.getListData().get(position).getType() == Config.SpecialType.LOT_TWO) {
					Bundle bundle = new Bundle();
					bundle.putString("id",adapter.getListData().get(position).getId());
					bundle.putInt("type",adapter.getListData().get(position).getType());
					startActivity(Lot2DetailActivity.class, bundle);
				}
				
			}
		});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_layout:
			finish();
			break;
		}
	}

	// 获取推荐详情数据
	private void getData() {
		JSONObject json = new JSONObject();
		try {
			json.put("start", start);
			json.put("limit", limit);
			// The paging values are read from the fields at send time, so start must be set before
			// calling.
			json.put("recommendID", getIntent().getExtras().getString("recommendID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(RecommendDetailActivity.this, json, Config.RECOMMENDDETAILURL, this);
	}

	@Override
	public void initData(String str) {
		// Any running refresh is ended first, whether or not this response has items or succeeded.
		refreshScrollView.onRefreshComplete();
		// 判断是否为空
		Gson gson;
		if (str != null) {
			gson = new Gson();
			RecommendGsonBean bean = gson.fromJson(str, RecommendGsonBean.class);
			if (bean.isSuccess()) {
				initListData(bean.getData());
				return;
			} else {
				// 获取失败
				Toast.makeText(RecommendDetailActivity.this, "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// A page that failed is asked for again by the next pull-up.
		if (start != 0) {
			// Example: a pull-up raised start from 0 to 1 and the reply failed, so start returns
			// to 0 and the next pull-up requests page 1 again.
			start--;
		}
	}
	// 初始化展示数据
	private void initListData(RecommendDataBean bean) {
		// 放置item数据的List
		List<LotItemBean> list= new ArrayList<LotItemBean>();
		// Assets come first and auction items after them, so grid positions follow that order; a
		// null or empty list is skipped.
		if (bean.getAssetsList()!=null&&bean.getAssetsList().size()!=0) {
			list.addAll(bean.getAssetsList());
		}
		if (bean.getAuctionItemList()!=null&&bean.getAuctionItemList().size()!=0) {
			list.addAll(bean.getAuctionItemList());
		}
		// A fresh adapter holds only this reply's items, so each page replaces the grid's content
		// instead of adding to it.
		adapter = new LotAdapter(RecommendDetailActivity.this,list);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// 处理数据数量
		total = bean.getTotal();
		// Ceiling division: a total of 45 with limit 20 gives 45 / 20 = 2, plus 1, which is 3
		// pages; a total of 40 gives exactly 2.
		if (total % limit == 0) {
			totalPage = total / limit;
		} else {
			totalPage = total / limit + 1;
		}
		// With a total of 0, totalPage is 0 and the empty-view text takes the place of the empty
		// grid.
		if (total == 0) {
			noData.setText("暂无相关拍卖品");
			gridView.setEmptyView(noData);
		}
		
		// A missing or empty description leaves any earlier text in place.
		if (bean.getInformation() != null && bean.getInformation().length() != 0) {
			expand_text_view.setText(bean.getInformation());
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(
	                   RecommendDetailActivity.this,
	                   System.currentTimeMillis(),
	                   DateUtils.FORMAT_SHOW_TIME |
	                   DateUtils.FORMAT_SHOW_DATE |
	                   DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy()
			.setLastUpdatedLabel(label);
			// Pull-down reloads from page 0 only when the device is online. Offline,
			// onRefreshComplete is posted so it runs after this callback returns.
			if (CheckNetWork.isConnect(RecommendDetailActivity.this)) {
				start = 0;
				getData();
			}
			else {
				refreshView.post(new Runnable() {

					@Override
					public void run() {
						refreshScrollView.onRefreshComplete();
					}
				});
				Toast.makeText(RecommendDetailActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

		// 上拉加载更多
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {

			if (CheckNetWork.isConnect(RecommendDetailActivity.this)) {
				// start is raised only while a next page exists. With totalPage 3, pulls fetch
				// pages 1 and 2; the third pull shows the all-loaded toast.
				if (totalPage > start + 1) {
					start++;
					getData();
				} else {
					refreshView.post(new Runnable() {

						@Override
						public void run() {
							refreshScrollView.onRefreshComplete();
						}
					});
					Toast.makeText(RecommendDetailActivity.this, "全部数据加载完成", Toast.LENGTH_SHORT).show();
				}		
			}
			else {
				refreshView.post(new Runnable() {

					@Override
					public void run() {
						refreshScrollView.onRefreshComplete();
					}
				});
				Toast.makeText(RecommendDetailActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
		}

	}

}
