/*
 * Turns each drawable id into one ImageView that holds the scaled picture with a fading mirror
 * image beneath it, and serves those views by position. createReflectedImages must run before the
 * gallery asks for views, because the mImages entries stay null until then.
 */
package com.pelrelor.queck.gallery.cn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The gallery's images, each with its reflection below it, sized for the screen.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mImageIds;
	private ImageView[] mImages;
	private int width, height;

	public ImageAdapter(Context c, int[] images, int width, int height) {
		mContext = c;
		mImageIds = images;
		// Each picture takes half the given size; for example, 720 by 1280 becomes 360 by 640.
		this.width = width / 2;
		this.height = height / 2;
		mImages = new ImageView[images.length];
	}

	public void createReflectedImages() {
		int gap = 4;
		for (int i = 0; i < mImageIds.length; i++) {
			Bitmap original = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]),
					width, height, true);
			Matrix flip = new Matrix();
			flip.preScale(1, -1);
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, flip, false);
			// The height is the picture, a 4-pixel gap, then the reflection of its lower half: 640
			// + 4 + 320 = 964.
			Bitmap withReflection = Bitmap.createBitmap(width, height + gap + height / 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + gap, null);
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's, so
			// the reflection fades from 0x70 down to fully transparent.
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), fade);
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(withReflection);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, withReflection.getHeight()));
			mImages[i] = imageView;
		}
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and the same prebuilt view is returned each time.
		return mImages[position];
	}
}
