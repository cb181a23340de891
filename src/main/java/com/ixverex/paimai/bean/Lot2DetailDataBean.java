/*
 * Wraps one Lot2DetailBean in itemAssets, mirroring Lot1DetailDataBean; it is null until set.
 */
package com.ixverex.paimai.bean;

public class Lot2DetailDataBean {
	private Lot2DetailBean itemAssets;

	public Lot2DetailBean getItemAssets() {
		return itemAssets;
	}

	public void setItemAssets(Lot2DetailBean itemAssets) {
		this.itemAssets = itemAssets;
	}
}
