/*
 * Sets up the related-lots screen: a title, a back control that finishes the activity, and a
 * pull-to-refresh grid rather than a list. onCreate inflates the layout before init binds views,
 * so the fields are set before any callback can use them. Each pull ends its refresh by posting
 * onRefreshComplete to the grid.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.daltevo.paimai.R;

/**
 *
 * @description:相关拍品
 *
 */
public class Lot_lotActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private PullToRefreshGridView lotGridView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot_lot);
		init();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("相关拍品");
		lotGridView = (PullToRefreshGridView) findViewById(R.id.lotGrid);
		// Mode BOTH enables pulling at both edges of the grid, and each direction gets its own
		// OnRefreshListener2 callback typed to GridView.
		lotGridView.setMode(PullToRefreshBase.Mode.BOTH);
		lotGridView.setOnRefreshListener(new MyOnRefreshListener());
	}

	@Override
	public void onClick(View arg0) {
		// The back layout is the only view registered here, and other ids are ignored.
		switch (arg0.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// Formats the current time with both date and time, abbreviated, for the header of
			// each pull-down.
			String label = DateUtils.formatDateTime(Lot_lotActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Deferring through post lets this callback return first, and then onRefreshComplete
			// runs on a later turn of the main queue.
			refreshView.post(new Runnable() {
				
				@Override
				public void run() {
					lotGridView.onRefreshComplete();
				}
			});
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// A pull-up leaves the label as it was and only ends the refresh.
			refreshView.post(new Runnable() {
				
				@Override
				public void run() {
					lotGridView.onRefreshComplete();
				}
			});

		}

	}
}
