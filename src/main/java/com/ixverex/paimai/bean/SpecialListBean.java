package com.ixverex.paimai.bean;

import java.util.List;

public class SpecialListBean {
	private int total; //总页数
	private List<SpecialItemBean> list;
	public int getPage() {
		return total;
	}
	public void setPage(int page) {
		this.total = page;
	}
	public List<SpecialItemBean> getList() {
		return list;
	}
	public void setList(List<SpecialItemBean> list) {
		this.list = list;
	}
}
