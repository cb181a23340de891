/*
 * Wraps a list of channels with no total; getList returns null until the list is set.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class ChannelItemListBean {
	private List<ChannelItemBean> list;

	public List<ChannelItemBean> getList() {
		return list;
	}

	public void setList(List<ChannelItemBean> list) {
		this.list = list;
	}
}
