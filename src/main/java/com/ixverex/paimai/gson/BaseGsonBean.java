/*
 * Common reply envelope: Gson fills success and message here, and each subclass adds its own typed
 * data field.
 */
package com.ixverex.paimai.gson;

public class BaseGsonBean {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
