/*
 * Gson response type carrying a LotListDataBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.LotListDataBean;

public class LotListGsonBean extends BaseGsonBean {
	private LotListDataBean data;

	public LotListDataBean getData() {
		return data;
	}

	public void setData(LotListDataBean data) {
		this.data = data;
	}

}
