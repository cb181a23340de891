/*
 * Holds one listing with a plain getter and setter per field. Unlike PlacardListItemBean and
 * RecommendItemBean, its readCount is an int.
 */
package com.ixverex.paimai.bean;

public class SpecialItemBean {
	private String id;
	private String name;
	/**
	 * type is an int code that this class neither defines nor checks.
	 */
	private int type;
	/**
	 * auctionSessionDate is text, so any ordering by date needs parsing elsewhere.
	 */
	private String auctionSessionDate;
	/**
	 * auctionNumber and readCount read 0 when unset, which cannot be told apart from a real zero.
	 */
	private int auctionNumber;
	private int readCount;
	private String logo;
	private String describe;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAuctionSessionDate() {
		return auctionSessionDate;
	}

	public void setAuctionSessionDate(String auctionSessionDate) {
		this.auctionSessionDate = auctionSessionDate;
	}

	public int getAuctionNumber() {
		return auctionNumber;
	}

	public void setAuctionNumber(int auctionNumber) {
		this.auctionNumber = auctionNumber;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
