/*
 * Holds the fields of LotItemBean plus a remark String, each with a plain getter and setter and no
 * checks.
 */
package com.ixverex.paimai.bean;

public class RemarkBean {
	private String id;
	/**
	 * lotnumber, rate and type are numeric, so unset values read 0 or 0.0 rather than null.
	 */
	private int lotnumber;
	private String name;
	private double rate;
	private String remark;
	private int type;
	private String logo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLotnumber() {
		return lotnumber;
	}

	public void setLotnumber(int lotnumber) {
		this.lotnumber = lotnumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
