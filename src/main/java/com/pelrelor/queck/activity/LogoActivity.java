/*
 * Splash screen that fades its logo in from 0.1 to full opacity over 4000 ms and uses the
 * animation callbacks to order start-up work. When the fade starts, it resets and reloads
 * FaceTool's shared lists and typefaces, then reads every database row into the static listModle.
 * When the fade ends, it closes the database and opens MainGridViewActivity. It then finishes
 * itself, so Back does not return here.
 */
package com.pelrelor.queck.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends Activity {
	public static List<Ht_WriteModle> listModle = new ArrayList<Ht_WriteModle>();

	private File f;
	private List<String> fileList;
	private Context context;
	MySqlDb mysql;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logo);
		ImageView imageview = (ImageView) this.findViewById(R.id.imageView1);
		context = LogoActivity.this;
		mysql = new MySqlDb(context);
		fileList = new ArrayList<String>();
		// Makes sure the fonts folder exists before its font files are listed below.
		f = new File(FaceTool.getSDCardPath() + "/HtWrite/fonts");
		if (!f.exists()) {
			f.mkdirs();
		}
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
		animation.setDuration(4000);
		imageview.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				FaceTool.fileList.clear();
				FaceTool.list.clear();
				FaceTool.BgList.clear();
				FaceTool.getList();
				FaceTool.getTypefaceIng(LogoActivity.this);
				listModle.clear();
				FaceTool.getTypeFileList(f, fileList);
				// Fonts from the folder are added only when it holds at least one file.
				if(!fileList.isEmpty()){
					FaceTool.addList(fileList);
					FaceTool.addTypeface(LogoActivity.this, fileList);
				}
				// The database stays open until onAnimationEnd closes it.
				mysql.openSql();
				Cursor cur = mysql.selectAllData();
				if(cur!=null){
					while(cur.moveToNext()){
						Ht_WriteModle modle = new Ht_WriteModle();
						modle.setID(cur.getInt(cur.getColumnIndex("_id")));
						modle.setBODY(cur.getString(cur.getColumnIndex("body")));
						modle.setTypeName(cur.getString(cur.getColumnIndex("ht_typename")));
						modle.setTIME(cur.getString(cur.getColumnIndex("time")));
						modle.setTYPECOLOR(cur.getInt(cur.getColumnIndex("ht_typecolor")));
						String s = cur.getString(cur.getColumnIndex("gesturename"));
						modle.setGesName(s);
						// The background image blob is decoded only for rows with a non-empty
						// gesture name. Other rows skip decoding.
						if (s != null && !s.equals("")) {
							byte[] data = cur.getBlob(cur.getColumnIndex("bgicon"));
							try {
								Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
								modle.setBgicon(b);
							} catch (OutOfMemoryError e) {
								// Retried at half size, which takes a quarter of the memory.
								BitmapFactory.Options half = new BitmapFactory.Options();
								half.inSampleSize = 2;
								Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, half);
								modle.setBgicon(b);
							}
						}
						listModle.add(modle);
							
					}
					// The cursor is closed once every row is read. A null cursor only prints a
					// note.
					cur.close();
				}else{
					System.out.println("has no data");
				}
				FaceTool.getImageId();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// This callback fires after onAnimationStart, so all loading is done before the
				// main screen opens.
				mysql.closeSql();
				Intent intent = new Intent(LogoActivity.this,
						MainGridViewActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

}
