/*
 * Gson response type carrying a SpecialListBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.SpecialListBean;

public class SpecialListGsonBean extends BaseGsonBean {
	private SpecialListBean data;

	public SpecialListBean getData() {
		return data;
	}

	public void setData(SpecialListBean data) {
		this.data = data;
	}

}
