/*
 * Gson response type whose data field holds a RecommendListBean, plus the common fields from
 * BaseGsonBean.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.RecommendListBean;

public class RecommendListGsonBean extends BaseGsonBean {
	private RecommendListBean data;

	public RecommendListBean getData() {
		return data;
	}

	public void setData(RecommendListBean data) {
		this.data = data;
	}
}
