/*
 * Holds an integer id, a username and a password as plain mutable fields; the id defaults to 0 and
 * nothing validates the values.
 */
package com.ixverex.paimai.bean;

public class DevInfoBean {
	private int dev_id;
	private String dev_username;
	private String dev_password;
	
	public int getDev_id() {
		return dev_id;
	}
	public void setDev_id(int dev_id) {
		this.dev_id = dev_id;
	}
	public String getDev_username() {
		return dev_username;
	}
	public void setDev_username(String dev_username) {
		this.dev_username = dev_username;
	}
	public String getDev_password() {
		return dev_password;
	}
	public void setDev_password(String dev_password) {
		this.dev_password = dev_password;
	}
	

}
