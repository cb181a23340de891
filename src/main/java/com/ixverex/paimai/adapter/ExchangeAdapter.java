/*
 * Supplies list rows from two caller-owned lists, titles and icons. The count follows titles
 * alone, so icons needs at least as many entries or getView throws IndexOutOfBoundsException. A
 * row's child views are found once, kept in a ViewHolder set as the row's tag, and bound again
 * each time the row is reused.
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
import com.ixverex.paimai.widget.textdrawable.TextDrawable;

import java.util.List;

/**
 * The category rows of the 拍品 tab: a round letter icon and the category title, matched by index.
 */
public class ExchangeAdapter extends BaseAdapter {

	private List<String> titles;
	private List<TextDrawable> icons;
	private LayoutInflater inflater;

	public ExchangeAdapter(Context context, List<String> titles, List<TextDrawable> icons) {
		// The lists are stored as given, not copied, so later edits to them only show after
		// notifyDataSetChanged.
		this.titles = titles;
		this.icons = icons;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift if the lists are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.w_exchange_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.exchangeIcon);
			holder.title = (TextView) convertView.findViewById(R.id.exchangeTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(icons.get(position));
		holder.title.setText(titles.get(position));
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
