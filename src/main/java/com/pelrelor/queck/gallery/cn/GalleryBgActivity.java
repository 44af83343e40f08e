/*
 * Shows a full-screen gallery of the background images from FaceTool.setBgPic() and returns the
 * chosen one to the calling activity. The screen size is passed to ImageAdapter, which is attached
 * to the GalleryFlow with item 2 preselected. A tap, or the back key, puts the position in the
 * result Intent under "posstion" with RESULT_OK and finishes.
 */
package com.pelrelor.queck.gallery.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.tool.FaceTool;

public class GalleryBgActivity extends Activity {

	/**
	 * Position that the back key reports; it starts at 2 to match the preselected gallery item, so
	 * leaving without tapping returns 2.
	 */
	private int index=2;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用 FullScreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gallery_3d);
		DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 新建 ImageAdapter
		 int[] images=FaceTool.setBgPic();
		ImageAdapter adapter = new ImageAdapter(this, images,
				dm.widthPixels, dm.heightPixels);
		// Runs before the adapter is given to the gallery, so the gallery is bound to an adapter
		// that has already been through this step.
		adapter.createReflectedImages();

		// Set the Adapter
		GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
		galleryFlow.setAdapter(adapter);

		// Keep in step with the initial value of index, which back returns when nothing was
		// tapped.
		galleryFlow.setSelection(2);
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int posstion, long id) {
				// Saved in the field as well as sent in the result Intent just below.
				index=posstion;
				showToast("选择背景成功");
				setResult(RESULT_OK, new Intent().putExtra("posstion", posstion));
                finish();

            }
        });
		showToast("点击图片即可切换");
	}

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports the last tapped position (or the default 2) as a success, then still passes
		// the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showToast("选择背景成功");
            setResult(RESULT_OK, new Intent().putExtra("posstion", index));
            finish();
        }
		return super.onKeyDown(keyCode, event);
	}

}
