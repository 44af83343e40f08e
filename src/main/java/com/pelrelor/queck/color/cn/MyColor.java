/*
 * Keeps two static colours, c defaulting to white and paintC to black; each setter returns the
 * value it stored.
 */
package com.pelrelor.queck.color.cn;

import android.graphics.Color;

public class MyColor {
	static int c = Color.WHITE;
	static int paintC = Color.BLACK;
	public static int setColor(int color) {
		
		return c = color;
	}

	public static int getC() {
		return c;
	}

	public static int setPaintColor(int color) {

		return paintC = color;
	}

	public static int getPaint() {
		return paintC;
	}

}
