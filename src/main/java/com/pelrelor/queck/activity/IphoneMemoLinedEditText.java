/*
 * EditText that records the screen width and height in pixels from the display metrics and
 * prepares a white stroke Paint.
 */
package com.pelrelor.queck.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;

public class IphoneMemoLinedEditText extends EditText {  

    private Paint mPaint = null;  

    private static final String TAG = "getLine"; 
    int width,height;
	public IphoneMemoLinedEditText(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height =dm.heightPixels;
		mPaint = new Paint();
		// Stroke style draws outlines only, not filled shapes.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);  
	}
}
