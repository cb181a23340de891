/*
 * Plain holder of one channel's text fields and an int type code, with a getter and setter per
 * field and no checks.
 */
package com.ixverex.paimai.bean;

public class ChannelItemBean {
	private String id;
	private String name;
	private String describe;
	private String logo;
	private int type;
	/**
	 * isCollect is a String here, while Lot1DetailBean and Lot2DetailBean hold it as an int.
	 */
	private String isCollect;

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

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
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

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
