/*
 * Gson response type whose data field holds a Lot1DetailDataBean, plus the common fields from
 * BaseGsonBean.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.Lot1DetailDataBean;

public class Lot1DetailGsonBean extends BaseGsonBean {
	private Lot1DetailDataBean data;

	public Lot1DetailDataBean getData() {
		return data;
	}

	public void setData(Lot1DetailDataBean data) {
		this.data = data;
	}

}
