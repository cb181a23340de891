/*
 * Pages through the pictures of a list of LotImageBean in a RecyclingPagerAdapter, reusing page
 * views through a tag holder. The image URLs are copied into an array once, when the adapter is
 * built. Tapping any page opens ImageShowActivity with every image URL. setInfiniteLoop switches
 * the count to Integer.MAX_VALUE, and getView then wraps each position back onto the real images.
 * setInfiniteLoop returns the adapter so calls can be chained.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.bean.LotImageBean;
import com.ixverex.paimai.ui.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<LotImageBean> mList;
	private boolean isInfiniteLoop;
	LayoutInflater inflater;
	/**
	 * Filled once in the constructor; items added to mList later are not in this array.
	 */
	private String[] urlString;
	

	public ImagePagerAdapter(Context context, List<LotImageBean> mList) {
		this.context = context;
		this.mList = mList;
		inflater = LayoutInflater.from(context);
		this.isInfiniteLoop = false;
		// The array has one slot per image. For example, 4 beans give slots 0 to 3, each holding
		// that bean's getImage().
		urlString = new String[mList.size()];
		for(int i=0;i<mList.size();i++){
			urlString[i] = mList.get(i).getImage();
		}
	}

	@Override
	public int getCount() {
		// Infinite loop, when there is an image to loop over
		return isInfiniteLoop && mList.size() != 0 ? Integer.MAX_VALUE : mList.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			// With a null root, the layout_* attributes on the one_image root are not resolved
			// against the pager.
			view = inflater.inflate(R.layout.one_image,null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.one_img_imageView);
			// CENTER shows the image at its own size, centred, with no scaling.
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Rebuilt from mList on every bind, so the tapped page sends the full current list. Three
		// beans give a three-entry list.
		final ArrayList<String> urls = new ArrayList<String>();
		for(LotImageBean imageBean : mList){
			urls.add(imageBean.getImage());
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				// All URLs travel in a Bundle under the key "images".
				b.putStringArrayList("images", urls);
				Intent i = new Intent(context, ImageShowActivity.class);
				i.putExtras(b);
				context.startActivity(i);
			}
		});
		
		// in infinite loop mode the pager position wraps around the real images
		int index = isInfiniteLoop ? position % urlString.length : position;
		// With 3 images, pager position 7 gives 7 % 3 = 1, the second URL. Outside loop mode the
		// position is used directly and stays below the count.
		AuctionApplication.getImageLoader().displayImage(urlString[index], holder.imageView, AuctionApplication.getOptions());
		return view;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		// This does not call notifyDataSetChanged. The new count takes effect only when the pager
		// next asks for it.
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	

}
