/*
 * Holds the facts for one font entry: its name, its size as text, a URL path and download URL, its
 * name and parent path on the SD card, and three int flags for installed, downloaded and native.
 * It is a plain getter/setter holder with no checks or logic of its own.
 */
package com.pelrelor.queck.modle;

/**
* 字体 信息
*
*/

public class TtfInfo {
	
	 private String urlPath;
	 private String ttfName;
	 /**
	  * Size is kept as the string it was given, not as a number, so callers must parse it before
	  * doing arithmetic.
	  */
	 private String ttfSize;
	 private String ttfUrl;
	 /**
	  * isInstalled, isDown and isNative are plain ints that default to 0; this class gives no
	  * meaning to the values and accepts any of them.
	  */
	 private int isInstalled;
	 private int isDown;
	 private String sdName;
	 private String parentsPath;
	 private int isNative;
	 public int getIsNative() {
		return isNative;
	}

	public void setIsNative(int isNative) {
		this.isNative = isNative;
	}

	public String getParentsPath() {
		return parentsPath;
	}

	public void setParentsPath(String parentsPath) {
		this.parentsPath = parentsPath;
	}

	public String getSdName() {
		return sdName;
	}

	public void setSdName(String sdName) {
		this.sdName = sdName;
	}

	public int getIsDown() {
		return isDown;
	}

	public void setIsDown(int isDown) {
		this.isDown = isDown;
	}

	public String getTtfName() {
		return ttfName;
	}

	public void setTtfName(String ttfName) {
		this.ttfName = ttfName;
	}

	/** 字体 */
	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getTtfSize() {
		return ttfSize;
	}

	public void setTtfSize(String ttfSize) {
		this.ttfSize = ttfSize;
	}

	public String getTtfUrl() {
		return ttfUrl;
	}

	public void setTtfUrl(String ttfUrl) {
		this.ttfUrl = ttfUrl;
	}

	public int getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(int isInstalled) {
		this.isInstalled = isInstalled;
	}

	}
