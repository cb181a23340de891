/*
 * One page of RecommendItemBean entries plus total, the count across all pages; list stays null
 * when never set.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class RecommendListBean {
	private int total;
	private List<RecommendItemBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<RecommendItemBean> getList() {
		return list;
	}

	public void setList(List<RecommendItemBean> list) {
		this.list = list;
	}
}
