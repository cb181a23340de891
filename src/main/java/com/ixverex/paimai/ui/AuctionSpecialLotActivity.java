/*
 * Shows the lots of one auction session in a pull-to-refresh grid, under a header with the
 * session's details, and lets the user sort the lots, page through them and open one. onCreate
 * fires two independent requests: the header request is answered by the inner SpecialInfoImp, and
 * the lot request by the activity's own initData. The page, start, lot, price and readCount fields
 * are shared by the sort menu, the refresh listener and the reply handler, so every new query sets
 * them first and then calls getData, which reads them into the request. Every part reads title,
 * auctionSessionID or type from the launching intent's extras, so the intent must carry them.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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
import com.ixverex.paimai.adapter.PreviewInfoAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.LotItemBean;
import com.ixverex.paimai.bean.LotListDataBean;
import com.ixverex.paimai.bean.SpecialInfoBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.LotListGsonBean;
import com.ixverex.paimai.gson.SpecialInfoGsonBean;
import com.ixverex.paimai.util.CheckNetWork;
import com.ixverex.paimai.widget.dropdownmenu.DropDownMenu;
import com.ixverex.paimai.widget.dropdownmenu.OnMenuSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionSpecialLotActivity extends BaseActivity implements
		View.OnClickListener, HttpDataImp {

	private LinearLayout backLayout;
	private TextView title;
	
	private ExpandableListView specialExpandListView;
	private ExpandableListAdapter specialAdapter;
	private PullToRefreshGridView lotGridView;
	private TextView noData;
	private LotAdapter adapter;
	/**
	 * page and start always move together, so start equals page times limit (page 2 goes with
	 * start 20); every change below keeps that pairing.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	/**
	 * total and totalPage are set only from the reply to a first page, and the pull-up check
	 * compares page with totalPage; before any reply totalPage is 0, so a pull-up reports that
	 * everything is loaded.
	 */
	private int total = 0;
	private int totalPage = 0;
	
	private DropDownMenu mMenu;
	
	/**
	 * In onSelected, row 0 of each list clears that sort and rows 1 and 2 select asc and desc.
	 */
	final String lotSortItems[] = { "图录号", "从小到大", "从大到小" };
	final String priceSortItems[] = { "估价", "从低到高", "从高到低" };
	final String readCountSortItems[] = { "热门度", "从低到高", "从高到低" };
	/**
	 * Sort keys are sent with every lot request; at most one of the three is non-empty at a time,
	 * because a choice in any menu clears the other two.
	 */
	private String lot = "";
	private String price = "";
	private String readCount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot_lot);

		// init must run first, because getData and the reply handlers use the grid, the menu and
		// the header list that it looks up.
		init();
		getSpecialInfo();
		getData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The page name comes from the intent's title extra, the same key that onResume uses, so
		// the start and end are reported for the same page.
		MobclickAgent.onPageEnd(this.getIntent().getExtras().getString("title"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getIntent().getExtras().getString("title"));
	}
	
	private void init() {
		
		mMenu = (DropDownMenu) findViewById(R.id.menu);
		mMenu.setMenuCount(3);
		mMenu.setShowCount(6);
		mMenu.setShowCheck(true);
		mMenu.setMenuTitleTextSize(16);
		mMenu.setMenuTitleTextColor(Color.BLACK);
		mMenu.setMenuListTextSize(16);
		mMenu.setMenuListTextColor(Color.BLACK);
		mMenu.setCheckIcon(R.drawable.ico_make);
		mMenu.setUpArrow(R.drawable.arrow_up);
		mMenu.setDownArrow(R.drawable.arrow_down);
		List<String[]> items = new ArrayList<String[]>();
		items.add(lotSortItems);
		items.add(priceSortItems);
		items.add(readCountSortItems);
		mMenu.setMenuItems(items);
		mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {

			@Override
			public void onSelected(View listview, int rowIndex,
					int columnIndex) {
				// A choice in any column clears the other two sort keys. Example: column 1, row 2
				// sets price to desc, empties lot and readCount, and then reviewData reloads from
				// the first page. A row outside 0 to 2 still clears the other two keys but
				// triggers no reload.
				if (columnIndex == 0) {
					price = "";
					readCount = "";
					
					if (rowIndex == 0) {
						lot = "";
						reviewData();
					} else if (rowIndex == 1) {
						lot = "asc";
						reviewData();
					} else if (rowIndex == 2) {
						lot = "desc";
						
						reviewData();
					}
					
				} else if (columnIndex == 1) {
					readCount = "";
					lot = "";
					
					if (rowIndex == 0) {
						price = "";
						reviewData();
					} else if (rowIndex == 1) {
						price = "asc";
						reviewData();
					} else if (rowIndex == 2) {
						price = "desc";
						
						reviewData();
					}
					
				} else if (columnIndex == 2) {
					lot = "";
					price = "";
					
					if (rowIndex == 0) {
						readCount = "";
						reviewData();
					} else if (rowIndex == 1) {
						readCount = "asc";
						reviewData();
					} else if (rowIndex == 2) {
						readCount = "desc";
						
						reviewData();
					}
					
				}
				
			}
		});
		
		
		specialExpandListView = (ExpandableListView) findViewById(R.id.specialInfo);
		// Removes the expand arrows and the divider lines from the header list.
		specialExpandListView.setGroupIndicator(null);
		specialExpandListView.setChildIndicator(null);
		specialExpandListView.setDivider(null);
		specialExpandListView.setChildDivider(null);
		
		noData = (TextView) findViewById(R.id.noData);
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText(this.getIntent().getExtras().getString("title"));
		
		lotGridView = (PullToRefreshGridView) findViewById(R.id.lotGrid);
		// BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
		// page; MyOnRefreshListener handles each.
		lotGridView.setMode(PullToRefreshBase.Mode.BOTH);
		lotGridView.setOnRefreshListener(new MyOnRefreshListener());

		lotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The type extra picks the detail screen: LOT_ONE opens LotDetailActivity,
						// LOT_TWO opens Lot2DetailActivity, and any other type ignores the tap.
						// The tapped position indexes the adapter's list, and the lot id and the
						// same type are passed on.
						if(AuctionSpecialLotActivity.this.getIntent().getExtras().getInt("type") == Config.SpecialType.LOT_ONE) {
							Bundle b = new Bundle();
							b.putString("id", adapter.getListData().get(position).getId());
							b.putInt("type", getIntent().getExtras().getInt("type"));
							AuctionSpecialLotActivity.this.startActivity(LotDetailActivity.class, b);
						} else if(AuctionSpecialLotActivity.this.getIntent().getExtras().getInt("type") == Config.SpecialType.LOT_TWO) {
							Bundle b = new Bundle();
							b.putString("id", adapter.getListData().get(position).getId());
							b.putInt("type", getIntent().getExtras().getInt("type"));
							AuctionSpecialLotActivity.this.startActivity(Lot2DetailActivity.class, b);
						}
					}
					
				});
	}
	
	/**
	 * Restarts paging at the first page, so the reply replaces the grid instead of adding to it;
	 * initListData decides this by checking whether start is 0.
	 */
	private void reviewData() {
		page = 0;
		start = 0;
		getData();
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			// Sets the pull-down header's last-updated label to the current date and time in
			// abbreviated form.
			String label = DateUtils.formatDateTime(
					AuctionSpecialLotActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(label);
			// With no connection, no request is sent. The completion call is posted to the view so
			// that it runs after this callback returns, and then a network error toast is shown.
			if (CheckNetWork.isConnect(AuctionSpecialLotActivity.this)) {
				page = 0;
				start = 0;
				getData();
			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				Toast.makeText(AuctionSpecialLotActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			if (CheckNetWork.isConnect(AuctionSpecialLotActivity.this)) {
				// The counters advance only while a next page exists. Example: total 25 gives
				// totalPage 3. Pulls load page 1 (start 10) and page 2 (start 20), and the next
				// pull stops with the "all loaded" toast.
				if(totalPage > page + 1) {
					start+=limit;
					page+=1;
					getData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							lotGridView.onRefreshComplete();
						}
					});

					Toast.makeText(AuctionSpecialLotActivity.this, "全部数据加载完成", Toast.LENGTH_SHORT).show();
				}
			} else {

				refreshView.post(new Runnable() {
					@Override
					public void run() {
						lotGridView.onRefreshComplete();
					}
				});
				
				Toast.makeText(AuctionSpecialLotActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onClick(View view) {

		// Only the back area is registered with this listener, and tapping it closes the screen.
		switch (view.getId()) {
		case R.id.back_layout:
			this.finish();
			break;
		}

	}
	
	class SpecialInfoImp implements HttpDataImp {

		@Override
		public void initData(String json) {
			// A null reply leaves the header without an adapter and shows no message.
			if (json != null) {

				Gson gson = new Gson();

				SpecialInfoGsonBean bean = gson.fromJson(json,
						SpecialInfoGsonBean.class);
				// On success the data goes to initSpecialInfo, which does nothing if the data
				// object is null; on failure the server's message is shown.
				if (bean.isSuccess()) {

					initSpecialInfo(bean.getData());

				} else {
					Toast.makeText(AuctionSpecialLotActivity.this,
							bean.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
	
	private void getSpecialInfo() {
		
		// The session id extra is the only field sent for the header.
		JSONObject o = new JSONObject();
		
		try {
			o.put("id", this.getIntent().getExtras().getString("auctionSessionID"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The reply goes to a separate SpecialInfoImp so that it never reaches the activity's own
		// initData, which parses lot lists.
		HttpTool.requestData(this, o, Config.SPECIALINFOURL, new SpecialInfoImp());
		
	}
	
	private void getData() {
		
		JSONObject o = new JSONObject();
		try {
			// start and limit give the page window; for page 2 this sends start 20 and limit 10.
			o.put("start", start);
			o.put("limit", limit);
			o.put("auctionSessionID", this.getIntent().getExtras().getString("auctionSessionID"));
			o.put("type", this.getIntent().getExtras().getInt("type"));
			o.put("isDeal", "");
			o.put("lot", lot);
			// The price sort is sent under the key rate.
			o.put("rate", price);
			o.put("readCount", readCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The activity itself receives this reply in initData.
		HttpTool.requestData(this, o, Config.COMPANY_SPECIAL_LOTURL, this);
		
	}
	
	@Override
	public void initData(String json) {
		// The spinner stops as soon as any reply arrives, failed or missing too.
		lotGridView.onRefreshComplete();
		if (json != null) {

			Gson gson = new Gson();

			LotListGsonBean bean = gson.fromJson(json,
					LotListGsonBean.class);
			// On success the list is applied and the method returns before the rollback below, so
			// the rollback runs only for a null or failed reply.
			if (bean.isSuccess()) {

				initListData(bean.getData());
				return;

			} else {
				Toast.makeText(AuctionSpecialLotActivity.this,
						bean.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		}
		// A page that failed is asked for again by the next pull-up.
		if (start != 0) {
			// Example: a failed pull-up for page 2 turns start 20 back to 10 and page back to 1. A
			// failed first page keeps start at 0.
			start -= limit;
			page -= 1;
		}
		
	}

	private void initListData(LotListDataBean bean) {
		
		// A reply without a list changes nothing, including total and totalPage.
		if(bean.getList() != null) {
			
			// A start other than 0 means a pull-up, so the items are appended to the current
			// adapter. A start of 0 means a fresh query, so a new adapter replaces the grid
			// contents and the page count is recomputed.
			if(start != 0) {
				for (LotItemBean item : bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
			} else {
				adapter = new LotAdapter(AuctionSpecialLotActivity.this, bean.getList());
				lotGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				// total is the lot count. Example: 25 gives 3 pages, 20 gives 2, and 0 gives 0 pages
				// plus the empty-view text.
				total = bean.getTotal();
				
				if(total % limit == 0) {
					totalPage = total / limit;
				} else {
					totalPage = total / limit + 1;
				}
				
				// The empty view is attached only when a first page reports zero lots.
				if(total == 0) {
					noData.setText("暂无相关拍卖品");
					lotGridView.setEmptyView(noData);
				}
			}
			
			
		}
		
		
	}

	private void initSpecialInfo(final SpecialInfoBean bean) {
		
		// A null data object leaves the header without an adapter.
		if(bean != null) {
			// Builds five rows in a fixed order: count, place, time, organiser and phone; a null
			// or empty field shows its label alone. The click handler below relies on this order,
			// with the organiser at child position 3 and the phone at 4.
			List<String> child = new ArrayList<String>();
			child.add("拍品总数：" + bean.getAuctionNumber());
			if(bean.getAddress() == null || bean.getAddress().length() == 0) {
				child.add("地点：");
			} else {
				child.add("地点：" + bean.getAddress());
			}
			if(bean.getAuctionSessionDate() == null || bean.getAuctionSessionDate().length() == 0) {
				child.add("时间：");
			} else {
				child.add("时间：" + bean.getAuctionSessionDate());
			}
			if(bean.getCompanyName() == null || bean.getCompanyName().length() == 0) {
				child.add("主办单位：");
			} else {
				child.add("主办单位：" + bean.getCompanyName());
			}
			if(bean.getPhone() == null || bean.getPhone().length() == 0) {
				child.add("联系电话：");
			} else {
				child.add("联系电话：" + bean.getPhone());
			}
			
			specialAdapter = new PreviewInfoAdapter(this, child,
					"专场信息");
			specialExpandListView.setAdapter(specialAdapter);
			// Expands each listed group so the detail rows show without a tap.
			int groupCount = specialExpandListView.getCount();
			for (int i = 0; i < groupCount; i++) {
				specialExpandListView.expandGroup(i);
			}
			
			specialExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent,
						View v, int groupPosition, int childPosition, long id) {
					switch (childPosition) {
					
					// organiser row: open the company page
					case 3:
						// Both the company id and the company name must be present; otherwise the
						// tap is consumed and nothing opens.
						if(bean.getCompanyID() == null || bean.getCompanyID().length() == 0) {
							return true;
						} else {
							if(bean.getCompanyName() == null || bean.getCompanyName().length() == 0) {
								return true;
							}
							
							// The id is stored in the shared Config field, and only the name
							// travels as an intent extra.
							Config.COMPANY_ID = bean.getCompanyID();
							Intent intent = new Intent(AuctionSpecialLotActivity.this, CompanyIntroActivity.class);
							Bundle b = new Bundle();
							b.putString("name", bean.getCompanyName());
							intent.putExtras(b);
							AuctionSpecialLotActivity.this.startActivity(intent);
							AuctionSpecialLotActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						
						break;
					// phone row: open the dialer
					case 4:
						if(bean.getPhone() == null || bean.getPhone().length() == 0) {
							return true;
						} else {
							// ACTION_DIAL opens the dialer with the trimmed number filled in; it
							// does not place the call itself.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone().trim()));   
	                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        AuctionSpecialLotActivity.this.startActivity(intent);
						}
						
						break;
					}
					
					// Every child tap returns true, so the list treats it as handled, including
					// rows 0 to 2, which do nothing.
					return true;
				}

				
			});
		}
		
		
	}
	
	
}
