/*
 * Shows a fixed list of strings as an expandable list with exactly one group. The group header
 * shows groupTitle and each child shows one string from rows, through layouts inflated only when
 * the widget offers no view to reuse. Child ids are their positions and hasStableIds returns true,
 * so the widget takes each position to keep its id.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltevo.paimai.R;

import java.util.List;

/**
 * One group, titled groupTitle, whose children are the given info rows. Children are selectable
 * so the callers' child clicks (organiser, phone) arrive.
 */
public class PreviewInfoAdapter extends BaseExpandableListAdapter {

	private List<String> rows;
	private String groupTitle;
	private LayoutInflater inflater;

	public PreviewInfoAdapter(Context context, List<String> rows, String groupTitle) {
		this.rows = rows;
		this.groupTitle = groupTitle;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// Always one group, so every groupPosition the widget passes is 0 and the child methods
		// ignore it.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return rows.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitle;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return rows.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they stay stable only while rows is not reordered or edited in
		// the middle.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.w_preview_info_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupTitle)).setText(groupTitle);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.w_preview_info_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.childText)).setText(rows.get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
