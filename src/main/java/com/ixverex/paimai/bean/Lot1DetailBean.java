/*
 * Holds the full detail of one lot: text fields, numeric fields and a list of images, each behind
 * a plain getter and setter. Nothing is checked or derived, so unset Strings and the list read
 * null and unset numbers read zero.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class Lot1DetailBean {
	private String id;
	private String name;
	private String logo;
	/**
	 * lotnumber is an int, so a missing value cannot be told apart from 0.
	 */
	private int lotnumber;
	private String author;
	private String decade;
	/**
	 * size and weight are Strings, so any units stay inside the text and nothing here parses them.
	 */
	private String size;
	/**
	 * rate and price are doubles and read 0.0 when absent, the same as a real zero.
	 */
	private double rate;
	private double price;
	private String material;
	private String bell;
	private String style;
	private String texture;
	private String weight;
	private String describe;
	/**
	 * isCollect is an int here, where ChannelItemBean keeps a String.
	 */
	private int isCollect;
	private String remark;
	/**
	 * list holds the lot's images, one LotImageBean each; getList hands back the stored list
	 * itself, so edits through it change this bean.
	 */
	private List<LotImageBean> list;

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

	public int getLotnumber() {
		return lotnumber;
	}

	public void setLotnumber(int lotnumber) {
		this.lotnumber = lotnumber;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDecade() {
		return decade;
	}

	public void setDecade(String decade) {
		this.decade = decade;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getBell() {
		return bell;
	}

	public void setBell(String bell) {
		this.bell = bell;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTexture() {
		return texture;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<LotImageBean> getList() {
		return list;
	}

	public void setList(List<LotImageBean> list) {
		this.list = list;
	}
}
