/*
 * Plain holder of one company's details: the fields of CompanyListItemBean plus phone and
 * description. Every field is a String and reads null when unset.
 */
package com.ixverex.paimai.bean;

public class CompanyInfoBean {
	private String id;
	private String name;
	private String logo;
	private String address;
	/**
	 * phone is kept as text, so leading zeros or separators survive exactly as given.
	 */
	private String phone;
	private String description;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
