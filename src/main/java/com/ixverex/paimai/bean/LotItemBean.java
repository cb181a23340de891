/*
 * Holds one lot as listed: id, name and logo text plus the numeric lotnumber, rate and type, each
 * with a plain getter and setter.
 */
package com.ixverex.paimai.bean;

public class LotItemBean {
	private String id;
	private String name;
	private int lotnumber;
	private double rate;
	private String logo;
	/**
	 * type is an int code whose values this class neither defines nor checks.
	 */
	private int type;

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

	public int getLotnumber() {
		return lotnumber;
	}

	public void setLotnumber(int lotnumber) {
		this.lotnumber = lotnumber;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
