/*
 * Plain holder for one update record read from the server's JSON. The update task fills author
 * from the detailDec key and compares versionCode with the installed one. Fields never set stay
 * null, and versionCode stays 0.
 */
package com.pelrelor.queck.modle;

/**
 * 应用更新信息
 */
public class AppBaseInfo {
	private String appName;
	private String downloadUrl;
	private int versionCode;
	private String versionName;
	private String author;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
