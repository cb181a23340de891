/*
 * Shows one auction lot's details. onCreate inflates the layout, registers with EventBus, binds
 * views in init, and then requests the lot using the intent's "id" and "type" extras. The reply
 * arrives in initData, which stores the parsed item in dataBean and fills the image pager and text
 * fields through initLotData. dataBean is the shared state every click handler reads, and each
 * handler returns early or does nothing while it is still null. Collecting, removing a collect and
 * a RemarkEvent all call getData again, so the screen is redrawn from a fresh server reply.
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
import com.ixverex.paimai.bean.Lot1DetailBean;
import com.ixverex.paimai.bean.LotImageBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.RemarkEvent;
import com.ixverex.paimai.event.UpdateCollectEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.gson.Lot1DetailGsonBean;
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
 *
 * @description: 拍品详情页面
 *
 */

public class LotDetailActivity extends BaseActivity implements View.OnClickListener,HttpDataImp{

	/**
	 * Null until the first successful load, then replaced as a whole on every reload.
	 */
	private Lot1DetailBean dataBean;
	private TextView lot;
	private TextView lotName;
	private TextView lotAuthor;
	private TextView lotYear;
	private TextView lotSize;
	private TextView lotEvaluation;
	private TextView lotTransaction;
	private TextView lotMaterial;
	private TextView lotPrinting;
	private TextView lotStyles;
	private TextView lotTexture;
	private TextView lotScale;
	private RelativeLayout printingLayout;
	private RelativeLayout stylesLayout;
	private ExpandableTextView expand_text_view;
	private TextView title;
	private LinearLayout back_layout;
	private TextView share,collect,remarks;
	private CirclePageIndicator indicator;
	private AutoScrollViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lotdetail);
		// Paired with unregister in onDestroy, so the bus stops delivering events to this activity
		// once it is destroyed.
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
	 * EventBus delivers posted RemarkEvents to this method through its onEvent name. A remark
	 * saved in the dialog leads to a full reload, so the remarks label can switch to its saved
	 * state.
	 */
	public void onEvent(RemarkEvent event) {
		getData();
	}
	
	/**
	 * The page name ended here matches the one started in onResume, so the analytics calls for
	 * this screen come in start and end pairs.
	 */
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

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout. The click
	 * handlers attached here read dataBean when tapped, not when bound.
	 */
	private void init() {
		share = (TextView) findViewById(R.id.share);
		share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing to share, collect or remark on until the details have loaded.
				if (dataBean == null) {
					return;
				}
				String lotLogo = dataBean.getLogo();
				// The lot id comes from the launching intent rather than from dataBean. It goes
				// into the shared link together with the lot's logo and name.
				String lotId = getIntent().getExtras().getString("id");
				String lotName = dataBean.getName();
				ShareUtil.showShare(LotDetailActivity.this, "http://203.0.113.10/auction/auctionitem.html?id="+lotId+"&type=1&dev_username="+Config.Dev_NAME, lotLogo, lotName, "更多精美拍品，尽在拍卖天下APP");
			}
		});
		collect =(TextView) findViewById(R.id.collect);
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dataBean == null) {
					return;
				}
				//未收藏、进行收藏操作；已收藏、进行删除操作
				if (dataBean.getIsCollect()==1) {
					delCollect();
				}else {
					collect();
				}
			}
		});
		remarks = (TextView) findViewById(R.id.remarks);
		remarks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (dataBean == null) {
					return;
				}
				// An existing remark is handed to the dialog. When there is no remark yet, null is
				// passed.
				if (dataBean.getRemark()!=null) {
					CommentDialog dialog = new CommentDialog(LotDetailActivity.this , R.style.dialog, dataBean.getId(),Config.SpecialType.LOT_ONE,dataBean.getRemark());
					dialog.show();
				}else {
					CommentDialog dialog = new CommentDialog(LotDetailActivity.this , R.style.dialog, dataBean.getId(),Config.SpecialType.LOT_ONE,null);
					dialog.show();
				}
			}
		});
		// Both detail rows are routed to this activity's onClick, which opens the full text only
		// when there is some to show.
		printingLayout = (RelativeLayout) findViewById(R.id.printingLayout);
		printingLayout.setOnClickListener(this);
		stylesLayout = (RelativeLayout) findViewById(R.id.stylesLayout);
		stylesLayout.setOnClickListener(this);

		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
		title = (TextView) findViewById(R.id.title);
		title.setText("拍品详情");
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		lot = (TextView) findViewById(R.id.lot);
		lotName = (TextView) findViewById(R.id.lotName);
		lotAuthor = (TextView) findViewById(R.id.lotAuthor);
		lotYear = (TextView) findViewById(R.id.lotYear);
		lotSize = (TextView) findViewById(R.id.lotSize);
		lotEvaluation = (TextView) findViewById(R.id.lotEvaluation);
		lotTransaction = (TextView) findViewById(R.id.lotTransaction);
		lotMaterial = (TextView) findViewById(R.id.lotMaterial);
		lotPrinting = (TextView) findViewById(R.id.lotPrinting);
		lotStyles = (TextView) findViewById(R.id.lotStyles);
		lotTexture = (TextView) findViewById(R.id.lotTexture);
		lotScale = (TextView) findViewById(R.id.lotScale);

		viewPager = (AutoScrollViewPager) findViewById(R.id.main_menu_view_pager);
	    indicator = (CirclePageIndicator) findViewById(R.id.main_menu_indicator);
	}
	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.printingLayout:
			// The detail screen opens only for loaded, non-empty text. Details not yet loaded, or
			// a null or empty value, make the tap do nothing.
			if (dataBean != null && dataBean.getBell()!=null&&dataBean.getBell().length()!=0) {
				Bundle b = new Bundle();
				b.putString("detailText", dataBean.getBell());
				b.putString("title", "铃印详情");
				startActivity(TextDetailActivity.class, b);
			}
			break;
		case R.id.stylesLayout:
			if (dataBean != null && dataBean.getStyle()!=null&&dataBean.getStyle().length()!=0) {
				Bundle b = new Bundle();
				b.putString("detailText", dataBean.getStyle());
				b.putString("title", "款式详情");
				startActivity(TextDetailActivity.class, b);
			}
			break;
		default:
			break;
		}
	}
	
	//收藏功能
	private void collect () {
		// Sends the lot's id from dataBean together with the intent's "type" extra, and
		// Bundle.getInt yields 0 when that extra is absent. A JSON error is only printed and the
		// request is still sent. CollectImp handles the reply.
		JSONObject o= new JSONObject();
		try {
			o.put("itemAssetsID", dataBean.getId());
			o.put("type", getIntent().getExtras().getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.COLLECTURL, new CollectImp());
	}
	
	//取消收藏功能
	private void delCollect () {
		// Builds the same request body as collect but sends it to the delete endpoint, and
		// DelCollectImp handles the reply.
		JSONObject o= new JSONObject();
		try {
			o.put("itemAssetsID", dataBean.getId());
			o.put("type", getIntent().getExtras().getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.DELCOLLECTURL, new DelCollectImp());
	}
	
    /**
     * Requires the launching intent to carry extras, because getExtras() is dereferenced directly.
     * "id" is read as a String and "type" as an int. This activity is passed as the callback, so
     * the reply lands in initData.
     */
    private void getData() {
    	
		JSONObject o= new JSONObject();
		try {
			o.put("id", getIntent().getExtras().getString("id"));
			o.put("type",getIntent().getExtras().getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(this, o, Config.LOTINFOURL, this);
	}

	/**
	 * A null reply is ignored without any message, which leaves the earlier dataBean and screen
	 * content in place.
	 */
	@Override
	public void initData(String json) {
		if (json != null) {
			Gson gson = new Gson();
			Lot1DetailGsonBean bean = gson.fromJson(json, Lot1DetailGsonBean.class);
			if (bean.isSuccess()) {
				dataBean = bean.getData().getItemAssets();
				initLotData();
			} else {
				// Concatenating with an empty string forces a String, so a null message shows as
				// the text "null".
				Toast.makeText(this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * Text fields are set only for non-empty or non-zero values. A field that is blank in the
	 * reply keeps whatever text it already had, from the layout or from an earlier load.
	 */
	private void initLotData() {
		if (dataBean != null) {
			// When the image list is null or empty, the else branch wraps the logo in a one-item
			// list, so the pager always gets at least one page.
			if (dataBean.getList() != null && dataBean.getList().size()!=0) {
				viewPager.setAdapter(new ImagePagerAdapter(this , dataBean.getList()));
				indicator.setViewPager(viewPager);
				// The pager advances every 5000 ms, which is every five seconds.
				viewPager.setInterval(5000);
		        viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		        viewPager.startAutoScroll();
			} else {
				LotImageBean imageBean = new LotImageBean();
				imageBean.setImage(dataBean.getLogo());
				List<LotImageBean> mList = new ArrayList<LotImageBean>();
				mList.add(imageBean);
				viewPager.setAdapter(new ImagePagerAdapter(this , mList));
		        indicator.setViewPager(viewPager);
		        viewPager.setInterval(5000);
		        viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		        viewPager.startAutoScroll();
			}
			// A lot number of 0 counts as absent and is not shown.
			if (dataBean.getLotnumber()!=0) {
				lot.setText(""+dataBean.getLotnumber());
			}
			if (dataBean.getName()!=null &&dataBean.getName().length()!=0) {
				lotName.setText(dataBean.getName());
			}
			if (dataBean.getAuthor()!=null && dataBean.getAuthor().length()!=0) {
				lotAuthor.setText(dataBean.getAuthor());
			}
			if (dataBean.getDecade()!=null && dataBean.getDecade().length()!=0) {
				lotYear.setText(dataBean.getDecade());
			}
			if (dataBean.getSize()!=null && dataBean.getSize().length()!=0) {
				lotSize.setText(dataBean.getSize());
			}
			// Double.toString always adds a decimal part, so a rate of 12000 shows as "12000.0".
			// Zero counts as no value.
			if (dataBean.getRate()!=0) {
				lotEvaluation.setText(Double.toString(dataBean.getRate()));
			}
			if (dataBean.getPrice()!=0) {
				lotTransaction.setText(Double.toString(dataBean.getPrice()));
			}
			if (dataBean.getMaterial()!=null && dataBean.getMaterial().length()!=0) {
				lotMaterial.setText(dataBean.getMaterial());
			}
			if (dataBean.getBell()!=null && dataBean.getBell().length()!=0) {
				lotPrinting.setText(dataBean.getBell());
			}
			if (dataBean.getStyle()!=null && dataBean.getStyle().length()!=0) {
				lotStyles.setText(dataBean.getStyle());
			}
			if (dataBean.getTexture()!=null && dataBean.getTexture().length()!=0) {
				lotTexture.setText(dataBean.getTexture());
			}
			if (dataBean.getWeight()!=null && dataBean.getWeight().length()!=0) {
				lotScale.setText(dataBean.getWeight());
			}
			if (dataBean.getDescribe()!=null && dataBean.getDescribe().length()!=0) {
				expand_text_view.setText(dataBean.getDescribe());
			}
			// Only the value 1 counts as collected, and any other value shows the collect label.
			// This matches the toggle in the collect button's handler.
			if (dataBean.getIsCollect()==1) {
				collect.setText("取消收藏");
			} else {
				collect.setText("收藏");
			}
			// Any non-null remark counts as saved, even an empty one.
			if (dataBean.getRemark()!=null) {
				remarks.setText("已备注");
			} else {
				remarks.setText("备注");
			}
		}
	}
	
	/**
	 * Handles the reply to a collect request. As an inner class it can update this activity's
	 * label and reload the lot.
	 */
	class CollectImp implements HttpDataImp {

		@Override
		public void initData(String json) {
			if (json != null) {
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if (bean.isSuccess()) {
					// The label changes right away, before the reload started by getData brings
					// back the new state.
					collect.setText("取消收藏");
					getData();
					// Tells other EventBus subscribers that the lot's collect state has changed.
					EventBus.getDefault().post(new UpdateCollectEvent());
				}else {
					Toast.makeText(LotDetailActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Mirrors CollectImp for the delete request and sets the label back to the collect state.
	 */
	class DelCollectImp implements HttpDataImp {

		@Override
		public void initData(String json) {
			if (json != null) {
				Gson gson = new Gson();
				BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
				if (bean.isSuccess()) {
					collect.setText("收藏");
					getData();
					EventBus.getDefault().post(new UpdateCollectEvent());
				}else {
					Toast.makeText(LotDetailActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
