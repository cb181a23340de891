/*
 * Gson response type whose data field holds a ChannelItemListBean, plus the common fields from
 * BaseGsonBean.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.ChannelItemListBean;

public class ChannelListGsonBean extends BaseGsonBean {
	private ChannelItemListBean data;

	public ChannelItemListBean getData() {
		return data;
	}

	public void setData(ChannelItemListBean data) {
		this.data = data;
	}
}
