/*
 * Gson response type carrying a RemindListBean as data on top of BaseGsonBean's shared fields.
 */
package com.ixverex.paimai.gson;

import com.ixverex.paimai.bean.RemindListBean;

public class RemindListGsonBean extends BaseGsonBean{
	private RemindListBean data;

	public RemindListBean getData() {
		return data;
	}

	public void setData(RemindListBean data) {
		this.data = data;
	}
	
}
