/*
 * Holds one UserBean in a single instance, created on the first getInstance call through the
 * holder class; the bean is null until set.
 */
package com.ixverex.paimai.app;

import com.ixverex.paimai.bean.UserBean;

public class User {
	private UserBean bean;
	public UserBean getBean() {
		return bean;
	}
	public void setBean(UserBean bean) {
		this.bean = bean;
	}
	private static class UserHolder{
		private static User instance = new User();
	}
	
	private User(){
		
	}
	public static User getInstance(){
		return UserHolder.instance;
	}
}
