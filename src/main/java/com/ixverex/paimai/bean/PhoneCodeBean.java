/*
 * Holds one code String with a getter and setter; it reads null until set.
 */
package com.ixverex.paimai.bean;

public class PhoneCodeBean {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
