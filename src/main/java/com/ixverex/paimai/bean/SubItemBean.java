/*
 * Holds one entry of a sub list: an int type, a String type id and display text, each with a plain
 * getter and setter.
 */
package com.ixverex.paimai.bean;

public class SubItemBean {
	/**
	 * type reads 0 when unset, and its codes are not defined in this class.
	 */
	private int type;
	private String itemAssetsTypeID;
	private String name;
	private String describe;
	private String logo;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getItemAssetsTypeID() {
		return itemAssetsTypeID;
	}

	public void setItemAssetsTypeID(String itemAssetsTypeID) {
		this.itemAssetsTypeID = itemAssetsTypeID;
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
}
