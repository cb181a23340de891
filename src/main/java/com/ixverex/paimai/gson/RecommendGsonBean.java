/*
 * Gson response type whose data field holds a RecommendDataBean, plus the common fields from
 * BaseGsonBean.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.RecommendDataBean;

public class RecommendGsonBean extends BaseGsonBean {
	private RecommendDataBean data;

	public RecommendDataBean getData() {
		return data;
	}

	public void setData(RecommendDataBean data) {
		this.data = data;
	}

}
