/*
 * Binds a list of recommended items to rows of the common list item layout, one row per bean,
 * showing title, description, date, read count and a logo. getView reuses rows through a
 * ViewHolder kept in the row's tag, and it resets every field on each bind so a recycled row keeps
 * nothing from its previous item. The add and remove methods change the list passed to the
 * constructor in place and do not call notifyDataSetChanged, so callers must do that afterwards.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.bean.RecommendItemBean;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
	/**
	 * 视图集合
	 */
	private List<RecommendItemBean> mylist;

	/**
	 * 布局装载器对象
	 */
	private LayoutInflater inflater;

	/**
	 * 
	 * @param context
	 *            上下文对象
	 */
	public RecommendListAdapter(Context context, List<RecommendItemBean> mylist) {
		this.mylist = mylist;
		// The inflater is created once here and reused for every new row in getView.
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
		// The row position doubles as the id, so ids are not stable when items are added or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RecommendItemBean bean = mylist.get(position);
		ViewHolder viewHodler = null;
		// 重用convertView
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout params to the
			// row without attaching it, since the list attaches it itself.
			convertView = inflater.inflate(R.layout.common_listview_item,
					parent, false);
			viewHodler = new ViewHolder();
			viewHodler.image = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHodler.titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			viewHodler.contentTextView = (TextView) convertView
					.findViewById(R.id.content);
			viewHodler.timeTextView = (TextView) convertView
					.findViewById(R.id.time);
			viewHodler.readCountTextView = (TextView) convertView
					.findViewById(R.id.views);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		// Each field gets a value in both branches; without the empty-string branch a reused row
		// would show the previous item's text.
		if ((bean.getName() != null) && (bean.getName().length() != 0)) {
			viewHodler.titleTextView.setText(bean.getName());
		} else {
			viewHodler.titleTextView.setText("");
		}
		if ((bean.getDescription() != null)
				&& (bean.getDescription().length() != 0)) {
			viewHodler.contentTextView.setText(bean.getDescription());
		} else {
			viewHodler.contentTextView.setText("");
		}
		if ((bean.getReadCount() != null)
				&& (bean.getReadCount().length() != 0)) {
			viewHodler.readCountTextView.setText(bean.getReadCount());
		} else {
			// A missing or empty read count shows "0" rather than a blank field.
			viewHodler.readCountTextView.setText("0");
		}
		if ((bean.getCreateDate() != null)
				&& (bean.getCreateDate().length() != 0)) {
			viewHodler.timeTextView.setText(bean.getCreateDate());
		} else {
			viewHodler.timeTextView.setText("");
		}
		// The logo is only requested when the URL is non-null and non-empty; otherwise a reused
		// row drops the earlier row's picture.
		if ((bean.getLogo() != null) && (bean.getLogo().length() != 0)) {
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(),
					viewHodler.image, AuctionApplication.getOptions());
		} else {
			AuctionApplication.getImageLoader().cancelDisplayTask(viewHodler.image);
			viewHodler.image.setImageResource(R.drawable.big_default_pic);
		}
		return convertView;
	}

	/**
	 * Returns the adapter's own list field, so changes made through it change what the rows show.
	 */
	public List<RecommendItemBean> getListData() {
		return mylist;
	}

	public void addAllList(List<RecommendItemBean> list) {
		mylist.addAll(list);
	}

	public void addNewsItem(RecommendItemBean bean) {
		mylist.add(bean);
	}

	public void removeAll() {
		// Removing the list from itself removes every element, leaving it empty.
		mylist.removeAll(mylist);
	}

	static class ViewHolder {
		public ImageView image;
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView timeTextView;
		public TextView readCountTextView;
	}
}
