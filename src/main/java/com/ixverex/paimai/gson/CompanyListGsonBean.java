package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.CompanyListDataBean;

/**
 * Gson fills data from the response's "data" field as a CompanyListDataBean.
 */
public class CompanyListGsonBean extends BaseGsonBean {
	private CompanyListDataBean data;

	public CompanyListDataBean getData() {
		return data;
	}

	public void setData(CompanyListDataBean data) {
		this.data = data;
	}
}
