/*
 * Returns a storage root path: the external storage directory plus "/" when it is mounted,
 * otherwise the data directory plus "/data/".
 */
package com.ixverex.paimai.util;

import android.os.Environment;

public class SdCardTool {

	// 判断外部存储是否可用
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 获取根目录路径
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}

	}
}
