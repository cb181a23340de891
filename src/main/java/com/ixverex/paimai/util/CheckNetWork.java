/*
 * Reports whether the device has an active network that is connected; when there is no active
 * network, getActiveNetworkInfo gives null and the result is false.
 */
package com.ixverex.paimai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

	// 判断当前网络是否已连接
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
