package com.pelrelor.queck.color.cn;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Holds the background colour that the colour picker starts from.
 */
public class PaintView extends View {
	private int mBackGroundColor = Color.WHITE;

	public PaintView(Context context) {
		super(context);
	}

	public void setBackGroundColor(int color) {
		mBackGroundColor = color;
		setBackgroundColor(color);
	}

	public int getBackGroundColor() {
		return mBackGroundColor;
	}
}
