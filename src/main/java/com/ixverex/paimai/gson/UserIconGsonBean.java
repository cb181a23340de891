/*
 * Gson response type carrying a UserIconBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.UserIconBean;

public class UserIconGsonBean extends BaseGsonBean {
	private UserIconBean data;

	public UserIconBean getData() {
		return data;
	}

	public void setData(UserIconBean data) {
		this.data = data;
	}
}
