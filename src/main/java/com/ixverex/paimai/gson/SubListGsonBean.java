/*
 * Gson response type carrying a SubListBean as data beside BaseGsonBean's fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.SubListBean;

public class SubListGsonBean extends BaseGsonBean {
	private SubListBean data;

	public SubListBean getData() {
		return data;
	}

	public void setData(SubListBean data) {
		this.data = data;
	}
}
