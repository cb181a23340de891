/*
 * Sets up the related-auctions screen: a title, a back control that finishes the activity, and a
 * list that can be pulled from the top or the bottom. init runs after setContentView, because its
 * view lookups need the inflated layout. Each pull ends its refresh with a deferred
 * onRefreshComplete.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltevo.paimai.R;

/**
 *
 * @description:相关拍卖会
 *
 */
public class Lot_AuctionActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private PullToRefreshListView auctionList;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot_auction);
		init();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("相关拍卖会");
		auctionList = (PullToRefreshListView) findViewById(R.id.auctionList);
		// With Mode BOTH both directions are active, which is why the inner listener implements
		// OnRefreshListener2 with separate pull-down and pull-up callbacks.
		auctionList.setMode(PullToRefreshBase.Mode.BOTH);
		auctionList.setOnRefreshListener(new MyOnRefreshListener());
	}

	@Override
	public void onClick(View arg0) {
		// Clicks on any view other than the back layout do nothing here.
		switch (arg0.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Rebuilt from the current time at every pull-down, with the date and time in
			// abbreviated form.
			String label = DateUtils.formatDateTime(Lot_AuctionActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The completion call is posted to the view's queue, so it runs only after this
			// callback has returned.
			refreshView.post(new Runnable() {

				@Override
				public void run() {
					auctionList.onRefreshComplete();
				}
			});

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-up does not touch the last-updated label and only ends the refresh.
			refreshView.post(new Runnable() {

				@Override
				public void run() {
					auctionList.onRefreshComplete();
				}
			});
		}

	}
}
