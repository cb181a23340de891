package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.DevInfoBean;

/**
 * Gson fills data from the response's "data" field as a DevInfoBean.
 */
public class DevInitGsonBean extends BaseGsonBean {
	private DevInfoBean data;

	public DevInfoBean getData() {
		return data;
	}

	public void setData(DevInfoBean data) {
		this.data = data;
	}
}
