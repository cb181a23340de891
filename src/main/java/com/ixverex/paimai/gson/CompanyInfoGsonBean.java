package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.CompanyDataBean;

/**
 * Gson fills data from the response's "data" field as a CompanyDataBean.
 */
public class CompanyInfoGsonBean extends BaseGsonBean {
	private CompanyDataBean data;

	public CompanyDataBean getData() {
		return data;
	}

	public void setData(CompanyDataBean data) {
		this.data = data;
	}
}
