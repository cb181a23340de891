package com.ixverex.paimai.widget.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.daltevo.paimai.R;

/**
 * The loading dialog shown while a request runs: a spinner and "加载中...".
 */
public class SpotsDialog extends AlertDialog {

	public SpotsDialog(Context context) {
		super(context);
		setView(LayoutInflater.from(context).inflate(R.layout.w_loading_dialog, null));
	}
}
