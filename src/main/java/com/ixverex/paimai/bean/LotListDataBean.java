package com.ixverex.paimai.bean;

import java.util.List;

public class LotListDataBean {
	private int total;//总页数
	private List<LotItemBean> list;
	public int getPage() {
		return total;
	}
	public void setPage(int page) {
		this.total = page;
	}
	public List<LotItemBean> getList() {
		return list;
	}
	public void setList(List<LotItemBean> list) {
		this.list = list;
	}
}
