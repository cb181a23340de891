/*
 * Shows one auction lot whose "id" and "type" come from the launching Intent's extras. onCreate
 * registers with EventBus, binds the views and requests the lot from the lot-info URL. initData
 * stores the parsed item in bean, and initLotData fills the views from it. The share, collect and
 * remark handlers do nothing until bean is loaded. Collecting or uncollecting calls its own URL,
 * then reloads the lot and posts an UpdateCollectEvent. A RemarkEvent also triggers a reload, so
 * the labels follow server state.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.ImagePagerAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.Lot2DetailBean;
import com.ixverex.paimai.bean.LotImageBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.RemarkEvent;
import com.ixverex.paimai.event.UpdateCollectEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.gson.Lot2DetailGsonBean;
import com.ixverex.paimai.util.ShareUtil;
import com.ixverex.paimai.widget.AutoScrollViewPager;
import com.ixverex.paimai.widget.CommentDialog;
import com.ixverex.paimai.widget.ExpandableTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍品详情界面
 */
public class Lot2DetailActivity extends BaseActivity implements View.OnClickListener, HttpDataImp{

	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	private LinearLayout back_layout;
	private TextView title;
	private TextView lot;//拍品编号
	private TextView lotName;//拍品名称
	private TextView assets;
	private TextView area;//拍品面积
	private TextView bail;//保证金
	private TextView rate;//利率
	private TextView province;//省
	private TextView address;//详细地址
	private ExpandableTextView expand_describe;//补充说明
	private ExpandableTextView expand_moneyorder;//缴费方式
	private TextView accounts;//保证金账号
	private TextView share;
	private TextView collect;
	private TextView remarks;//备注
	private RelativeLayout accountsLayout;
	private RelativeLayout addressLayout;
	/**
	 * The last lot loaded; null until the first successful reply, then replaced on each reload.
	 */
	private Lot2DetailBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot2deatil);
		// Registering lets onEvent receive remark changes. onDestroy unregisters, so the bus keeps
		// no reference to a destroyed activity.
		EventBus.getDefault().register(this);
		init();
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this for each posted RemarkEvent. Reloading updates the remark label and the
	 * text the remark dialog opens with.
	 */
	public void onEvent(RemarkEvent event) {
		getData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("拍品详情");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("拍品详情");
	}
	
	private void init(){
		share = (TextView) findViewById(R.id.share);share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean==null){//详情未加载
					return;
				}
				String lotLogo = bean.getLogo();
				// The shared link uses the id from the intent extras, not from bean, plus a fixed
				// type of 0 and Config.Dev_NAME.
				String lotId = getIntent().getExtras().getString("id");
				String lotName = bean.getName();
				ShareUtil.showShare(Lot2DetailActivity.this, "http://203.0.113.10/auction/auctionitem.html?id="+lotId+"&type=0&dev_username="+Config.Dev_NAME, lotLogo, lotName, "更多精美拍品，尽在拍卖天下APP");
			}
		});
		collect = (TextView) findViewById(R.id.collect);
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean==null){//详情未加载
					return;
				}
				// A value of 1 means collected; any other value is treated as not collected.
				if(bean.getIsCollect()==1){//判断是否已收藏(已收藏了再点则为取消收藏,未收藏则为收藏)
					delCollect();
				}else{
					collect();
				}
			}
		});
		remarks = (TextView) findViewById(R.id.remarks);
		remarks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean==null){//详情未加载
					return;
				}
				// A non-null remark, even an empty one, opens the dialog with that text to view;
				// null opens it blank for a new remark.
				if(bean.getRemark()!=null){//判断是否已备注(已备注了再点则为查看备注,未备注则新建备注)
					CommentDialog dialog = new CommentDialog(Lot2DetailActivity.this, R.style.dialog, bean.getId(),Config.SpecialType.LOT_TWO,bean.getRemark());
					dialog.show();
				}else{
					CommentDialog dialog = new CommentDialog(Lot2DetailActivity.this, R.style.dialog, bean.getId(),Config.SpecialType.LOT_TWO, null);
					dialog.show();
				}
			}
		});
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(this);
		accountsLayout = (RelativeLayout) findViewById(R.id.accountsLayout);
		accountsLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);title.setText("拍品详情");
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		lot = (TextView) findViewById(R.id.lot);
		lotName = (TextView) findViewById(R.id.lotName);
		assets = (TextView) findViewById(R.id.assets);
		area = (TextView) findViewById(R.id.area);
		bail = (TextView) findViewById(R.id.bail);
		rate = (TextView) findViewById(R.id.rate);
		province = (TextView) findViewById(R.id.province);
		address = (TextView) findViewById(R.id.address);
		expand_describe = (ExpandableTextView) findViewById(R.id.expand_describe);
		expand_moneyorder = (ExpandableTextView) findViewById(R.id.expand_moneyorder);
		accounts = (TextView) findViewById(R.id.accounts);
		viewPager = (AutoScrollViewPager) findViewById(R.id.main_menu_view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.main_menu_indicator);
	}
	
	/**
	 * The id and type are read from the extras on each call, so reloads after collect changes and
	 * remark events send the same request. The reply goes to initData.
	 */
	private void getData(){
		JSONObject params = new JSONObject();
		try {
			params.put("id", getIntent().getExtras().getString("id"));
			params.put("type", getIntent().getExtras().getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, params,Config.LOTINFOURL,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.addressLayout:
			// The full-text screen opens only for a non-empty address; the accounts case below
			// follows the same rule.
			if(bean!=null&&bean.getAddress()!=null&&bean.getAddress().length()!=0){
				Bundle addressBundle = new Bundle();
				addressBundle.putString("detailText", bean.getAddress());
				addressBundle.putString("title", "地址详情");
				startActivity(TextDetailActivity.class,addressBundle);
			}
			break;
		case R.id.accountsLayout:
			if(bean!=null&&bean.getAccounts()!=null&&bean.getAccounts().length()!=0){
				Bundle bundle = new Bundle();
				bundle.putString("detailText", bean.getAccounts());
				bundle.putString("title", "保证金账户详情");
				startActivity(TextDetailActivity.class,bundle);
			}
			break;
		default:
			break;
		}
	}
	
	private void collect(){
		JSONObject params = new JSONObject();
		try {
			params.put("itemAssetsID", bean.getId());
			// The type comes from the intent, as in getData, so the collect request names the same
			// lot type that was loaded.
			params.put("type", getIntent().getExtras().getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, params,Config.COLLECTURL,new CollectImp());
	}
	
	private void delCollect(){
		JSONObject params = new JSONObject();
		try {
			params.put("itemAssetsID", bean.getId());
			params.put("type", getIntent().getExtras().getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, params,Config.DELCOLLECTURL,new DelCollectImp());
	}
	
	class CollectImp implements HttpDataImp{
		@Override
		public void initData(String json) {
			if(json!=null){
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if(bean.isSuccess()){
					// The label changes at once, then getData reloads and sets it again from the
					// server's isCollect.
					collect.setText("取消收藏");
					getData();
					// Posted after each collection change so that subscribers can refresh.
					// delCollect's reply does the same below.
					EventBus.getDefault().post(new UpdateCollectEvent());//通知收藏状态已变化
				}else{
					Toast.makeText(Lot2DetailActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	class DelCollectImp implements HttpDataImp{
		@Override
		public void initData(String json) {
			if(json!=null){
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if(bean.isSuccess()){
					collect.setText("收藏");
					getData();
					EventBus.getDefault().post(new UpdateCollectEvent());//通知收藏状态已变化
				}else{
					Toast.makeText(Lot2DetailActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void initData(String json) {
		if(json!=null){
			Gson gson = new Gson();
			Lot2DetailGsonBean dataBean = gson.fromJson(json, Lot2DetailGsonBean.class);
			if(dataBean.isSuccess()){
				// A failed reply leaves the previous bean and views unchanged.
				bean = dataBean.getData().getItemAssets();
				initLotData();
			}else{
				Toast.makeText(this, ""+dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void initLotData(){
		if(bean!=null){
			// With no images, a one-page gallery is built from the logo, so the pager always gets
			// an adapter. Each reload sets a new adapter and restarts auto-scroll.
			if(bean.getList()!=null&&bean.getList().size()!=0){
				viewPager.setAdapter(new ImagePagerAdapter(this, bean.getList()));
				indicator.setViewPager(viewPager);
				// The interval is in milliseconds, so pages advance every 5 seconds.
				viewPager.setInterval(5000);
				viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
				viewPager.startAutoScroll();
			}else{
				LotImageBean imageBean = new LotImageBean();
				imageBean.setImage(bean.getLogo());
				List<LotImageBean> mList = new ArrayList<LotImageBean>();
				mList.add(imageBean);
				viewPager.setAdapter(new ImagePagerAdapter(this, mList));
				indicator.setViewPager(viewPager);
				viewPager.setInterval(5000);
				viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
				viewPager.startAutoScroll();
			}
			// A zero lot number, bail or rate, and a null or empty string, count as missing and
			// leave the view's current text. After a reload, a field that became empty keeps its
			// old text.
			if(bean.getLotnumber()!=0){
				lot.setText(bean.getLotnumber()+"");
			}
			if(bean.getName()!=null&&bean.getName().length()!=0){
				lotName.setText(bean.getName());
			}
			if(bean.getAssets()!=null&&bean.getAssets().length()!=0){
				assets.setText(bean.getAssets());
			}
			if(bean.getArea()!=null&&bean.getArea().length()!=0){
				area.setText(bean.getArea());
			}
			if(bean.getBail()!=0){
				// Shows the raw double; for example, a bail of 5000 is shown as "5000.0".
				bail.setText(Double.toString(bean.getBail()));
			}
			if(bean.getRate()!=0){
				rate.setText(Double.toString(bean.getRate()));
			}
			if(bean.getProvince()!=null&&bean.getProvince().length()!=0){
				province.setText(bean.getProvince());
			}
			if(bean.getAddress()!=null&&bean.getAddress().length()!=0){
				address.setText(bean.getAddress());
			}
			if(bean.getDescribe()!=null&&bean.getDescribe().length()!=0){
				expand_describe.setText(bean.getDescribe());
			}
			if(bean.getMoneyorder()!=null&&bean.getMoneyorder().length()!=0){
				expand_moneyorder.setText(bean.getMoneyorder());
			}
			if(bean.getAccounts()!=null&&bean.getAccounts().length()!=0){
				accounts.setText(bean.getAccounts());
			}
			// The label shows the action a tap performs: uncollect when isCollect is 1, collect
			// otherwise.
			if(bean.getIsCollect()==1){
				collect.setText("取消收藏");
			}else{
				collect.setText("收藏");
			}
			// Any non-null remark, even an empty one, is labelled as remarked.
			if(bean.getRemark()!=null){
				remarks.setText("已备注");
			}else{
				remarks.setText("备注");
			}
			
		}
	}
	
}
