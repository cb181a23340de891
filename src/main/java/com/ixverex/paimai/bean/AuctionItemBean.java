/*
 * Holds one auction as plain fields, each with a getter and setter; nothing is validated or
 * derived. Company_AuctionFragment reads id, name, logo, isRemind and androidID from it when a row
 * is tapped.
 */
package com.ixverex.paimai.bean;

public class AuctionItemBean {
	private String id;
	private String name;
	private String description;
	private String readCount;
	private String createDate;
	private String logo;
	/**
	 * isRemind and androidID are ints, so an unset value reads 0; Company_AuctionFragment passes
	 * androidID on under the key remindID.
	 */
	private int isRemind;
	private int androidID;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(int isRemind) {
		this.isRemind = isRemind;
	}

	public int getAndroidID() {
		return androidID;
	}

	public void setAndroidID(int androidID) {
		this.androidID = androidID;
	}
}
