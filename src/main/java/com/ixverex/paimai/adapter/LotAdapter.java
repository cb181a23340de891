/*
 * Shows a list of LotItemBean as lotitem rows, with an icon, a lot number, a name and a price. The
 * caller's list is kept by reference, and the add and clear helpers change it without refreshing.
 * Callers therefore call notifyDataSetChanged after using them. Recycled rows keep their views in
 * a tag holder, and each bind resets every view, including the icon when there is no logo.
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
import com.ixverex.paimai.bean.LotItemBean;

import java.util.List;

public class LotAdapter extends BaseAdapter{

	private List<LotItemBean> mylist;
	private LayoutInflater inflater;
	
	public LotAdapter (Context context,List<LotItemBean> list) {
		mylist = list;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it directly.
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
		LotItemBean bean = mylist.get(position);
		ViewHodler viewHodler;
		if(convertView == null){
			// Passing the parent with false gives the row the ListView's layout params while
			// leaving the attaching to the ListView.
			convertView = inflater.inflate(R.layout.lotitem, parent, false);
			viewHodler = new ViewHodler();
			viewHodler.image = (ImageView) convertView.findViewById(R.id.icon);
			viewHodler.lot = (TextView) convertView.findViewById(R.id.lot);
			viewHodler.lotName = (TextView) convertView.findViewById(R.id.lotName);
			viewHodler.lotPrice = (TextView) convertView.findViewById(R.id.lotPrice);
			convertView.setTag(viewHodler);
		}
		else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Always set, with no null check. For example, lot number 12 shows "lot:12".
		viewHodler.lot.setText("lot:"+bean.getLotnumber());
		if(bean.getName() != null && bean.getName().length() != 0){
			// A non-empty name is shown after a fixed label, and an empty name clears the view.
			viewHodler.lotName.setText("名称:"+bean.getName());
		}else{
			viewHodler.lotName.setText("");
		}
		// Double.toString keeps the decimal part, so a rate of 1500 shows "¥ 1500.0".
		viewHodler.lotPrice.setText("¥ "+Double.toString(bean.getRate()));
		if(bean.getLogo() != null && bean.getLogo().length() != 0){
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(), viewHodler.image,AuctionApplication.getOptions());
		}else{
			// A recycled row drops the earlier lot's picture.
			AuctionApplication.getImageLoader().cancelDisplayTask(viewHodler.image);
			viewHodler.image.setImageResource(R.drawable.big_default_pic);
		}
		return convertView;
	}
	static class ViewHodler{
		public ImageView image;
		public TextView lot;
		public TextView lotName;
		public TextView lotPrice;
	}
	
	/**
	 * 得到总的listData数据
	 */
	public List<LotItemBean> getListData() {
		// Returns the shared backing list itself.
		return mylist;
	}

	/*
	 * 在mylist后加入集合
	 */
	public void addAllList(List<LotItemBean> list){
		// Appends in the given order after the current lots.
		mylist.addAll(list);
	}
	
	/*
	 *加入一个对象
	 */
	public void addNewsItem(LotItemBean bean) {
		mylist.add(bean);
		
	}
	public void removeAll() {
		// Passing the list to its own removeAll removes every element and empties it in place.
		mylist.removeAll(mylist);
		
	}
	 
}
