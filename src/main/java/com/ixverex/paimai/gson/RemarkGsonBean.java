/*
 * Gson response type carrying a RemarkListBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.RemarkListBean;

public class RemarkGsonBean extends BaseGsonBean {
	private RemarkListBean data;

	public RemarkListBean getData() {
		return data;
	}

	public void setData(RemarkListBean data) {
		this.data = data;
	}
}
