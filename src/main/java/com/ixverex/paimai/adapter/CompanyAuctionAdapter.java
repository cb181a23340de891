/*
 * Shows a list of AuctionItemBean as common_listview_item rows, with a name, a description, a read
 * count, a creation date and a logo. The adapter holds the caller's list by reference, and its
 * list helpers change that list directly. Callers must call notifyDataSetChanged for the ListView
 * to pick up those changes. Rows are recycled through a tag holder, so findViewById runs only once
 * per inflated row.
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
import com.ixverex.paimai.bean.AuctionItemBean;

import java.util.List;

public class CompanyAuctionAdapter extends BaseAdapter{

	private List<AuctionItemBean> mylist;
	private LayoutInflater inflater;
	
	public CompanyAuctionAdapter (Context context,List<AuctionItemBean> list) {
		mylist = list;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// Requires a non-null list, since size() is called directly.
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuctionItemBean bean = mylist.get(position);
		ViewHodler viewHodler;
		if(convertView == null){
			// The parent is passed with false so its layout params apply while the ListView does
			// the attaching.
			convertView = inflater.inflate(R.layout.common_listview_item, parent, false);
			viewHodler = new ViewHodler();
			viewHodler.image = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHodler.titleTextView = (TextView) convertView.findViewById(R.id.title);
			viewHodler.contentTextView = (TextView) convertView.findViewById(R.id.content);
			viewHodler.timeTextView = (TextView) convertView.findViewById(R.id.time);
			viewHodler.readCountTextView = (TextView) convertView.findViewById(R.id.views);
			convertView.setTag(viewHodler);
		}
		else {
			// A reused row arrives with the views of the item it showed before.
			viewHodler = (ViewHodler) convertView.getTag();
		}
		if(bean.getName() != null && bean.getName().length() != 0){
			viewHodler.titleTextView.setText(bean.getName());
		}
		if(bean.getDescription() != null && bean.getDescription().length() != 0){
			viewHodler.contentTextView.setText(bean.getDescription());
		}
		// The read count is a string copied as is. For example "35" shows "35", while null or ""
		// shows "0".
		if(bean.getReadCount() != null && bean.getReadCount().length() != 0){
			viewHodler.readCountTextView.setText(bean.getReadCount());
		}else{
			viewHodler.readCountTextView.setText("0");
		}
		if(bean.getCreateDate() != null && bean.getCreateDate().length() != 0){
			viewHodler.timeTextView.setText(bean.getCreateDate());
		}
		if(bean.getLogo() != null && bean.getLogo().length() != 0){
			// The logo URL goes to the shared image loader with the application-wide display
			// options.
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(), viewHodler.image,AuctionApplication.getOptions());
		}
		return convertView;
	}
	static class ViewHodler{
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView timeTextView;
		public TextView readCountTextView;
		public ImageView image;
	}
	
	/**
	 * 得到总的listData数据
	 */
	public List<AuctionItemBean> getListData() {
		// Returns the same list the adapter draws from, not a copy.
		return mylist;
	}

	/*
	 * 在mylist后加入集合
	 */
	public void addAllList(List<AuctionItemBean> list){
		// Adds the new items after the existing ones, keeping their order.
		mylist.addAll(list);
	}
	
	/*
	 *加入一个对象
	 */
	public void addNewsItem(AuctionItemBean bean) {
		mylist.add(bean);
		
	}
	public void removeAll() {
		// Removing the list from itself empties it in place, so any other holder of this list sees
		// it empty too.
		mylist.removeAll(mylist);
		
	}
	 
}
