package com.ixverex.paimai.widget.dropdownmenu;

import android.view.View;

/**
 * Told which row of which column was chosen in a DropDownMenu.
 */
public interface OnMenuSelectedListener {

	void onSelected(View listview, int rowIndex, int columnIndex);
}
