/*
 * Gson response type carrying an AuctionListBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.AuctionListBean;

public class AuctionListGsonBean extends BaseGsonBean {
	private AuctionListBean data;

	public AuctionListBean getData() {
		return data;
	}

	public void setData(AuctionListBean data) {
		this.data = data;
	}

}
