/*
 * Shows a list of SpecialItemBean as common_listview_item rows, with a title, a description, a
 * session date, a read count and a logo image. The adapter keeps the caller's list by reference.
 * getListData, addAllList, addNewsItem and removeAll all read or change that same list. None of
 * them refreshes the view, so callers call notifyDataSetChanged afterwards. getView reuses
 * recycled rows through a tag holder and resets every field on each bind.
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
import com.ixverex.paimai.bean.SpecialItemBean;

import java.util.List;

public class AuctionSpecialAdapter extends BaseAdapter{

	private List<SpecialItemBean> mylist;
	private LayoutInflater inflater;
	
	public AuctionSpecialAdapter (Context context,List<SpecialItemBean> list) {
		mylist = list;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// The constructor's list must be non-null, since size() is called directly.
		return mylist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mylist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialItemBean bean = mylist.get(position);
		ViewHodler viewHodler;
		if(convertView == null){
			// Passing the parent with false applies its layout params without attaching the row;
			// the ListView attaches it.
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
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Each field is written on both branches, so a recycled row never keeps the earlier item's
		// text.
		if(bean.getName() != null && bean.getName().length() != 0){
			viewHodler.titleTextView.setText(bean.getName());
		}else{
			viewHodler.titleTextView.setText("");
		}
		if(bean.getAuctionSessionDate() != null && bean.getAuctionSessionDate().length() != 0){
			viewHodler.timeTextView.setText(bean.getAuctionSessionDate());
		}else{
			viewHodler.timeTextView.setText("");
		}
		// A read count of 12 shows "12", while 0 takes the else branch and shows "0".
		if(bean.getReadCount() != 0){
			viewHodler.readCountTextView.setText(bean.getReadCount()+"");
		}else{
			viewHodler.readCountTextView.setText("0");
		}
		if(bean.getLogo() != null && bean.getLogo().length() != 0){
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(), viewHodler.image,AuctionApplication.getOptions());
		}else{
			// A recycled row drops the earlier item's picture.
			AuctionApplication.getImageLoader().cancelDisplayTask(viewHodler.image);
			viewHodler.image.setImageResource(R.drawable.big_default_pic);
		}
		if(bean.getDescribe() != null && bean.getDescribe().length() != 0){
			viewHodler.contentTextView.setText(bean.getDescribe());
		}else{
			viewHodler.contentTextView.setText("");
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
	public List<SpecialItemBean> getListData() {
		// Returns the live list, so changes made through it also change what the adapter shows.
		return mylist;
	}

	/*
	 * 在mylist后加入集合
	 */
	public void addAllList(List<SpecialItemBean> list){
		// Appends in order after the current items, as paging in more results needs.
		mylist.addAll(list);
	}
	
	/*
	 *加入一个对象
	 */
	public void addNewsItem(SpecialItemBean bean) {
		mylist.add(bean);
		
	}
	public void removeAll() {
		// Passing the list to its own removeAll removes every element, emptying it in place while
		// adapter and caller still share one list object.
		mylist.removeAll(mylist);
		
	}
	 
}
