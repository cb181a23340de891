/*
 * Pairs a total with a SpecialItemBean list; the count is set on its own, not taken from the list.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class SpecialListBean {
	private int total;
	private List<SpecialItemBean> list;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<SpecialItemBean> getList() {
		return list;
	}
	public void setList(List<SpecialItemBean> list) {
		this.list = list;
	}
}
