/*
 * Gson response type carrying a SpecialInfoBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.SpecialInfoBean;

public class SpecialInfoGsonBean extends BaseGsonBean {
	private SpecialInfoBean data;

	public SpecialInfoBean getData() {
		return data;
	}

	public void setData(SpecialInfoBean data) {
		this.data = data;
	}

}
