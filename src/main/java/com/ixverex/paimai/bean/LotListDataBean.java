/*
 * Pairs a total with a LotItemBean list; total is set on its own and never checked against the
 * list size.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class LotListDataBean {
	private int total;
	private List<LotItemBean> list;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<LotItemBean> getList() {
		return list;
	}
	public void setList(List<LotItemBean> list) {
		this.list = list;
	}
}
