/*
 * Sends signed POST requests and hands each raw reply to an HttpDataImp callback. requestData
 * URL-encodes the JSON payload as the data field and signs it with device credentials held in
 * static Config fields. If those credentials are found neither in Config nor in stored
 * preferences, devInit registers the device first and then re-runs the same request. A spinner
 * dialog is shown while a request runs and is dismissed when it succeeds, fails or is cancelled.
 */
package com.ixverex.paimai.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.gson.DevInitGsonBean;
import com.ixverex.paimai.util.PhoneInfomation;
import com.ixverex.paimai.util.PreferencesUtils;
import com.ixverex.paimai.util.StringUtil;
import com.ixverex.paimai.widget.loading.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTool {

    /**
     * The context must be able to show a dialog and a toast, because both the spinner and the
     * failure message use it.
     */
    public static void requestData(final Context context, final JSONObject o, final String url, final HttpDataImp imp) {
        final AlertDialog dialog = new SpotsDialog(context);
        // Keeps a stray tap from hiding the spinner while the request is still in flight.
        dialog.setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams();
        String encodedData = null;
        try {
            // The signature below is computed over this encoded string, not the raw JSON. For
            // example, {"version":"12"} becomes %7B%22version%22%3A%2212%22%7D.
            encodedData = URLEncoder.encode(o.toString(), "utf-8");
            params.addBodyParameter("data", encodedData);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The same millisecond string is sent both inside the signature and as the time field.
        String time = System.currentTimeMillis() + "";
        // Preferences are read only while a Config field is still null, so once the credentials
        // are loaded they come from memory for every later request.
        if (Config.Dev_NAME == null) {
            Config.Dev_NAME = PreferencesUtils.getString(context, "dev_username");
        }
        if (Config.DEV_PASSWORD == null) {
            Config.DEV_PASSWORD = PreferencesUtils.getString(context, "dev_password");
        }
        if (Config.Dev_NAME == null || Config.DEV_PASSWORD == null) {
            // The request goes out, signed, once the device is registered.
            devInit(context, new Runnable() {
                @Override
                public void run() {
                    // The repeated call reads the credentials that devInit has just stored in
                    // Config.
                    requestData(context, o, url, imp);
                }
            });
            // This call sends nothing itself. imp hears back only if registration succeeds and the
            // re-issued request then completes.
            return;
        }

        params.addBodyParameter("dev_username", Config.Dev_NAME);
        // The signature is the MD5 of the three strings joined with no separator. With data
        // "%7B%7D", password "pw" and time "1000", the input is "%7B%7Dpww1000" minus the extra w,
        // that is "%7B%7Dpw1000".
        params.addBodyParameter("sign", StringUtil.MD5Encode(encodedData + Config.DEV_PASSWORD + time));
        params.addBodyParameter("time", time);

        // Uses the application's shared HttpUtils instance, and each ending callback dismisses the
        // spinner.
        AuctionApplication.getmInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onCancelled() {
                super.onCancelled();
                dialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The spinner appears only when the request actually starts.
                dialog.show();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, "网络不给力，请稍后", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // The caller hears of the failure as a null reply, so a pull that is waiting ends.
                imp.initData(null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                dialog.dismiss();
                // imp receives the body unparsed; each caller parses it and checks success on its
                // own.
                imp.initData(responseInfo.result);
            }
        });
    }

    /**
     * 初始化 保存Dev_name和Dev_password
     */
    private static void devInit(final Context context, final Runnable then) {
        // Appending "" turns a null identifier into the text "null", so none of these fields is
        // ever left out.
        JSONObject o = new JSONObject();
        try {
            o.put("imei", PhoneInfomation.getIMEI() + "");
            o.put("os", "android");
            o.put("os_version", PhoneInfomation.getSysVersion() + "");
            o.put("model", PhoneInfomation.getModelName() + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // Unlike requestData, the payload is sent as plain JSON, neither URL-encoded nor signed,
        // because there are no credentials to sign with yet.
        params.addBodyParameter("data", o.toString());

        AuctionApplication.getmInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Config.DEV_INIT, params, new RequestCallBack<String>() {

            @Override
            public void onCancelled() {
                super.onCancelled();

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            // Nothing happens on failure, so the pending Runnable is not run.
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result != null) {
                    Gson gson = new Gson();
                    DevInitGsonBean bean = gson.fromJson(responseInfo.result, DevInitGsonBean.class);
                    if (bean.isSuccess()) {
                        // Config is filled before then.run so the re-issued request finds the
                        // credentials. The preference copies let later launches skip registration.
                        Config.Dev_NAME = bean.getData().getDev_username();
                        Config.DEV_PASSWORD = bean.getData().getDev_password();
                        PreferencesUtils.putString(context, "dev_username", bean.getData().getDev_username());
                        PreferencesUtils.putString(context, "dev_password", bean.getData().getDev_password());
                        PreferencesUtils.putBoolean(context, "dev_init", true);
                        then.run();
                    }
                }
            }
        });
    }
}
