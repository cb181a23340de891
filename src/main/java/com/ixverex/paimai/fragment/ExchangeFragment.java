/*
 * Shows a fixed menu of six lot categories, each row paired with a round single-character icon, in
 * a list whose pull-to-refresh is switched off. Tapping a row opens LotSrotActivity with that
 * category's title in the extras, and the search icon opens SearchLotActivity. As in the other
 * fragments, the inflated view is built once and reused, and Umeng page tracking starts in
 * onResume and ends in onPause under the same page name.
 */
package com.ixverex.paimai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.ExchangeAdapter;
import com.ixverex.paimai.ui.LotSrotActivity;
import com.ixverex.paimai.ui.SearchLotActivity;
import com.ixverex.paimai.widget.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExchangeFragment extends Fragment {

	private View view;
	private TextView title;
	private ImageView search;
	private PullToRefreshListView exchangeList;
	private ExchangeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is detached from its old parent before it is returned, since a View
		// cannot be added to two parents.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
			view = inflater.inflate(R.layout.exchange, container, false);
			init();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here matches the one in onPause, so the start and end calls pair up
		// for the same page.
		MobclickAgent.onPageStart("拍品"); 
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("拍品"); 
		MobclickAgent.onPause(getActivity());
	}

	private void init() {
		title=(TextView) view.findViewById(R.id.title);
		title.setText("拍品");
		search=(ImageView) view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),SearchLotActivity.class);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			
		});
		exchangeList=(PullToRefreshListView) view.findViewById(R.id.exchangeList);	
		// DISABLED turns off both pull directions, so the widget acts as a plain list of the six
		// fixed rows.
		exchangeList.setMode(PullToRefreshBase.Mode.DISABLED);
		// The order here sets the row order, and it must line up with the drawables list below and
		// with the cases in the click switch.
		List<String> titles = Arrays.asList("工艺品", "紫砂陶瓷", "玉翠珠宝", "中国字画","资产拍卖","其它拍卖");
		
		TextDrawable drawable1 = TextDrawable.builder().buildRound("藝", getResources().getColor(R.color.exchange1));
		TextDrawable drawable2 = TextDrawable.builder().buildRound("瓷", getResources().getColor(R.color.exchange2));
		TextDrawable drawable3 = TextDrawable.builder().buildRound("玉", getResources().getColor(R.color.exchange3));
		TextDrawable drawable4 = TextDrawable.builder().buildRound("畫", getResources().getColor(R.color.exchange4));
		TextDrawable drawable5 = TextDrawable.builder().buildRound("資", getResources().getColor(R.color.exchange5));
		TextDrawable drawable6 = TextDrawable.builder().buildRound("雜", getResources().getColor(R.color.exchange6));
		// Built in the same order as titles, so index 0 pairs the first icon with the first title,
		// and so on through index 5.
		List<TextDrawable> drawables = new ArrayList<TextDrawable>();
		drawables.add(drawable1);
		drawables.add(drawable2);
		drawables.add(drawable3);
		drawables.add(drawable4);
		drawables.add(drawable5);
		drawables.add(drawable6);
		
		// The adapter gets both lists and pairs each title with the icon at the same index.
		adapter = new ExchangeAdapter(getActivity(), titles, drawables);
		exchangeList.setAdapter(adapter);
		exchangeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list header takes position 0, so arg2 - 1 is the row index: tapping the
				// first row gives arg2 = 1 and case 0. Any other value, such as -1 for the header,
				// falls to default and does nothing.
				switch (arg2-1) {
				case 0:
					Intent i = new Intent(getActivity(), LotSrotActivity.class);
					Bundle b = new Bundle();
					// Each case sends the same text that its row shows in titles, under the key
					// "title", and then plays the same slide-in animation.
					b.putString("title", "工艺品");
					i.putExtras(b);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				case 1:
					Intent i1 = new Intent(getActivity(), LotSrotActivity.class);
					Bundle b1 = new Bundle();
					b1.putString("title", "紫砂陶瓷");
					i1.putExtras(b1);
					getActivity().startActivity(i1);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				case 2:
					Intent i2 = new Intent(getActivity(), LotSrotActivity.class);
					Bundle b2 = new Bundle();
					b2.putString("title", "玉翠珠宝");
					i2.putExtras(b2);
					getActivity().startActivity(i2);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				case 3:
					Intent i3 = new Intent(getActivity(), LotSrotActivity.class);
					Bundle b3 = new Bundle();
					b3.putString("title", "中国字画");
					i3.putExtras(b3);
					getActivity().startActivity(i3);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				case 4:
					Intent i4 = new Intent(getActivity(), LotSrotActivity.class);
					Bundle b4 = new Bundle();
					b4.putString("title", "资产拍卖");
					i4.putExtras(b4);
					getActivity().startActivity(i4);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				case 5:
					Intent i5 = new Intent(getActivity(), LotSrotActivity.class);
					Bundle b5 = new Bundle();
					b5.putString("title", "其它拍卖");
					i5.putExtras(b5);
					getActivity().startActivity(i5);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				default:
					break;
				}
				
			}
			
		});
	}
}
