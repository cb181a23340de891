/*
 * Shows a user's remarks on lots, one row each with lot number, name, price, remark text and logo,
 * and lets each row be deleted or opened. Tapping the row starts LotDetailActivity or
 * Lot2DetailActivity, chosen by the bean's type, with the bean's id and type as extras. Delete
 * sends the bean's id and type to the remark-delete URL through HttpTool; DelRemarkImp parses the
 * reply, shows a toast and on success posts a DelRemarkEvent. The adapter never removes the row
 * itself; other code has to react to the event and reload the list.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.RemarkBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.DelRemarkEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.ui.Lot2DetailActivity;
import com.ixverex.paimai.ui.LotDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 适配器，显示备注列表
 */
public class RemarkAdapter extends BaseAdapter {
	/**
	 * 视图集合
	 */
	private List<RemarkBean> mylist;
	/**
	 * Kept for starting activities, making toasts and sending network requests from row click
	 * handlers.
	 */
	private Context context;
	/**
	 * 布局装载器对象
	 */
	private LayoutInflater inflater;

	/**
	 * @param context
	 *            上下文对象
	 * @param list
	 *            数据
	 */
	public RemarkAdapter(Context context, List<RemarkBean> list) {
		this.context = context;
		mylist = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 指定集合长度
	 */
	public int getCount() {
		return mylist.size();
	}

	/**
	 * 集合对象
	 */
	public Object getItem(int position) {
		return mylist.get(position);
	}

	/**
	 * 集合id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder in the tag, and listeners are set again on each
	 * bind so that they capture the bean for the current position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final RemarkBean bean = mylist.get(position);
		ViewHolder viewHodler = null;
		// 重用convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remark_item, parent, false);
			viewHodler = new ViewHolder();
			viewHodler.image = (ImageView) convertView.findViewById(R.id.logo);
			viewHodler.lot = (TextView) convertView.findViewById(R.id.lotNum);
			viewHodler.lotName = (TextView) convertView
					.findViewById(R.id.lotName);
			viewHodler.lotPrice = (TextView) convertView
					.findViewById(R.id.lotRate);
			viewHodler.lotRemark = (TextView) convertView
					.findViewById(R.id.lotRemark);
			viewHodler.del = (Button) convertView.findViewById(R.id.del);
			viewHodler.lotLayout = (RelativeLayout) convertView
					.findViewById(R.id.lotLayout);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// The lot number is shown without a null check, so a null value shows as "lot:null".
		viewHodler.lot.setText("lot:" + bean.getLotnumber());
		if ((bean.getName() != null) && (bean.getName().length() != 0)) {
			viewHodler.lotName.setText("名称:" + bean.getName());
		} else {
			viewHodler.lotName.setText("");
		}
		// Double.toString gives the full double form, so a rate of 1200 shows as "¥ 1200.0".
		viewHodler.lotPrice.setText("¥ " + Double.toString(bean.getRate()));
		// A null remark shows as "备注:null" because it is joined to the label without a check.
		viewHodler.lotRemark.setText("备注:" + bean.getRemark());
		// 删除备注
		viewHodler.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delRemark(bean);
			}
		});
		// 跳到详情界面
		viewHodler.lotLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the two known lot types open a screen; a row of any other type ignores the
				// tap.
				if (bean.getType() == Config.SpecialType.LOT_ONE) {
					Intent intent = new Intent(context, LotDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					bundle.putInt("type", bean.getType());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (bean.getType() == Config.SpecialType.LOT_TWO) {
					Intent intent = new Intent(context,
							Lot2DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					bundle.putInt("type", bean.getType());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		// 显示图片
		if ((bean.getLogo() != null) && (bean.getLogo().length() != 0)) {
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(),
					viewHodler.image, AuctionApplication.getOptions());
		} else {
			// A recycled row drops the earlier lot's picture.
			AuctionApplication.getImageLoader().cancelDisplayTask(viewHodler.image);
			viewHodler.image.setImageResource(R.drawable.big_default_pic);
		}
		return convertView;
	}

	/**
	 * 获取数据
	 * 
	 * @return List<RemarkBean> 备注集合
	 */
	public List<RemarkBean> getListData() {
		return mylist;
	}

	/**
	 * 添加remark集合
	 * 
	 * @param list
	 */
	public void addAllList(List<RemarkBean> list) {
		mylist.addAll(list);
	}

	/**
	 * 
	 * 描述：添加一条RemarkItem对象的情况
	 * 
	 * @param bean
	 *            RemarkBean对象
	 */
	public void addNewsItem(RemarkBean bean) {
		mylist.add(bean);
	}

	/**
	 * 描述：移除全部
	 */
	public void removeAll() {
		mylist.removeAll(mylist);
	}

	/**
	 * 
	 * 描述：删除备注
	 * 
	 * @param bean
	 *            备注的bean对象
	 */
	private void delRemark(RemarkBean bean) {
		JSONObject params = new JSONObject();
		// If putting a value fails, the trace is printed and the request is still sent with
		// whatever params were added.
		try {
			params.put("itemAssetsID", bean.getId());
			params.put("type", bean.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 执行网络请求
		HttpTool.requestData(context, params, Config.DELREMARKURL,
				new DelRemarkImp());
	}

	/**
	 * 
	 * 删除备注的处理
	 */
	class DelRemarkImp implements HttpDataImp {
		/**
		 * 初始化数据
		 */
		@Override
		public void initData(String jsonData) {
			// A null reply is ignored with no toast and no event.
			if (jsonData != null) {
				// Json解析器
				Gson gson = new Gson();
				// 解析
				BaseGsonBean bean = gson.fromJson(jsonData,
						BaseGsonBean.class);
				// Gson builds the bean from the reply; a reply that parses to null would fail on
				// this call.
				if (bean.isSuccess()) {
					Toast.makeText(context, "删除备注成功", Toast.LENGTH_SHORT).show();
					// 删除备注成功，通知更新数据
					EventBus.getDefault().post(new DelRemarkEvent());
				} else {
					// Prefixing "" turns a null message into the text "null" instead of failing.
					Toast.makeText(context, "" + bean.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Holds the views of one remark row so they are looked up only once per inflated row.
	 */
	static class ViewHolder {
		public ImageView image;
		public TextView lot;
		public TextView lotName;
		public TextView lotPrice;
		public TextView lotRemark;
		public Button del;
		public RelativeLayout lotLayout;
	}
}
