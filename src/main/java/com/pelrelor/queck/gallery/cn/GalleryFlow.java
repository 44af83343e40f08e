/*
 * Gallery subclass whose one constructor hands the layout's attributes straight to Gallery.
 */
package com.pelrelor.queck.gallery.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of layout gallery_3d.
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
