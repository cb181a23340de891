/*
 * Gson response type whose data field holds an AuctionInfoBean beside the fields inherited from
 * BaseGsonBean.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.AuctionInfoBean;

public class AuctionInfoGsonBean extends BaseGsonBean {
	private AuctionInfoBean data;

	public AuctionInfoBean getData() {
		return data;
	}

	public void setData(AuctionInfoBean data) {
		this.data = data;
	}
}
