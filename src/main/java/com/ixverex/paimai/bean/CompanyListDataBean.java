/*
 * Wraps a CompanyListItemBean list, stored by reference and null until setList is called.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class CompanyListDataBean {
	private List<CompanyListItemBean> list;

	public List<CompanyListItemBean> getList() {
		return list;
	}

	public void setList(List<CompanyListItemBean> list) {
		this.list = list;
	}
}
