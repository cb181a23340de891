/*
 * Wraps a Dialog built from w_alert_dialog. builder() inflates the view and fills every view
 * field, so all the setters and show() depend on it having been called first. Each button setter
 * replaces that button's earlier click handler.
 */
package com.ixverex.paimai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltevo.paimai.R;

/**
 * A small confirm dialog: title, message and up to two buttons. A button runs its listener and
 * then closes the dialog. Call builder() first; the setters return this for chaining.
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView title;
	private TextView msg;
	private Button positiveButton;
	private Button negativeButton;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		// Inflated with a null parent, so layout_ attributes on the root are not applied; the
		// Dialog sizes the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.w_alert_dialog, null);
		title = (TextView) view.findViewById(R.id.alert_title);
		msg = (TextView) view.findViewById(R.id.alert_msg);
		positiveButton = (Button) view.findViewById(R.id.alert_positive);
		negativeButton = (Button) view.findViewById(R.id.alert_negative);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		return this;
	}

	public MyAlertDialog setTitle(String text) {
		title.setText(text);
		return this;
	}

	public MyAlertDialog setMsg(String text) {
		msg.setText(text);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		positiveButton.setText(text);
		// The button is made visible here; a button whose setter is never called keeps whatever
		// visibility the layout gives it.
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs before the dismiss, and a null listener leaves a
				// button that only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
