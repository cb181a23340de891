package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.PlacardListDataBean;

/**
 * Gson fills data from the response's "data" field as a PlacardListDataBean.
 */
public class PlacardListGsonBean extends BaseGsonBean {
	private PlacardListDataBean data;

	public PlacardListDataBean getData() {
		return data;
	}

	public void setData(PlacardListDataBean data) {
		this.data = data;
	}
}
