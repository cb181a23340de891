/*
 * Lists the auctions a user has set reminders for, each row showing name, description, start time
 * and logo with a delete button. getView recycles rows through a ViewHolder in the tag and resets
 * each field on every bind. Delete sends the auction id to the reminder-delete URL via HttpTool;
 * DelRemindImp parses the reply into a BaseGsonBean, shows a toast and on success posts a
 * RemindEvent. The row is not removed here, so a subscriber to that event must reload the data and
 * notify the adapter.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.RemindItemBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.RemindEvent;
import com.ixverex.paimai.gson.BaseGsonBean;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 拍卖会提醒适配器
 */
public class RemindAdapter extends BaseAdapter {
	/**
	 * 视图结合
	 */
	private List<RemindItemBean> mylist;
	/**
	 * 布局装载器
	 */
	private LayoutInflater inflater;
	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * @param context
	 *            上下文对象
	 * @param mylist
	 *            数据源
	 */
	public RemindAdapter(Context context, List<RemindItemBean> mylist) {
		this.mylist = mylist;
		inflater = LayoutInflater.from(context);
		// Kept so the delete request and its toasts can run from the row's click handler.
		this.context = context;
	}

	/**
	 * 指定集合长度
	 */
	public int getCount() {
		return mylist.size();
	}

	/**
	 * 指定集合对象
	 */
	public Object getItem(int position) {
		return mylist.get(position);
	}

	/**
	 * 指定集合的id
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is final so the delete listener below can capture it.
		final RemindItemBean bean = mylist.get(position);
		ViewHolder viewHodler = null;
		// 重用convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remind_item, parent, false);
			viewHodler = new ViewHolder();
			viewHodler.logo = (ImageView) convertView.findViewById(R.id.logo);
			viewHodler.titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			viewHodler.contentTextView = (TextView) convertView
					.findViewById(R.id.content);
			viewHodler.time = (TextView) convertView
					.findViewById(R.id.time);
			viewHodler.del = (Button) convertView.findViewById(R.id.del);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}// 设置数据
		if ((bean.getName() != null) && (bean.getName().length() != 0)) {
			viewHodler.titleTextView.setText(bean.getName());
		} else {
			viewHodler.titleTextView.setText("");
		}
		if ((bean.getDescribe() != null) && (bean.getDescribe().length() != 0)) {
			viewHodler.contentTextView.setText(bean.getDescribe());
		} else {
			viewHodler.contentTextView.setText("");
		}
		// Start time is shown as the raw string from the bean, with no formatting.
		if ((bean.getAuctionStartTime() != null) && (bean.getAuctionStartTime().length() != 0)) {
			viewHodler.time.setText(bean.getAuctionStartTime());
		} else {
			viewHodler.time.setText("");
		}
		// Set on every bind so a recycled row deletes its current reminder, not the one it showed
		// before.
		viewHodler.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				delRemind(bean.getId());
			}
		});
		if ((bean.getLogo() != null) && (bean.getLogo().length() != 0)) {
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(), viewHodler.logo,
					AuctionApplication.getOptions());
		} else {
			// A recycled row drops the earlier reminder's picture.
			AuctionApplication.getImageLoader().cancelDisplayTask(viewHodler.logo);
			// The default picture replaces any logo left on a recycled row.
			viewHodler.logo.setImageResource(R.drawable.big_default_pic);
		}
		return convertView;
	}

	/**
	 * 获取数据
	 * 
	 * @return List<RemindItemBean> 提醒集合
	 */
	public List<RemindItemBean> getListData() {
		return mylist;
	}

	/**
	 * 添加提醒集合
	 * 
	 * @param list
	 */
	public void addAllList(List<RemindItemBean> list) {
		mylist.addAll(list);
	}

	/**
	 * 
	 * 描述：添加一条RemindItem对象的情况
	 * 
	 * @param bean
	 *            RemindItemBean对象
	 */
	public void addNewsItem(RemindItemBean bean) {
		mylist.add(bean);
	}

	/**
	 * 描述：移除全部
	 */
	public void removeAll() {
		mylist.removeAll(mylist);
	}

	/**
	 * 描述：删除提醒的拍卖会
	 * 
	 * @param id
	 *            bean的id
	 */
	private void delRemind(String id) {
		JSONObject params = new JSONObject();
		// On a JSONException the trace is printed and the request still goes out, possibly without
		// auctionID.
		try {
			params.put("auctionID", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 执行网络请求
		HttpTool.requestData(context, params, Config.DELREMINDURL,
				new DelRemindImp());
	}

	/**
	 * 
	 * 删除提醒的Imp事件
	 */
	class DelRemindImp implements HttpDataImp {
		/**
		 * 初始化数据
		 */
		@Override
		public void initData(String jsonData) {
			if (jsonData != null) {
				// Json解析器
				Gson gson = new Gson();
				// 解析
				BaseGsonBean bean = gson.fromJson(jsonData, BaseGsonBean.class);
				// A success flag of false shows the server's message; prefixing "" turns a null
				// message into "null".
				if (bean.isSuccess()) {
					Toast.makeText(context, "删除提醒成功", Toast.LENGTH_SHORT).show();
					// 删除提醒成功，通知更新数据
					EventBus.getDefault().post(new RemindEvent());
				} else {
					Toast.makeText(context, "" + bean.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Caches the row views; private fields are still reachable here because the holder is nested
	 * in this adapter.
	 */
	static class ViewHolder {
		private ImageView logo;
		private TextView titleTextView;
		private TextView contentTextView;
		private TextView time;
		private Button del;
	}
}
