/*
 * Gson response type carrying an UpdateDataBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.UpdateDataBean;

public class UpdateGsonBean extends BaseGsonBean {
	private UpdateDataBean data;

	public UpdateDataBean getData() {
		return data;
	}

	public void setData(UpdateDataBean data) {
		this.data = data;
	}

}
