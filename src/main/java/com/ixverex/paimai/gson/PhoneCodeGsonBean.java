package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.PhoneCodeBean;

/**
 * Gson fills data from the response's "data" field as a PhoneCodeBean.
 */
public class PhoneCodeGsonBean extends BaseGsonBean {
	private PhoneCodeBean data;

	public PhoneCodeBean getData() {
		return data;
	}

	public void setData(PhoneCodeBean data) {
		this.data = data;
	}
}
