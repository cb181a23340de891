/*
 * Shows one auction: a header of auction details and a paged, pull-to-refresh list of its
 * sessions, loaded by two separate requests started in onCreate. The auction id, title, logo,
 * reminder flag and reminder id all come from the launching Intent's extras, which each step reads
 * again rather than caching. Session pages of ten are fetched through HttpTool and returned to
 * initData, with page and start advanced before a request and rolled back when it fails. The
 * reminder button toggles a server-side reminder; on success it schedules or removes a JPush local
 * notification and posts a RemindEvent on EventBus.
 */
package com.ixverex.paimai.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.AuctionSpecialAdapter;
import com.ixverex.paimai.adapter.PreviewInfoAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.AuctionInfoBean;
import com.ixverex.paimai.bean.SpecialItemBean;
import com.ixverex.paimai.bean.SpecialListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.RemindEvent;
import com.ixverex.paimai.gson.AuctionInfoGsonBean;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.gson.SpecialListGsonBean;
import com.ixverex.paimai.util.CheckNetWork;
import com.ixverex.paimai.util.ShareUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖专场页面； 主要是包括了整个拍卖会的一些基本信息和专场的列表；
 * 
 */
@SuppressLint("SimpleDateFormat")
public class AuctionSpecialActivity extends BaseActivity implements
		OnClickListener,HttpDataImp {

	/**
	 * Set as the list's empty view only when the first page reports a total of zero.
	 */
	private TextView noData;
	private LinearLayout backLayout;
	private TextView titleTextView;
	private PullToRefreshListView specialList;
	/**
	 * Replaced on each first page (start 0); later pages are appended to it.
	 */
	private AuctionSpecialAdapter adapter;

	// 拍卖会的头部信息
	private ExpandableListView paimaiExpandListView;
	private ExpandableListAdapter paimaiAdapter;

	/**
	 * page is the zero-based index of the last page requested and start is its row offset; they
	 * always move together, so start equals page times limit.
	 */
	private int page = 0;
	private int start = 0;
	private final int limit = 10;
	/**
	 * total is the session count from the first page's reply; totalPage is total divided by limit,
	 * rounded up, and it bounds pull-up loading.
	 */
	private int total = 0;
	private int totalPage = 0;
	
	/**
	 * Set only by a successful auction-info reply; read by the header builder and when scheduling
	 * the reminder notification.
	 */
	private AuctionInfoBean infoBean;

	private ImageView remind;
	private ImageView share;
	
	/**
	 * 1 means a reminder is set and any other value means none; seeded from the isRemind extra and
	 * changed only by successful set or delete replies. It decides which request the remind button
	 * sends.
	 */
	private int isRemind = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special);
		init();
		// Header info and the first session page are requested independently and answered through
		// different callbacks, so either reply may arrive first.
		getAuctionInfo();
		getData();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session and page tracking uses the title extra as the page name, pairing with
		// onPageStart in onResume.
		MobclickAgent.onPause(this);  
		MobclickAgent.onPageEnd(getIntent().getExtras().getString("title"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
		MobclickAgent.onPageStart(getIntent().getExtras().getString("title"));
	}

	private void init() {
		
		// getInt returns 0 when the extra is absent, which the code treats as no reminder.
		isRemind = getIntent().getExtras().getInt("isRemind");
		
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share link is built from the auction id extra, with the logo and title
				// extras as its image and text.
				String auctionLogo = getIntent().getExtras().getString("logo");
				String auctionId =getIntent().getExtras().getString("auctionID");
				String auctionName = getIntent().getExtras().getString("title");
				ShareUtil.showShare(AuctionSpecialActivity.this, "http://203.0.113.10/auction/auction.html?id="+auctionId,auctionLogo,auctionName, "更多精彩拍卖会，尽在拍卖天下APP");
			}
		});
		
		remind = (ImageView) findViewById(R.id.remind);
		if (isRemind == 1) {
			remind.setImageResource(R.drawable.remind_on);
		} else {
			remind.setImageResource(R.drawable.remind_normal);
		}
		remind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is chosen by the current flag; icon and flag change only when the
				// reply reports success, so a failed request leaves the state unchanged.
				if (isRemind == 1) {
					delRemind();
				} else {
					setRemind();
				}
			}
		});
		
		paimaiExpandListView = (ExpandableListView) findViewById(R.id.paimaiInfo);
		// Indicators and dividers are cleared so the header reads as plain rows.
		paimaiExpandListView.setGroupIndicator(null);
		paimaiExpandListView.setChildIndicator(null);
		paimaiExpandListView.setDivider(null);
		paimaiExpandListView.setChildDivider(null);
		
		noData = (TextView)findViewById(R.id.noData);
		titleTextView = (TextView)findViewById(R.id.title);
		titleTextView.setText(getIntent().getExtras().getString("title"));
		backLayout=(LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		specialList = (PullToRefreshListView)findViewById(R.id.specialList);
		// BOTH allows pull-down to reload from the start and pull-up to fetch the next page.
		specialList.setMode(Mode.BOTH);
		specialList.setOnRefreshListener(new MyOnRefreshListener());
		specialList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle b=new Bundle();
				// The positions passed in include the list's header row, so position 1 maps to
				// data index 0.
				b.putString("auctionSessionID", adapter.getListData().get(arg2-1).getId());
				b.putString("title", adapter.getListData().get(arg2-1).getName());
				b.putInt("type", adapter.getListData().get(arg2-1).getType());
				startActivity(AuctionSpecialLotActivity.class, b);
			}
		});
		
	}
	
	
	private void getAuctionInfo() {
		JSONObject o = new JSONObject();
		try {
			o.put("id", getIntent().getExtras().getString("auctionID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.AUCTIONINFOURL, new AuctionInfoImp());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置拍卖会提醒
	 */
	private void setRemind() {
		JSONObject o = new JSONObject();
		try {
			o.put("auctionID", getIntent().getExtras().getString("auctionID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.SETREMINDURL, new SetRemindImp());
	}
	
	/**
	 * 取消拍卖会提醒
	 */
	private void delRemind() {
		JSONObject o = new JSONObject();
		try {
			o.put("auctionID", getIntent().getExtras().getString("auctionID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.DELREMINDURL, new DelRemindImp());
	}
	
	/**
	 * 获取专场列表
	 */
	private void getData() {
		JSONObject o = new JSONObject();
		try {
			// start and limit are read from the paging fields, so callers set them first: pull-up
			// advances them and pull-down resets them.
			o.put("auctionID", getIntent().getExtras().getString("auctionID"));
			o.put("start", start);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back to this activity's own initData.
		HttpTool.requestData(this, o, Config.COMPANY_SPECIALURL, this);
	}
	
	@Override
	public void initData(String json) {
		// Every reply, failed or missing too, ends the refresh indicator.
		specialList.onRefreshComplete();
		if (json != null) {
			Gson gson = new Gson();
			SpecialListGsonBean bean = gson.fromJson(json,
					SpecialListGsonBean.class);
			// A reply that is not a success shows the server message and falls through to the
			// rollback below.
			if (bean.isSuccess()) {
				initListData(bean.getData());
				return;
			} else {
				Toast.makeText(AuctionSpecialActivity.this, ""+bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// A page that failed is asked for again by the next pull-up.
		if (start != 0) {
			// Example: a failed pull-up for start 20, page 2 leaves start 10, page 1. A failed
			// first page (start 0) has nothing to undo.
			page--;
			start -= limit;
		}
	}
	
	private void initListData(SpecialListBean bean) {
		// A reply without a list changes nothing, including the paging counters.
		if (bean.getList()!=null) {
			// Only the first page replaces the adapter and recomputes the totals; later pages are
			// appended to the existing adapter.
			if(start != 0){
				for (SpecialItemBean item :bean.getList()) {
					adapter.addNewsItem(item);
				}
				adapter.notifyDataSetChanged();
			}else{
				adapter = new AuctionSpecialAdapter(this, bean.getList());
				specialList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				total = bean.getTotal();
				// Worked example: total 25 gives 25 / 10 + 1 = 3 pages, total 20 gives exactly 2,
				// and total 0 gives 0.
				if (total % limit == 0) {
					totalPage = total / limit;
				} else {
					totalPage = total / limit + 1;
				}
				// 没有相关专场
				if (total == 0) {
					noData.setText("暂无相关拍卖专场");
					specialList.setEmptyView(noData);
				}
			}
		}
	}
	
	private void initAuctionInfo() {

		// Runs only after the info reply has stored infoBean.
		if (infoBean == null) {
			return;
		}
		// Six rows are always added in a fixed order, left blank after the label when a value is
		// missing. The click handler below depends on that order, with the organizer at index 4
		// and the phone at index 5.
		List<String> child = new ArrayList<String>();
		
		if (infoBean.getPreviewTime() != null && infoBean.getPreviewTime().length() != 0) {
			child.add("预展时间：" + infoBean.getPreviewTime());
		} else {
			child.add("预展时间：");
		}
		
		if (infoBean.getPreviewAddress() != null && infoBean.getPreviewAddress().length() != 0) {
			child.add("预展地点：" + infoBean.getPreviewAddress());
		} else {
			child.add("预展地点：");
		}

		if (infoBean.getAuctionStartTime() != null && infoBean.getAuctionStartTime().length() != 0) {
			child.add("拍卖时间：" + infoBean.getAuctionStartTime());
		} else {
			child.add("拍卖时间：");
		}

		if (infoBean.getAddress() != null && infoBean.getAddress().length() != 0) {
			child.add("拍卖地点：" + infoBean.getAddress());
		} else {
			child.add("拍卖地点：");
		}

		if (infoBean.getCompanyName() != null && infoBean.getCompanyName().length() != 0) {
			child.add("主办单位：" + infoBean.getCompanyName());
		} else {
			child.add("主办单位：");
		}

		if (infoBean.getPhone() != null && infoBean.getPhone().length() != 0) {
			child.add("联系电话：" + infoBean.getPhone());
		} else {
			child.add("联系电话：");
		}

		paimaiAdapter = new PreviewInfoAdapter(AuctionSpecialActivity.this, child,
				"拍卖会信息");
		paimaiExpandListView.setAdapter(paimaiAdapter);
		// Expands every group so the details show without a tap. Right after setAdapter all groups
		// are collapsed, so getCount equals the number of groups.
		int groupCount = paimaiExpandListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			paimaiExpandListView.expandGroup(i);
		}
		paimaiExpandListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				switch (childPosition) {

				// 主办单位
				case 4:
					// A row with no company id or name does nothing; returning true marks the
					// click as handled in every case.
					if (infoBean.getCompanyID() == null
							|| infoBean.getCompanyID().length() == 0) {
						return true;
					}
					if (infoBean.getCompanyName() == null
							|| infoBean.getCompanyName().length() == 0) {
						return true;
					}
					// The company id is passed through the shared static Config.COMPANY_ID, not
					// the Intent, so it must be set before the activity starts.
					Config.COMPANY_ID = infoBean.getCompanyID();
					Intent intent = new Intent(AuctionSpecialActivity.this,
							CompanyIntroActivity.class);
					Bundle b = new Bundle();
					b.putString("name", infoBean.getCompanyName());
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;

				// 联系电话
				case 5:
					if (infoBean.getPhone() == null || infoBean.getPhone().length() == 0) {
						return true;
					}
					// ACTION_DIAL opens the dialer with the trimmed number filled in; it does not
					// place the call.
					Intent phoneIntent = new Intent(
							Intent.ACTION_DIAL, Uri.parse("tel:"
									+ infoBean.getPhone().trim()));
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneIntent);
					break;

				default:
					break;

				}
				return true;
			}
		});

	}
	
	
	/**
	 * 获取指定日期的前一天
	 * @param specifiedDay
	 * @return
	 */
	public static String getSpecifiedDayBefore(String specifiedDay){
	    // Parses the text with the pattern yyyy-MM-dd HH:mm:ss and moves it back one calendar day,
	    // keeping the time. Setting the day of month to day - 1 relies on the default lenient
	    // Calendar: day 1 becomes day 0, which rolls over to the last day of the previous month.
	    Calendar c = Calendar.getInstance();
	    Date date=null;
	    try {
	        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(specifiedDay);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    c.setTime(date);
	    int day=c.get(Calendar.DAY_OF_MONTH);
	    c.set(Calendar.DAY_OF_MONTH,day-1);

	    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	
	
	/**
	 * 拍卖会信息Http回调
	 */
	class AuctionInfoImp implements HttpDataImp {

		@Override
		public void initData(String json) {
			if (json != null) {
				Gson gson = new Gson();
				AuctionInfoGsonBean bean = gson.fromJson(json,
						AuctionInfoGsonBean.class);
				if (bean.isSuccess()) {
					// The info is stored before the header is built, because the header and the
					// reminder scheduling both read it.
					infoBean = bean.getData();
					initAuctionInfo();
				} else {
					Toast.makeText(AuctionSpecialActivity.this, ""+bean.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
	/**
	 * 添加提醒Http回调
	 */
	class SetRemindImp implements HttpDataImp {

		@Override
		public void initData(String json) {
			if (json != null) {
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if (bean.isSuccess()) {
					// Flag and icon are set first, so the server-side reminder stands even if
					// scheduling the local notification fails below.
					isRemind = 1;
					remind.setImageResource(R.drawable.remind_on);
					Toast.makeText(AuctionSpecialActivity.this, "设置提醒成功", Toast.LENGTH_SHORT).show();
					try {
						JPushLocalNotification ln = new JPushLocalNotification();
						ln.setBuilderId(0);
						ln.setContent("拍卖会名称:"+titleTextView.getText().toString());
						ln.setTitle("您有一场拍卖会提醒");
						// The notification id comes from the remindID extra, the same id that
						// DelRemindImp removes, so setting and cancelling refer to one
						// notification.
						ln.setNotificationId(getIntent().getExtras().getInt("remindID"));
						SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
						// Fires one day before the auction start time, which is shifted as text
						// and then parsed back into a Date with the same pattern. Any parse or
						// scheduling failure is caught, and the event is still posted.
						Date date = sdf.parse(getSpecifiedDayBefore(infoBean.getAuctionStartTime()));
						ln.setBroadcastTime(date);
						
						// The auction title travels in the notification as a JSON extras string.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("auction", titleTextView.getText().toString());
						JSONObject extras = new JSONObject(map);
						ln.setExtras(extras.toString());
						JPushInterface.addLocalNotification(getApplicationContext(), ln);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted so that any EventBus subscriber to RemindEvent can react to the
					// change.
					EventBus.getDefault().post(new RemindEvent());
				} else {
					Toast.makeText(AuctionSpecialActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
	/**
	 * 取消提醒Http回调
	 */
	class DelRemindImp implements HttpDataImp {

		@Override
		public void initData(String json) {
			if (json != null) {
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if (bean.isSuccess()) {
					isRemind = 0;
					remind.setImageResource(R.drawable.remind_normal);
					Toast.makeText(AuctionSpecialActivity.this, "取消提醒成功", Toast.LENGTH_SHORT).show();
					// Removes the local notification scheduled under the same remindID extra.
					JPushInterface.removeLocalNotification(getApplicationContext(), getIntent().getExtras().getInt("remindID"));
					EventBus.getDefault().post(new RemindEvent());
				} else {
					Toast.makeText(AuctionSpecialActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
	/**
	 * Pull-down reloads from the first page; pull-up loads the next page only while one remains.
	 */
	class MyOnRefreshListener implements OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Update the LastUpdatedLabel
			String label = DateUtils.formatDateTime(AuctionSpecialActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			if (CheckNetWork.isConnect(AuctionSpecialActivity.this)) {
				// 重置状态
				page = 0;
				start = 0;
				getData();
				
				
			} else {
				// onRefreshComplete is posted rather than called here, so it runs after this
				// callback returns and the indicator still closes when no request is sent.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						specialList.onRefreshComplete();
					}
				});
				Toast.makeText(AuctionSpecialActivity.this,"网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			if (CheckNetWork.isConnect(AuctionSpecialActivity.this)) {
				// page and start advance only while a next page exists. With totalPage 3, pulls
				// request start 10 and then 20; the next pull loads nothing. Only a pull-down
				// resets both to 0.
				if (totalPage > page + 1) {
					page++;
					start += limit;
					getData();
				} else {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							specialList.onRefreshComplete();
						}
					});
					Toast.makeText(AuctionSpecialActivity.this, "全部数据加载完成",Toast.LENGTH_SHORT).show();
				}

			} else {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						specialList.onRefreshComplete();
					}
				});
				Toast.makeText(AuctionSpecialActivity.this,"网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

		}

	}
	

}
