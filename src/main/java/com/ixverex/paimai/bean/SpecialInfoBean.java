/*
 * Holds an auction number, an address, a session date, a phone and a company name and id, each
 * with a plain getter and setter. Nothing is validated.
 */
package com.ixverex.paimai.bean;

public class SpecialInfoBean {
	/**
	 * auctionNumber is an int and reads 0 when unset.
	 */
	private int auctionNumber;
	private String address;
	/**
	 * auctionSessionDate is kept as text and is never parsed here.
	 */
	private String auctionSessionDate;
	private String companyName;
	private String companyID;
	private String phone;

	public int getAuctionNumber() {
		return auctionNumber;
	}

	public void setAuctionNumber(int auctionNumber) {
		this.auctionNumber = auctionNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAuctionSessionDate() {
		return auctionSessionDate;
	}

	public void setAuctionSessionDate(String auctionSessionDate) {
		this.auctionSessionDate = auctionSessionDate;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
