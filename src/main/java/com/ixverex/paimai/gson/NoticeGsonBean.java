package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.NoticeBean;

/**
 * Gson fills data from the response's "data" field as a NoticeBean.
 */
public class NoticeGsonBean extends BaseGsonBean {
	private NoticeBean data;

	public NoticeBean getData() {
		return data;
	}

	public void setData(NoticeBean data) {
		this.data = data;
	}
}
