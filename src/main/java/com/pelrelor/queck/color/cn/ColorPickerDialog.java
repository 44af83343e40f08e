/*
 * Lays out square swatches in one row; a click records the colour in MyColor, passes it to the
 * listener, sends the handler its message and dismisses the dialog.
 */
package com.pelrelor.queck.color.cn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Picks a colour from a row of swatches, the current colour first. flag 1 picks the paint
 * colour (MyColor.setPaintColor, handler what=2), 0 the background (MyColor.setColor, what=3).
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
			Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.GRAY };

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int color,
			int width, final int flag, final Handler handler) {
		super(context);
		setTitle("颜色");
		LinearLayout row = new LinearLayout(context);
		// Side of each swatch: with nine COLORS the divisor is 11, so a width of 1100 gives
		// 100-pixel squares, and the ten swatches use 1000 of it.
		int side = width / (COLORS.length + 2);
		// Starting at -1 puts the given colour in as the leftmost swatch.
		for (int i = -1; i < COLORS.length; i++) {
			final int c = i < 0 ? color : COLORS[i];
			View swatch = new View(context);
			swatch.setBackgroundColor(c);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (flag == 1) {
						MyColor.setPaintColor(c);
					} else {
						MyColor.setColor(c);
					}
					listener.colorChanged(c);
					handler.sendEmptyMessage(flag == 1 ? 2 : 3);
					dismiss();
				}
			});
			row.addView(swatch, new LinearLayout.LayoutParams(side, side));
		}
		setContentView(row);
	}
}
