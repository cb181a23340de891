/*
 * Wraps a single logo String, like the logo field of UserBean.
 */
package com.ixverex.paimai.bean;

public class UserIconBean {
	private String logo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
