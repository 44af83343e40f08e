/*
 * Holds one quick-note record as plain fields: integer style settings (font, size, colour,
 * background, send mode), the text body and time as strings, icon path and names, and an in-memory
 * background Bitmap. Other code fills and reads it only through the getters and setters. None of
 * these check their input, so null strings and any int value are kept as given, and unset ints
 * stay 0.
 */
package com.pelrelor.queck.modle;

import android.graphics.Bitmap;

/**
* 快记实体类
*
*/
public class Ht_WriteModle {
	/** 快记ID */
	private int ID;
	/** 快记类型 */
	private int TYPEFACE;
	/** 快记字号大小 */
	private int TYPESIZE;
	/** 快记字号颜色 */
	private int TYPECOLOR;
	/** 快记背景 */
	private int TYPEBG;
	/** 快记发送方式 */
	private int SETWINDOW;
	/** 快记内容 */
	private String BODY;
	/** 快记时间 */
	private String TIME;
	/** 快记图标地址 */
	private String imageUrl;
	/** 快记图标的名字,(类型) */
	private String typeName;
	/** 快记图标的名字,(手势的名字) */
	private String gesName;
	/** 快记背景的图片 */
	private Bitmap bgicon;
	
	/**
	 * Returns the stored Bitmap reference itself; changes made through it show in this record.
	 */
	public Bitmap getBgicon() {
		return bgicon;
	}

	/**
	 * Stores the caller's Bitmap reference, with no copy, so both sides share one image.
	 */
	public void setBgicon(Bitmap bgicon) {
		this.bgicon = bgicon;
	}

	public String getGesName() {
		return gesName;
	}

	public void setGesName(String gesName) {
		this.gesName = gesName;
	}

	

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * ID is 0 until setID is called, since int fields default to zero.
	 */
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getBODY() {
		return BODY;
	}

	public void setBODY(String bODY) {
		BODY = bODY;
	}

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public int getTYPEFACE() {
		return TYPEFACE;
	}

	public void setTYPEFACE(int tYPEFACE) {
		TYPEFACE = tYPEFACE;
	}

	public int getTYPESIZE() {
		return TYPESIZE;
	}

	public void setTYPESIZE(int tYPESIZE) {
		TYPESIZE = tYPESIZE;
	}

	public int getTYPECOLOR() {
		return TYPECOLOR;
	}

	public void setTYPECOLOR(int tYPECOLOR) {
		TYPECOLOR = tYPECOLOR;
	}

	public int getTYPEBG() {
		return TYPEBG;
	}

	public void setTYPEBG(int tYPEBG) {
		TYPEBG = tYPEBG;
	}

	public int getSETWINDOW() {
		return SETWINDOW;
	}

	public void setSETWINDOW(int sETWINDOW) {
		SETWINDOW = sETWINDOW;
	}

}
