/*
 * One page of placard items plus total, the count over all pages; total is an int and reads 0 when
 * absent.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class PlacardListDataBean {
	private int total;
	private List<PlacardListItemBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<PlacardListItemBean> getList() {
		return list;
	}

	public void setList(List<PlacardListItemBean> list) {
		this.list = list;
	}
}
