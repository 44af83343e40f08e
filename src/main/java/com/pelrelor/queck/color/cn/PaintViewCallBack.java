/*
 * Declares two no-argument callback methods that return nothing and take no data.
 */
package com.pelrelor.queck.color.cn;

public interface PaintViewCallBack {
	public void onTouchDown(); 
	public void onHasDraw();
}
