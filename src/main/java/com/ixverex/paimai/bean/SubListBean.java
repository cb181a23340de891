/*
 * One page of SubItemBean entries with total, the count across all pages; list is null until set.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class SubListBean {
	private int total;
	private List<SubItemBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<SubItemBean> getList() {
		return list;
	}

	public void setList(List<SubItemBean> list) {
		this.list = list;
	}
}
