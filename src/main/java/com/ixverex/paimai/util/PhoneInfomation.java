/*
 * Static helpers that read the app's versionCode and device facts, going through the application
 * instance that AuctionApplication holds, so that instance must already exist. getDeviceId also
 * needs the phone-state permission.
 */
package com.ixverex.paimai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixverex.paimai.app.AuctionApplication;

/**
 * 手机及应用信息
 */
public class PhoneInfomation {

	// 应用版本号 versionCode
	public static int getAppVersion() {
		AuctionApplication app = AuctionApplication.getmInstance();
		try {
			// Flag 0 asks for no extra package details, since only versionCode is read.
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup fails, so callers get 0 instead of an exception.
		return 0;
	}

	// 设备IMEI
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) AuctionApplication.getmInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	// 系统版本
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	// 手机型号
	public static String getModelName() {
		return Build.MODEL;
	}
}
