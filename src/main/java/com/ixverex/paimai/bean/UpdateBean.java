/*
 * Holds update information as three Strings: a version, its content text and a download URL.
 * version is text, so any numeric comparison needs parsing elsewhere.
 */
package com.ixverex.paimai.bean;

public class UpdateBean {
	private String version;
	private String content;
	private String downloadURL;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
