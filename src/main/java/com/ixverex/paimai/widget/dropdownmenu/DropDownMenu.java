/*
 * Builds a title row and a single shared ListView once, in init; setMenuItems then creates the
 * titles, and openMenu gives the list a new adapter for the column that was tapped. openColumn and
 * checkedRows hold the state that the click handlers and the adapter share. Text size and colour
 * setters must be called before setMenuItems, because titles read them only when built. Arrow
 * icons are read again on each open and close. List text settings apply to rows built after they
 * are set.
 */
package com.ixverex.paimai.widget.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of column titles over a list that opens below them. Each column is a String[] whose
 * entry 0 is its first title. Tapping a title opens that column's rows (tapping it again closes
 * them); choosing a row puts its text in the title, puts the other columns back on their first
 * entry, closes the list and tells the listener the row and the column.
 */
public class DropDownMenu extends LinearLayout {

	private Context context;
	private LinearLayout titleLayout;
	private ListView listView;
	private List<String[]> menuItems = new ArrayList<String[]>();
	private List<TextView> titles = new ArrayList<TextView>();
	/**
	 * Index of the chosen row in each column, where 0 is the first entry; every setMenuItems
	 * replaces the array with zeros.
	 */
	private int[] checkedRows;
	/**
	 * Column whose list is open, or -1 while the list is closed.
	 */
	private int openColumn = -1;

	/**
	 * 0 means no limit on the number of columns shown.
	 */
	private int menuCount;
	/**
	 * Rows visible at once; openMenu sizes the list to at most this many, and the rest scroll.
	 */
	private int showCount = 5;
	private boolean showCheck;
	private int titleTextSize = 14;
	private int titleTextColor = Color.BLACK;
	private int listTextSize = 14;
	private int listTextColor = Color.BLACK;
	private int checkIcon;
	private int upArrow;
	private int downArrow;
	private OnMenuSelectedListener listener;

	public DropDownMenu(Context context) {
		super(context);
		init(context);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(HORIZONTAL);
		// Titles are 44dp tall, the same as each list row.
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read before closeMenu, which sets openColumn back to -1.
				int column = openColumn;
				if (column < 0) {
					return;
				}
				// The chosen row stands alone: every other column goes back to its first entry.
				for (int i = 0; i < titles.size(); i++) {
					// For example, with 3 columns, choosing row 2 in column 1 gives checkedRows
					// [0,2,0], and the titles show entries 0, 2 and 0.
					checkedRows[i] = i == column ? position : 0;
					titles.get(i).setText(menuItems.get(i)[checkedRows[i]]);
				}
				closeMenu();
				if (listener != null) {
					listener.onSelected(listView, position, column);
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMenuCount(int menuCount) {
		this.menuCount = menuCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public void setMenuTitleTextSize(int size) {
		this.titleTextSize = size;
	}

	public void setMenuTitleTextColor(int color) {
		this.titleTextColor = color;
	}

	public void setMenuListTextSize(int size) {
		this.listTextSize = size;
	}

	public void setMenuListTextColor(int color) {
		this.listTextColor = color;
	}

	public void setCheckIcon(int resId) {
		this.checkIcon = resId;
	}

	public void setUpArrow(int resId) {
		this.upArrow = resId;
	}

	public void setDownArrow(int resId) {
		this.downArrow = resId;
	}

	public void setMenuSelectedListener(OnMenuSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds one title per column (at most the menu count, when one was set).
	 */
	public void setMenuItems(List<String[]> items) {
		menuItems = items;
		titleLayout.removeAllViews();
		titles.clear();
		// For example, 5 arrays with menuCount 3 make 3 titles; the other arrays stay in menuItems
		// but have no title. An empty array throws at [0].
		int count = items.size();
		if (menuCount > 0 && menuCount < count) {
			count = menuCount;
		}
		checkedRows = new int[count];
		for (int i = 0; i < count; i++) {
			final int column = i;
			TextView title = new TextView(context);
			title.setText(items.get(i)[0]);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
			title.setTextColor(titleTextColor);
			title.setGravity(Gravity.CENTER);
			title.setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openColumn == column) {
						closeMenu();
					} else {
						openMenu(column);
					}
				}
			});
			// Width 0 with weight 1 splits the row equally among the titles.
			titleLayout.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			titles.add(title);
		}
		// Closes any list left open, since its column may no longer exist.
		closeMenu();
	}

	private void openMenu(int column) {
		openColumn = column;
		String[] rows = menuItems.get(column);
		// A new adapter on every open lets the check mark show the current checkedRows.
		listView.setAdapter(new RowAdapter(rows, column));
		int shown = Math.min(rows.length, showCount);
		// For example, with 8 rows, showCount 5, density 2 and a 1px divider, the height is 5*88 +
		// 4*1 = 444px; with 3 rows it is 3*88 + 2 = 266px.
		listView.getLayoutParams().height = shown * dp(44)
				+ Math.max(0, shown - 1) * listView.getDividerHeight();
		listView.setVisibility(View.VISIBLE);
		listView.requestLayout();
		for (int i = 0; i < titles.size(); i++) {
			titles.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0,
					i == column ? upArrow : downArrow, 0);
		}
	}

	private void closeMenu() {
		openColumn = -1;
		listView.setVisibility(View.GONE);
		for (TextView title : titles) {
			title.setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
		}
	}

	/**
	 * Rounds to the nearest pixel; 44dp at density 1.5 gives (int)66.5 = 66.
	 */
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	class RowAdapter extends BaseAdapter {

		private String[] rows;
		/**
		 * Column index used to look up checkedRows for the check mark.
		 */
		private int column;

		RowAdapter(String[] rows, int column) {
			this.rows = rows;
			this.column = column;
		}

		@Override
		public int getCount() {
			return rows.length;
		}

		@Override
		public Object getItem(int position) {
			return rows[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its size and style, so only the text and icon are set again for
			// each position.
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(context);
				row.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, dp(44)));
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(dp(16), 0, dp(16), 0);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
				row.setTextColor(listTextColor);
			}
			row.setText(rows[position]);
			// A resource id of 0 removes the icon, so rows that are not checked are cleared.
			int icon = (showCheck && checkedRows[column] == position) ? checkIcon : 0;
			row.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
			return row;
		}
	}
}
