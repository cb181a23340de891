package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.UserBean;

/**
 * Gson fills data from the response's "data" field as a UserBean.
 */
public class UserGsonBean extends BaseGsonBean {
	private UserBean data;

	public UserBean getData() {
		return data;
	}

	public void setData(UserBean data) {
		this.data = data;
	}
}
