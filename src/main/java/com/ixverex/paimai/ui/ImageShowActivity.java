/*
 * Full-screen gallery of the image URLs passed in the "images" string-list extra. Each URL gets
 * one page, loaded into a new ImageView by the app's shared image loader.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;

import java.util.ArrayList;

/**
 * 查看拍品图片
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView title;
	private ViewPager viewPager;

	/**
	 * Never null after init: a missing list becomes an empty one, which gives a pager with no
	 * pages.
	 */
	private ArrayList<String> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_imageshow);
		init();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("查看图片");

		images = getIntent().getExtras().getStringArrayList("images");
		if (images == null) {
			images = new ArrayList<String>();
		}
		viewPager = (ViewPager) findViewById(R.id.imageshow_viewpager);
		viewPager.setAdapter(new ImageAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is made for each position and removed in destroyItem, so only the pages
			// the pager keeps hold views.
			ImageView imageView = new ImageView(ImageShowActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			AuctionApplication.getImageLoader().displayImage(images.get(position), imageView,
					AuctionApplication.getOptions());
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
