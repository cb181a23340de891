/*
 * Holds one user's profile as seven String fields, each with a plain getter and setter. Unset
 * fields read null and nothing is validated.
 */
package com.ixverex.paimai.bean;

public class UserBean {
	private String userName;
	/**
	 * mobilePhone and email are free text, and no format check is done here.
	 */
	private String mobilePhone;
	private String email;
	private String address;
	private String ownSign;
	private String hobby;
	/**
	 * logo is a String, the same field UserIconBean carries on its own.
	 */
	private String logo;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOwnSign() {
		return ownSign;
	}

	public void setOwnSign(String ownSign) {
		this.ownSign = ownSign;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
