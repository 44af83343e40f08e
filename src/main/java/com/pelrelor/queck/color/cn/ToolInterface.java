/*
 * Receives touch down, move and up coordinates, reports hasDraw, and renders onto a Canvas.
 */
package com.pelrelor.queck.color.cn;

import android.graphics.Canvas;

public interface ToolInterface {

	public void touchDown(float x,float y);
	public void touchMove(float x,float y);
	public void touchUp(float x,float y);
	public boolean hasDraw();
	public void draw(Canvas canvas);
}
