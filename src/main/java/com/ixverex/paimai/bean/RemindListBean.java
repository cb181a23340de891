/*
 * One page of RemindItemBean entries and total, the count over all pages, which reads 0 when
 * absent.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class RemindListBean {
	private int total;
	private List<RemindItemBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<RemindItemBean> getList() {
		return list;
	}

	public void setList(List<RemindItemBean> list) {
		this.list = list;
	}
}
