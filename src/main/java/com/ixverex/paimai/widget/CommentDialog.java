/*
 * Sends the typed remark for one item and type to the server and acts as its own HttpDataImp, so
 * the reply comes back to initData. The add or update URL is chosen from the remark that was given
 * at construction. On failure the server's message is shown as a toast and the dialog stays open
 * for another try.
 */
package com.ixverex.paimai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.RemarkEvent;
import com.ixverex.paimai.gson.BaseGsonBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's remark on a lot. A null remark means the lot has none yet, so the text is
 * added; otherwise it is updated. Success posts RemarkEvent (isUpdate true for an update) and
 * closes the dialog.
 */
public class CommentDialog extends Dialog implements HttpDataImp {

	private Context context;
	private String itemId;
	private int type;
	private String remark;
	private EditText commentText;

	public CommentDialog(Context context, int theme, String itemId, int type, String remark) {
		super(context, theme);
		this.context = context;
		this.itemId = itemId;
		this.type = type;
		this.remark = remark;
		setContentView(R.layout.w_comment_dialog);
		commentText = (EditText) findViewById(R.id.commentText);
		if (remark != null) {
			commentText.setText(remark);
			// Puts the caret after the existing text, ready for editing at the end.
			commentText.setSelection(remark.length());
		}
		Button submit = (Button) findViewById(R.id.commentSubmit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * A JSONException is only printed, and the request is sent either way.
	 */
	private void submit() {
		JSONObject o = new JSONObject();
		try {
			o.put("itemAssetsID", itemId);
			o.put("type", type);
			o.put("remark", commentText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// remark is set only in the constructor, so a failed add retried from the same dialog
		// still goes to ADDREMARKURL, while an empty existing remark "" counts as present and goes
		// to UPDATEREMARKURL.
		HttpTool.requestData(context, o, remark == null ? Config.ADDREMARKURL
				: Config.UPDATEREMARKURL, this);
	}

	@Override
	public void initData(String json) {
		if (json != null) {
			Gson gson = new Gson();
			BaseGsonBean bean = gson.fromJson(json, BaseGsonBean.class);
			if (bean.isSuccess()) {
				// The flag matches the URL choice in submit, so subscribers can tell an update
				// (true) from an add (false).
				EventBus.getDefault().post(new RemarkEvent(remark != null));
				dismiss();
			} else {
				Toast.makeText(context, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
