/*
 * Holds one reminder entry with a plain getter and setter per field. All fields are Strings and
 * read null when unset.
 */
package com.ixverex.paimai.bean;

public class RemindItemBean {
	private String id;
	private String name;
	private String describe;
	/**
	 * auctionStartTime stays text; this class does no date parsing or comparison.
	 */
	private String auctionStartTime;
	private String logo;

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

	public String getAuctionStartTime() {
		return auctionStartTime;
	}

	public void setAuctionStartTime(String auctionStartTime) {
		this.auctionStartTime = auctionStartTime;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
