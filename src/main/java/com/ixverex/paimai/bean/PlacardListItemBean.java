/*
 * Holds one placard list entry with a plain getter and setter per field. Every field is a String,
 * so readCount and createDate carry text rather than a number or a date.
 */
package com.ixverex.paimai.bean;

public class PlacardListItemBean {
	private String id;
	private String logo;
	private String title;
	private String description;
	/**
	 * readCount is text, so counting or sorting by it needs parsing, unlike the int readCount of
	 * SpecialItemBean.
	 */
	private String readCount;
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
}
