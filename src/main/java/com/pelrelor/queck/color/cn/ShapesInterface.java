package com.pelrelor.queck.color.cn;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Each shape draws itself onto the given canvas using the caller's paint.
 */
public interface ShapesInterface {
	 
	/**

	 * draw something on the canvas

	 */
  
	public void draw(Canvas canvas, Paint paint);
 
}
