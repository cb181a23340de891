/*
 * Binds a list of ChannelItemBean to rows that show a logo, a name, a description and a subscribe
 * toggle icon. A tap on the icon chooses between an add request and a delete request, depending on
 * whether the bean's getIsCollect() is non-null. Both requests go through HttpTool. Each response
 * handler parses a BaseGsonBean, shows a toast, and on success posts an AddSubEvent on the default
 * EventBus. The adapter never changes isCollect or the list itself. The icon therefore changes
 * only once the bean data is changed elsewhere and the row is bound again.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.ChannelItemBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.AddSubEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChannelItemBean> list;
	private Context context;
	
	
	public AddSubAdapter(Context context,List<ChannelItemBean> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null or empty list yields 0 rows instead of throwing, so the adapter can be built
		// before data arrives.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		 if (convertView == null) {  
			 	//实例化对象
				holder = new ViewHolder();
				// Inflating with a null root means the layout_* attributes on the root of
				// addsub_item are not resolved against the list.
				convertView = mInflater.inflate(R.layout.addsub_item,null);  
				holder.name = (TextView) convertView.findViewById(R.id.typename);
				holder.add = (ImageView) convertView.findViewById(R.id.add);
				holder.typeIcon = (CircleImageView) convertView.findViewById(R.id.typeIcon);
				holder.typecontent = (TextView) convertView.findViewById(R.id.typecontent);
				convertView.setTag(holder);
			} else {  
				// A recycled row still holds the previous item's content, which is why every view
				// below is assigned on both branches.
				holder = (ViewHolder) convertView.getTag();  
		 }  
		 
		 final ChannelItemBean bean = list.get(position);
		 
		 if(bean.getDescribe() != null && bean.getDescribe().length() != 0){
			 holder.typecontent.setText(bean.getDescribe());
		 }else{
			 holder.typecontent.setText("");
		 }
		 if(bean.getLogo() != null && bean.getLogo().length() != 0){
			 AuctionApplication.getImageLoader().displayImage(bean.getLogo(), holder.typeIcon,AuctionApplication.getOptions());
		 }else{
			 // Cancelling first stops a still-running load for the row's earlier item from
			 // replacing the placeholder set next.
			 AuctionApplication.getImageLoader().cancelDisplayTask(holder.typeIcon);
			 holder.typeIcon.setImageResource(R.drawable.icon);
		 }
		 if(bean.getName() != null && bean.getName().length() != 0){
		   holder.name.setText(bean.getName());
		 }else{
		   holder.name.setText("");
		 }
		 // Any non-null isCollect value counts as subscribed, whatever it holds; the same test
		 // picks delSub on click.
		 if(bean.getIsCollect() != null){
			 holder.add.setImageResource(R.drawable.no_sub);
		 }else{
			 holder.add.setImageResource(R.drawable.be_sub);
		 }
		 
		 //订阅或取消订阅
		 holder.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The bean is read at click time, not at bind time, so a change to its isCollect
				// after binding decides which request is sent.
				if(bean.getIsCollect() != null){
					delSub(position);
				}else{
					addSub(position);
				}
			}
		});
		 return convertView;
	}

	/**
	 * 订阅
	 * @param position
	 */
	private void addSub(int position) {
		// The body sent is {"itemAssetsTypeID": id, "type": type}. A JSONException is only
		// printed, and the request still goes out with whatever fields were put.
		JSONObject object = new JSONObject();
		try {
			object.put("itemAssetsTypeID", list.get(position).getId());
			object.put("type", list.get(position).getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(context, object, Config.ADDSUBURL, new AddSubImp());
	}
	
	/**
	 * 删除订阅
	 * @param position
	 */
	private void delSub(int position) {
		// Deleting needs only the item id; no type is sent.
		JSONObject object = new JSONObject();
		try {
			object.put("itemAssetsTypeID", list.get(position).getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpTool.requestData(context, object, Config.DELSUBURL, new DelSubImp());
	}

	
	/**
	 * Handles the add response. A null data string, as when no response arrives, produces neither
	 * a toast nor an event.
	 */
	class AddSubImp implements HttpDataImp{
		@Override
		public void initData(String data) {
			if(data != null){
				Gson gson = new Gson();
				BaseGsonBean res = gson.fromJson(data, BaseGsonBean.class);
				if(res.isSuccess()){
					Toast.makeText(context, "订阅成功", Toast.LENGTH_SHORT).show();
					//订阅成功后发送订阅改变的监听事件
					EventBus.getDefault().post(new AddSubEvent());
				}else {
					Toast.makeText(context, ""+res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Posts the same AddSubEvent as the add handler, so one subscriber reacts to both subscribing
	 * and unsubscribing.
	 */
	class DelSubImp implements HttpDataImp{
		@Override
		public void initData(String data) {
			if(data != null){
				Gson gson = new Gson();
				BaseGsonBean res = gson.fromJson(data, BaseGsonBean.class);
				if(res.isSuccess()){
					Toast.makeText(context, "删除订阅成功", Toast.LENGTH_SHORT).show();
					//取消订阅成功后发送订阅改变的监听事件
					EventBus.getDefault().post(new AddSubEvent());
				}else {
					Toast.makeText(context, ""+res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Stored as the row's tag, so findViewById runs only once for each inflated row.
	 */
	static class ViewHolder {
		private ImageView add;
		private TextView name,typecontent;
		private CircleImageView typeIcon;
		
	}
}
