/*
 * Wraps one image String, the element type of the image lists in both lot detail beans.
 */
package com.ixverex.paimai.bean;

public class LotImageBean {
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
