/*
 * Asks the server whether a newer app version exists and, if one does, offers it in a dialog whose
 * confirm button starts a download. check sends the installed version through HttpTool, and the
 * reply comes back to initData. A successful reply shows the new version's notes. Any other parsed
 * reply means no update, and it is announced by a toast only when type is 1.
 */
package com.ixverex.paimai.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.gson.UpdateGsonBean;
import com.ixverex.paimai.util.DownloadService;
import com.ixverex.paimai.util.PhoneInfomation;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTool implements HttpDataImp {

    /**
     * Used for both the dialog and the toast, so it must be able to show dialogs, such as an
     * Activity.
     */
    private Context context;

    /**
     * 为 1 时，已是最新版本也会提示
     */
    private int type = -1;

    /**
     * Any type other than 1 keeps a no-update reply silent.
     */
    public CheckUpdateTool(Context context, int type) {
        super();
        this.context = context;
        this.type = type;
    }

    public void check() {
        JSONObject o = new JSONObject();
        try {
            // The version goes out as a string, so a version of 12 is sent as "12".
            o.put("version", PhoneInfomation.getAppVersion() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.requestData(context, o, Config.CHECKUPDATEURL, this);

    }

    @Override
    public void initData(String json) {
        // A null reply follows a network failure, which HttpTool has already reported with a
        // toast, so nothing more happens here.
        if (json != null) {
            Gson gson = new Gson();
            // Declared final so the anonymous confirm listener below can capture it.
            final UpdateGsonBean bean = gson.fromJson(json, UpdateGsonBean.class);
            // A successful reply is taken to mean that an update is on offer.
            if (bean.isSuccess()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(bean.getData().getAppDownload().getContent());
                builder.setTitle("有新版本，是否更新？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The download starts only after the user confirms, and the dialog is
                        // closed first.
                        download(bean.getData().getAppDownload().getDownloadURL(), bean.getData().getAppDownload().getVersion());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            } else {
                if (type == 1) {
                    Toast.makeText(context, "当前是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Only the URL is passed on; the other two arguments to DownloadService are the same for every
     * update.
     */
    private void download(String url, String versioncode) {
        DownloadService.downloadNewFile(url, 365, "拍卖天下");
    }
}
