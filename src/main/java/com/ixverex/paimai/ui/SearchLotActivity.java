/*
 * Searches lots by keyword and shows the results ten at a time in a pull-to-refresh grid. A
 * search-button tap or a pull-down resets start and page to zero and calls search, which posts the
 * keyword and offset to the lot list URL, passing this activity as the HttpDataImp whose initData
 * receives the reply. initData hands a successful reply to initListData, which installs a new
 * adapter for a first page or appends to the existing one for a later page. Pull-up moves start
 * and page one page ahead before requesting, and initData steps them back when that page fails.
 * Tapping a cell opens the detail screen for that item.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixverex.paimai.gson.LotListGsonBean;
import com.ixverex.paimai.util.CheckNetWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索拍卖品
 */
public class SearchLotActivity extends BaseActivity implements View.OnClickListener, HttpDataImp {

	private LinearLayout backLayout;
	private TextView title;

	/**
	 * Every change in this class keeps start equal to page times limit: both reset to zero
	 * together, advance together on pull-up and roll back together in initData.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	/**
	 * totalPage stays 0 until a first page loads, so a pull-up before any search fails the
	 * totalPage > page + 1 test and only shows the all-loaded toast.
	 */
	private int total = 0;
	private int totalPage = 0;

	/**
	 * Created only when a first page with a non-null list arrives; appends need it, and they can
	 * only follow a pull-up, which needs the totalPage set in the same branch.
	 */
	private LotAdapter adapter;
	private PullToRefreshGridView lotGridView;
	private EditText searchText;
	private ImageView searchBtn;
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.searchlot);
		init();
	}
	
	private void init() {
		noData = (TextView)findViewById(R.id.noData);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("搜索拍卖品");
		
		searchText = (EditText)findViewById(R.id.searchText);
		searchBtn = (ImageView)findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		
		lotGridView = (PullToRefreshGridView)findViewById(R.id.lotGrid);
		lotGridView.setMode(PullToRefreshBase.Mode.BOTH);
		lotGridView.setOnRefreshListener(new MyOnRefreshListener());
		
		lotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent(SearchLotActivity.this,LotDetailActivity.class);
				Bundle b = new Bundle();
				// The detail screen gets the tapped item's id and the LOT_ONE type in its extras.
				b.putString("id", adapter.getListData().get(position).getId());
				b.putInt("type", Config.SpecialType.LOT_ONE);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("搜索拍品");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("搜索拍品");
	}

	/**
	 * Parses the list response. Every reply ends the refresh. A failed result shows the server
	 * message, and a null or failed page is asked for again by the next pull-up.
	 */
	@Override
	public void initData(String jsonStr) {
		lotGridView.onRefreshComplete();
		if (jsonStr != null) {
			Gson gson = new Gson();
			LotListGsonBean bean = gson.fromJson(jsonStr, LotListGsonBean.class);
			if (bean.isSuccess()) {
				initListData(bean.getData());
				return;
			}else{
				Toast.makeText(this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// Undoes the pull-up's advance. If the fetch at start 20, page 2 fails, they return to 10
		// and 1; a failed first page (start 0) changes nothing.
		if (start != 0) {
			start -= limit;
			page = page - 1;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.searchBtn:
			// TextUtils.isEmpty only tests for zero length, so input of spaces alone is still
			// searched.
			if(!TextUtils.isEmpty(searchText.getText())){
				// 新的搜索从第一页开始
				start = 0;
				page = 0;
				search();
			}else{
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void search(){
		
		// Every request sends type "1" and empty strings for the other filters, so only the
		// keyword and the paging values vary between calls.
		JSONObject o = new JSONObject();
		try {
			o.put("start", start);
			o.put("limit", limit);
			o.put("auctionSessionID", "");
			o.put("type", "1");
			o.put("typeID", "");
			o.put("money", "");
			o.put("isDeal", "");
			o.put("name", searchText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Pull-down and pull-up also come through here, so they re-read whatever is in searchText
		// now, not the keyword of the last button tap.
		HttpTool.requestData(this, o, Config.COMPANY_SPECIAL_LOTURL, this);
	}
	
	private void initListData(LotListDataBean ldb) {
		// A null list leaves the grid, adapter and paging values as they were.
		if (ldb.getList() != null) {
			// start 0 means a fresh search or pull-down, so the old results are dropped by
			// building a new adapter instead of appending.
			if (start != 0) {
				for (LotItemBean b : ldb.getList()) {
					adapter.addNewsItem(b);
				}
				adapter.notifyDataSetChanged();
			} else {
				adapter = new LotAdapter(this, ldb.getList());
				lotGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// Page count is the ceiling of total / limit, set only from a first page: total 25
				// gives 25 % 10 = 5, so 2 + 1 = 3 pages; total 30 gives 3; total 0 gives 0.
				total = ldb.getTotal();
				if (total % limit == 0) {
					totalPage = total / limit;
				}else{
					totalPage = total / limit + 1;
				}
				// Once set, the empty view stays attached, so later searches with no items show
				// the same text.
				if (total == 0) {
					noData.setText("暂无相关拍卖品");
					lotGridView.setEmptyView(noData);
				}
			}
		}
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// Records the moment of this pull-down as the header's last-updated text.
			String label = DateUtils.formatDateTime(
					SearchLotActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			if (CheckNetWork.isConnect(SearchLotActivity.this)) {
				start = 0;
				page = 0;
				search();
			} else {
				// With no network, start, page and the shown list stay unchanged; ending the
				// refresh is posted so it runs after this callback returns rather than inside it.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(SearchLotActivity.this,
						"网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			if (CheckNetWork.isConnect(SearchLotActivity.this)) {
				// Offset and page advance only while a next page exists. With totalPage 3, pull-ups
				// fetch page 1 (start 10) and page 2 (start 20), and the third shows the
				// all-loaded toast.
				if (totalPage > page + 1) {
					start += limit;
					page = page + 1;
					search();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							lotGridView.onRefreshComplete();
						}
					});
					Toast.makeText(SearchLotActivity.this,
							"全部数据加载完成", Toast.LENGTH_SHORT).show();
				}
			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(SearchLotActivity.this,
						"网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}

}
