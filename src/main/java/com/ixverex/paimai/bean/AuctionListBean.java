/*
 * One page of auctions, plus total, the full count that Company_AuctionFragment turns into a page
 * count.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class AuctionListBean {
	private int total;
	private List<AuctionItemBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<AuctionItemBean> getList() {
		return list;
	}

	public void setList(List<AuctionItemBean> list) {
		this.list = list;
	}
}
