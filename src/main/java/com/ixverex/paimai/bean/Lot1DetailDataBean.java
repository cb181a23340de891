/*
 * Wraps one Lot1DetailBean in itemAssets; it has the same shape as Lot2DetailDataBean but holds
 * the other detail type.
 */
package com.ixverex.paimai.bean;

public class Lot1DetailDataBean {
	private Lot1DetailBean itemAssets;

	public Lot1DetailBean getItemAssets() {
		return itemAssets;
	}

	public void setItemAssets(Lot1DetailBean itemAssets) {
		this.itemAssets = itemAssets;
	}
}
