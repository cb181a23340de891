/*
 * Holds the detail of a second kind of lot. It shares the identity, rate, isCollect, remark and
 * image list fields of Lot1DetailBean but replaces Lot1DetailBean's descriptive fields with its
 * own text fields and a bail amount. Each field has a plain getter and setter and nothing is
 * checked.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class Lot2DetailBean {
	private String id;
	private String name;
	private String logo;
	private int lotnumber;
	private String assets;
	private String area;
	/**
	 * bail and rate are doubles and read 0.0 when absent, the same as a real zero.
	 */
	private double bail;
	private double rate;
	private String province;
	private String address;
	private String describe;
	/**
	 * moneyorder and accounts are plain Strings, and this class checks no format.
	 */
	private String moneyorder;
	private String accounts;
	/**
	 * isCollect is an int, as in Lot1DetailBean, so both detail kinds can be read the same way for
	 * this field.
	 */
	private int isCollect;
	private String remark;
	/**
	 * getList returns the stored image list itself, or null if it was never set, so it must be
	 * tested for null before iterating.
	 */
	private List<LotImageBean> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getLotnumber() {
		return lotnumber;
	}

	public void setLotnumber(int lotnumber) {
		this.lotnumber = lotnumber;
	}

	public String getAssets() {
		return assets;
	}

	public void setAssets(String assets) {
		this.assets = assets;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public double getBail() {
		return bail;
	}

	public void setBail(double bail) {
		this.bail = bail;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getMoneyorder() {
		return moneyorder;
	}

	public void setMoneyorder(String moneyorder) {
		this.moneyorder = moneyorder;
	}

	public String getAccounts() {
		return accounts;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<LotImageBean> getList() {
		return list;
	}

	public void setList(List<LotImageBean> list) {
		this.list = list;
	}
}
