/*
 * Home screen: a title, a search icon that opens SearchAuctionActivity, and five tabs whose
 * RadioGroup buttons are kept in step with the ViewPager pages from ShouyeTabAdapter. One listener
 * maps a checked button id to a page index and another maps a selected page back to its button, so
 * a tap and a swipe both end with the same tab shown and checked.
 */
package com.ixverex.paimai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.ShouyeTabAdapter;
import com.ixverex.paimai.ui.SearchAuctionActivity;

public class ShouyeFragment extends Fragment {

	private View view;
	private TextView title;
	private ImageView search;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private ShouyeTabAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off Umeng's automatic activity duration tracking, so timing comes from the
		// onPageStart and onPageEnd calls the fragments make.
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once; on re-creation the cached view is detached from its old parent
		// and returned.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.shouye, container, false);
			initView();
		}
		return view;
	}

	private void initView() {
		title=(TextView) view.findViewById(R.id.title);
		title.setText("首页");
		search= (ImageView) view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),SearchAuctionActivity.class);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			
		});
		
		radioGroup =(RadioGroup) view.findViewById(R.id.tab_rg_menu);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// Keeps one page on each side of the current page alive instead of destroying it when it
		// goes off screen.
		viewPager.setOffscreenPageLimit(1); //viewpager预缓存几个页面。
		// The adapter is given the activity's fragment manager, not this fragment's child manager.
		adapter = new ShouyeTabAdapter(getActivity().getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Buttons tab_rb_1 to tab_rb_5 map to pages 0 to 4; any other id is ignored.
				switch (arg1) {
				case R.id.tab_rb_1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.tab_rb_2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.tab_rb_3:
					viewPager.setCurrentItem(2);
					break;
				case R.id.tab_rb_4:
					viewPager.setCurrentItem(3);
					break;
				case R.id.tab_rb_5:
					viewPager.setCurrentItem(4);
					break;
				default:
					break;
				}
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Reverse mapping: checking the button fires onCheckedChanged, which calls
				// setCurrentItem with the index already shown, so the two listeners end on the
				// same tab.
				switch (arg0) {
				case 0:
					radioGroup.check(R.id.tab_rb_1);
					break;
				case 1:
					radioGroup.check(R.id.tab_rb_2);
					break;
				case 2:
					radioGroup.check(R.id.tab_rb_3);
					break;
				case 3:
					radioGroup.check(R.id.tab_rb_4);
					break;
				case 4:
					radioGroup.check(R.id.tab_rb_5);
					break;

				default:
					break;
				}
			}
			
			// Swipe progress and scroll state are not needed; only the final page selection
			// updates the tabs.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
}
