/*
 * Binds subscription categories to rows with a name, description and round icon, reusing rows
 * through a ViewHolder kept in the tag. Each bind resets every field, using an empty string or the
 * default icon when a value is missing, so recycled rows carry nothing over. getCount treats a
 * null list as empty, and the add and remove methods change the constructor's list in place
 * without notifying the list view.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.bean.SubItemBean;
import com.ixverex.paimai.widget.CircleImageView;

import java.util.List;

public class SubAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	
	private List<SubItemBean> list;
	
	public SubAdapter(Context context ,List<SubItemBean> list){
		mInflater = LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so getView is never called in that case.
		return list!=null&&list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			// Inflating with a null root means the layout's own root layout params are not applied
			// from the XML.
			convertView=mInflater.inflate(R.layout.subitem, null);
			holder.name=(TextView) convertView.findViewById(R.id.typename);
			holder.typeIcon=(CircleImageView) convertView.findViewById(R.id.typeIcon);
			holder.typecontent=(TextView) convertView.findViewById(R.id.typecontent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}if ((list.get(position).getName() != null)&&(list.get(position).getName().length() != 0)) {
			holder.name.setText(list.get(position).getName());
		}else{
			holder.name.setText("");
		}
		if ((list.get(position).getDescribe() != null)&&(list.get(position).getDescribe().length() != 0)) {
			holder.typecontent.setText(list.get(position).getDescribe());
		}else{
			holder.typecontent.setText("");
		}if ((list.get(position).getLogo() != null)&&(list.get(position).getLogo().length() != 0)) {
			AuctionApplication.getImageLoader().displayImage(list.get(position).getLogo(),
				holder.typeIcon, AuctionApplication.getOptions());
		}else{
			// A recycled row drops the earlier item's icon.
			AuctionApplication.getImageLoader().cancelDisplayTask(holder.typeIcon);
			// With no logo URL the generic icon is shown and any pending load for this view is
			// cancelled.
			holder.typeIcon.setImageResource(R.drawable.icon);
		}
		return convertView;
	}
	static class ViewHolder {
		private TextView name;
		private CircleImageView typeIcon;
		private TextView typecontent;
	}
	/**
	 * 获取数据
	 * 
	 * @return List<SubItemBean> 数据集合
	 */
	public List<SubItemBean> getListData() {
		return list;
	}

	/**
	 * 添加数据集合
	 * 
	 * @param list
	 */
	public void addAllList(List<SubItemBean> list) {
		// Does nothing when the adapter was built with a null list; addNewsItem and removeAll have
		// no such check.
		if (this.list != null) {
			this.list.addAll(list);
		}
	}

	/**
	 * 
	 * 描述：添加一条SubItemBean对象
	 * 
	 * @param bean
	 *            SubItemBean对象
	 */
	public void addNewsItem(SubItemBean bean) {
		list.add(bean);
	}

	/**
	 * 描述：移除全部
	 */
	public void removeAll() {
		// Removing the list from itself clears every element.
		list.removeAll(list);
	}
	
}
