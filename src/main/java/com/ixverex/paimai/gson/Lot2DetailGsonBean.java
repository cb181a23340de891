/*
 * Gson response type whose data field holds a Lot2DetailDataBean, plus the common fields from
 * BaseGsonBean.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.Lot2DetailDataBean;

public class Lot2DetailGsonBean extends BaseGsonBean {
	private Lot2DetailDataBean data;

	public Lot2DetailDataBean getData() {
		return data;
	}

	public void setData(Lot2DetailDataBean data) {
		this.data = data;
	}

}
