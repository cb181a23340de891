/*
 * Lists the lots for the type and typeID in the launching intent's extras, ten per page, in a
 * pull-to-refresh grid titled with the "name" extra. onCreate builds the views and requests the
 * first page at once. getData posts the offset and filters, and the reply arrives in initData,
 * which passes successful data to initListData to replace or extend the adapter's list. Pull-down
 * reloads from offset 0, pull-up moves start and page ahead while totalPage allows, and initData
 * moves them back after a failed later page. A tap opens LotDetailActivity or Lot2DetailActivity
 * according to the type extra.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
 * 订阅的拍品
 */
public class SubLotActivity extends BaseActivity implements HttpDataImp {

	private TextView titleTextView;
	private LinearLayout backLayout;
	private PullToRefreshGridView lotGridView;
	/**
	 * start is kept equal to page times limit: reset, advance and rollback always change both
	 * together.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	private int total = 0;
	/**
	 * Stays 0 until a first page loads; a pull-up before then only shows the all-loaded toast.
	 */
	private int totalPage = 0;

	/**
	 * Built when the first page with a non-null list arrives and replaced on every reload from
	 * offset 0.
	 */
	private LotAdapter adapter;
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sublot);
		init();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("订阅的拍品");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("订阅的拍品");
	}

	private void init() {
		noData = (TextView)findViewById(R.id.noData);
		titleTextView = (TextView) findViewById(R.id.title);
		// The launching intent must carry extras: name here, and type and typeID in getData and
		// the click handler.
		titleTextView.setText(getIntent().getExtras().getString("name"));
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lotGridView = (PullToRefreshGridView) findViewById(R.id.lotGrid);
		lotGridView.setMode(PullToRefreshBase.Mode.BOTH);
		lotGridView.setOnRefreshListener(new MyOnRefreshListener());
		lotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The type extra picks the detail screen and is forwarded to it; any type other
				// than LOT_ONE or LOT_TWO makes the tap do nothing.
				if (getIntent().getExtras().getInt("type") == Config.SpecialType.LOT_ONE) {
					Bundle b = new Bundle();
					b.putString("id", adapter.getListData().get(position).getId());
					b.putInt("type", getIntent().getExtras().getInt("type"));
					startActivity(LotDetailActivity.class, b);
				}else if (getIntent().getExtras().getInt("type") == Config.SpecialType.LOT_TWO) {
					Bundle b = new Bundle();
					b.putString("id", adapter.getListData().get(position).getId());
					b.putInt("type", getIntent().getExtras().getInt("type"));
					startActivity(Lot2DetailActivity.class, b);
				}
			}
		});
	}

	/**
	 * Unlike the keyword search, this request has no name and takes type and typeID from the
	 * extras, so reloads and later pages always ask for the same category.
	 */
	private void getData() {
		JSONObject o = new JSONObject();
		try {
			o.put("start", start);
			o.put("limit", limit);
			o.put("auctionSessionID", "");
			o.put("type", getIntent().getExtras().getInt("type"));
			o.put("typeID", getIntent().getExtras().getString("typeID"));
			o.put("money", "");
			o.put("isDeal", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.COMPANY_SPECIAL_LOTURL, this);
	}

	@Override
	public void initData(String jsonStr) {
		// Every reply ends the refresh; a failed page is asked for again by the next pull-up.
		lotGridView.onRefreshComplete();
		if (jsonStr != null) {
			Gson gson = new Gson();
			LotListGsonBean bean = gson.fromJson(jsonStr,
					LotListGsonBean.class);
			if (bean.isSuccess()) {
				initListData(bean.getData());
				return;
			} else {
				Toast.makeText(this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// Rolls back the pull-up's advance: a failed fetch at start 30, page 3 returns them to 20
		// and 2, so the next pull-up asks for offset 30 again. A failed first page leaves them at
		// zero.
		if (start != 0) {
			start -= limit;
			page = page - 1;
		}
	}

	private void initListData(LotListDataBean ldb) {
		if (ldb.getList() != null) {
			// A non-zero start means a pull-up page, whose items are appended; start 0 means a
			// first load or pull-down, which swaps in a new adapter.
			if (start != 0) {
				for (LotItemBean b : ldb.getList()) {
					adapter.addNewsItem(b);
				}
				adapter.notifyDataSetChanged();
			} else {
				adapter = new LotAdapter(this, ldb.getList());
				lotGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// total and totalPage come only from a first page. totalPage is the ceiling of
				// total / limit: 40 gives 4 and 41 gives 4 + 1 = 5.
				total = ldb.getTotal();
				if (total % limit == 0) {
					totalPage = total / limit;
				}else{
					totalPage = total / limit + 1;
				}
				// The empty view stays attached after this, so a later reload with no items shows
				// the same text.
				if (total == 0) {
					noData.setText("暂无相关拍卖品");
					lotGridView.setEmptyView(noData);
				}
			}
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// The time of this pull-down becomes the header's last-updated label.
			String label = DateUtils.formatDateTime(SubLotActivity.this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			if (CheckNetWork.isConnect(SubLotActivity.this)) {
				page = 0;
				start = 0;
				getData();
			} else {
				// Offline, the counters and the list stay as they were; ending the refresh is
				// posted so it runs after this callback returns rather than inside it.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(SubLotActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			if (CheckNetWork.isConnect(SubLotActivity.this)) {
				// Both counters advance only while the next page stays below totalPage. With 4
				// pages, pull-ups fetch pages 1 to 3 and the fourth only shows the all-loaded
				// toast.
				if (totalPage > page + 1) {
					start += limit;
					page = page + 1;
					getData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							lotGridView.onRefreshComplete();
						}
					});
					Toast.makeText(SubLotActivity.this, "全部数据加载完成", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Offline, start and page do not move, so the next pull-up asks for the same page.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(SubLotActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
