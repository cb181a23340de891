/*
 * Wraps one UpdateBean in the appDownload field, which is null until set.
 */
package com.ixverex.paimai.bean;

public class UpdateDataBean {
	private UpdateBean appDownload;

	public UpdateBean getAppDownload() {
		return appDownload;
	}

	public void setAppDownload(UpdateBean appDownload) {
		this.appDownload = appDownload;
	}

	
}
