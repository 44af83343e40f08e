/*
 * Edits one styled text note and saves it as a database record through MySqlDb. When the intent's
 * "numbody" extra is not "newadd", the row for extra "ID" is loaded, and its typeface index, size,
 * color, background and screenshot mode are applied to the EditText. A copy of that state is kept
 * in the o* fields, so leaving or rewriting can compare with or restore it. Button handlers and
 * dialogs change the tnum*, jnum1 and imageurl fields, and modle() packs them into an
 * Ht_WriteModle for insert or update. Sharing crops the window's drawing cache into an image and
 * hands it to TTFIoUtil.
 */
package com.pelrelor.queck.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelor.queck.adapt.GridViewFaceAdapter;
import com.pelrelor.queck.adapt.ZhuTiAdapt;
import com.pelrelor.queck.adapt.openAdapter;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.color.cn.ColorPickerDialog;
import com.pelrelor.queck.color.cn.MyColor;
import com.pelrelor.queck.color.cn.PaintView;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.gallery.cn.GalleryBgActivity;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.tool.TTFIoUtil;
import com.pelrelor.queck.tool.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements OnClickListener {
	/**
	 * Set to the newest instance in onCreate and never cleared here.
	 */
	public static MainActivity instance;
	private Button bgcol_but, share,type_but,typecol_but,comeback,save,handwrite,
			size_but, rewri_but, cancle_but;
	/**
	 * Request codes that onActivityResult uses to tell the built-in background gallery, the system
	 * image picker and the camera apart.
	 */
	private static final int ImageResult = 1;
	private static final int GalleryResult = 2;
	private static final int CAMERA_RESULT = 3;
	private File photoFile;
	private LinearLayout linearButton;
	private LinearLayout linearImage;
	private GridViewFaceAdapter mGVFaceAdapter;
	private GridView mGridView;
	private EditText message;
	private PaintView mPaintView = null;
	private MySqlDb mysql;
	private Timer timer = null;
	private int layheight=0;
	/**
	 * Refreshed after each text change and in onResume, and read by the screenshot crop so the
	 * text height in pixels can be estimated.
	 */
	private int editTextlineHeight = 10;
	private int w,h;
	private LayoutInflater inflater;
	private LinearLayout layout;
	private InputMethodManager imm;
	/**
	 * tnum1 is an index into FaceTool.list and FaceTool.fileList, tnum2 is the text size, tnum3 is
	 * an ARGB text color, and tnum4 is only read by modle(), so it is saved as 0.
	 */
	private int tnum1 = 0;
	private int tnum2 = 25;
	private int tnum3 = 0xff353535;
	private int tnum4 = 0;
	/**
	 * Screenshot mode: 0 crops down to the bottom bar, and any other value crops to the estimated
	 * text height. It starts from the "ht_jietu_destop" preference and is then replaced by the
	 * row's ht_window.
	 */
	private int jnum1=0;
	// 该值便是为了点击重写所用得到的－－恢复到第一次加载时得数据。
	private int onum1 = 0;
	private int onum2 = 25;
	private int onum3 = 0xff353535;
	private int ojnum1 = 0;
	/**
	 * Text as loaded from the database. Empty means a new note, or a note after rewrite, and it
	 * steers the save, back and rewrite branches.
	 */
	private String body = "";
	private String ID="0";
	/**
	 * Background encoding: a leading digit is an index into FaceTool.setBgPic(), a leading '-' is
	 * an int color in decimal, and anything else is an image URI. onCreate reads the first
	 * character, so the value must not be empty.
	 */
	private String imageurl="2";
	private String oimageurl="2";
	private ProgressDialog pDialog;
	/**
	 * Runs on the main thread. What 1 ends the share progress dialog, and 2 and 3 apply colors
	 * taken from MyColor. An opaque color such as 0xff353535 is stored as "-13290187", which
	 * onCreate's '-' branch parses back.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				pDialog.dismiss();
			    message.setCursorVisible(true);
			}else if (msg.what==2) {
				tnum3 = MyColor.getPaint();
				message.setTextColor(MyColor.getPaint());
			}else if (msg.what==3) {
				imageurl = MyColor.getC()+"";
				message.setBackgroundColor(MyColor.getC());
			}
		};
	};
	openAdapter.HolderX holderX=null;
	ZhuTiAdapt.Holder holder=null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		instance = this;
		
		layout = (LinearLayout) findViewById(R.id.layout);
		mPaintView = new PaintView(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The preference is stored as a string and must parse as an int, otherwise parseInt
		// throws.
		SharedPreferences sp1 = this.getSharedPreferences("ht_write",
				MODE_PRIVATE);
		jnum1 = Integer.parseInt(sp1.getString("ht_jietu_destop", "0"));
	
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Screen size in pixels. The width sets the crop width and the color dialog size, and the
		// height bounds the default crop.
		this.w = display.getWidth();
		this.h = display.getHeight(); 
		inflater = LayoutInflater.from(this);
		// linearButton's height is subtracted from the mode 0 crop, and linearImage is measured by
		// the timer below to get layheight.
		linearButton = (LinearLayout) findViewById(R.id.linnearImage);
		linearImage = (LinearLayout) findViewById(R.id.layout_but);
		this.message = (EditText) findViewById(R.id.EditText1);
		this.bgcol_but = (Button) findViewById(R.id.bgcol_but);
		this.share = (Button) findViewById(R.id.share);
	    this.type_but = (Button) findViewById(R.id.type_but);
	    this.typecol_but = (Button) findViewById(R.id.typecol_but);
	    this.comeback = (Button) findViewById(R.id.come_back);
	    this.save = (Button) findViewById(R.id.save);
	    this.size_but = (Button) findViewById(R.id.size_but);
		this.rewri_but = (Button) findViewById(R.id.rewri_but);
		this.cancle_but = (Button) findViewById(R.id.cancle_but);
		this.handwrite = (Button) findViewById(R.id.handwrite);
	
		// Until a row says otherwise, the first loaded font is used. FaceTool.list may be empty,
		// in which case the default typeface stays.
		if (FaceTool.list.size()>0) {
			message.setTypeface(FaceTool.list.get(0));
		}
		
		message.setTextSize(tnum2);

		// 监听事件
		bgcol_but.setOnClickListener(this);
		share.setOnClickListener(this);
		cancle_but.setOnClickListener(this);
		type_but.setOnClickListener(this);
		typecol_but.setOnClickListener(this);
		rewri_but.setOnClickListener(this);
		size_but.setOnClickListener(this);
		handwrite.setOnClickListener(this);
		comeback.setOnClickListener(this);
	    save.setOnClickListener(this);

		/** 获得上一个界面传入的值 */
		mysql = new MySqlDb(this);
		mysql.openSql();
		// The extras bundle must exist, since getExtras() is dereferenced directly.
		String item = this.getIntent().getExtras().getString("numbody");
		ID = this.getIntent().getExtras().getString("ID");
		if (!item.equals("newadd")) {
			Cursor cur = mysql.selectIndexData(ID);
			if (cur != null) {
				while (cur.moveToNext()) {
					body = cur
							.getString(cur.getColumnIndex("body"));
					tnum1 = cur.getInt(cur
							.getColumnIndex("ht_typeface"));
					tnum2 = cur
							.getInt(cur.getColumnIndex("ht_typesize"));
					tnum3 = cur
					.getInt(cur.getColumnIndex("ht_typecolor"));
					imageurl = cur
					.getString(cur.getColumnIndex("imageUrl"));
					
					jnum1 = cur.getInt(cur.getColumnIndex("ht_window"));

					// Face tokens saved in the text are turned back into images.
					message.setText(strToSmiley(this.body));
					// A saved index past the loaded fonts falls back to font 0. For example, index
					// 4 with three fonts becomes 0.
					if (tnum1>=FaceTool.list.size()) {
						tnum1 = 0;
					}
					if (FaceTool.list.size()>0) {
						message.setTypeface(FaceTool.list.get(tnum1));
					}
					message.setTextSize(tnum2);
					message.setTextColor(tnum3);
					// Only the first character of imageurl picks how the background is restored.
					char c = imageurl.charAt(0);
					if (Character.isDigit(c)) {
						message.setBackgroundResource(FaceTool.setBgPic()[Integer.parseInt(imageurl)]);
					}else {
						if (c == '-') {
							message.setBackgroundColor(Integer.parseInt(imageurl));
						}else {
							Uri uri = Uri.parse(imageurl);
							
							try {
								// If the image cannot be read, the error is only logged and the
								// layout's default background stays.
								Bitmap bm=MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
								@SuppressWarnings("deprecation")
								BitmapDrawable bd=new BitmapDrawable(bm);
								message.setBackgroundDrawable(bd);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
					// 数据都加载进来了。
					cur.close();
				}
			}
			// Snapshot of the loaded state. isCheckData compares against it to decide whether to
			// ask about saving, and rewrite restores from it.
			this.onum1 = this.tnum1;
			this.onum2 = this.tnum2;
			this.onum3 = this.tnum3;
			this.ojnum1 = this.jnum1;
			this.oimageurl = this.imageurl;
		}

		// Only afterTextChanged does work: it caches the line height for the screenshot estimate.
		message.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				editTextlineHeight = message.getLineHeight();
			}
		});
		// 等布局完成后记下按钮栏的高度，然后停止计时
		Handler mHandler = new  Handler() {
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1){
					// A width of 0 means layout has not finished. The timer keeps ticking until a
					// real height is read, and until then layheight stays 0.
					if(linearImage.getWidth()!=0){
						layheight=linearImage.getHeight();
						timer.cancel();
					}
				}
			};
		};
		timer = new Timer();
		TimerTask task = new TimerTask() {

			// Runs on the timer thread, so it only posts a message, and the view is read by
			// mHandler on the main thread.
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// The first tick comes after 10 ms, then one tick each second until the handler cancels
		// the timer.
		timer.schedule(task, 10, 1000);
	}

	/**
	 * 初始化表情列表
	 */
	private void initGridView() {
		// Each grid cell's tag holds the token text, and the adapter's item id is a drawable
		// resource id.
		mGVFaceAdapter = new GridViewFaceAdapter(this);

		mGridView = (GridView) findViewById(R.id.tweet_pub_faces);

		mGridView.setAdapter(mGVFaceAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The inserted span keeps the token characters under the image, so the saved text
				// still holds "[n]" and strToSmiley can rebuild it.
				SpannableString ss = new SpannableString(view.getTag()
						.toString());

				Drawable d = getResources().getDrawable(
						(int) mGVFaceAdapter.getItemId(position));

				d.setBounds(0, 0, 35, 35);// 设置表情图片的显示大小

				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, 0, view.getTag().toString().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Inserted at the selection start, so a selected range is not replaced.
				message.getText().insert(message.getSelectionStart(),ss);
			}
		});
	}
	
	/**
	 * Turns tokens like "[12]" (one to three digits) into image spans. Each face map is searched
	 * and the last one holding the token wins. "" + null yields the text "null", which marks a
	 * missing key. A token found in no map stays text.
	 */
	public CharSequence strToSmiley(CharSequence text) {  
        SpannableStringBuilder builder = new SpannableStringBuilder(text);  
        Pattern mPattern = Pattern.compile("(\\[[0-9]{1,3}\\])");  
        Matcher matcher = mPattern.matcher(text);  
        int resId = 0;  
        while (matcher.find()) {  
        	// Reset for each match so that one token's id never carries over to the next.
        	resId = 0;
        	for(int j = 0;j<FaceTool.facelist.size();j++){
        		String s = "" + FaceTool.facelist.get(j).get(matcher.group());
        		if (!s.equalsIgnoreCase("null")) {
        			resId = Integer.parseInt(s);
				}
        		
        	}
        	// An id of 0 means no map knows this token, so it stays plain text. For "ab[7]", a map
        	// holding "[7]" spans characters 2 to 5.
        	if (resId == 0) {
        		continue;
        	}
            Drawable drawable = getResources().getDrawable(resId);  
            // Loaded faces are drawn at 25x25, smaller than the 35x35 used when inserting from the
            // grid.
            drawable.setBounds(0, 0, 25, 25);  
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);  
            builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }
        return builder;  
    }  
	/**
	 * 隐藏或显示表情
	 */
	private void showOrHideIMM() {
		// A null tag on the handwrite button marks the face grid as hidden. mGridView is only set
		// in initGridView, so that must run before this.
		if (handwrite.getTag() == null) {
			// 隐藏软件盘
			imm.hideSoftInputFromWindow(handwrite.getWindowToken(), 0);
			// 显示表情
			showFace();
		} else {
			// 显示软键盘
			imm.showSoftInput(message, 0);
			hideFace();
		}
	}
	
	private void showFace() {
		handwrite.setTag(1);
		mGridView.setVisibility(View.VISIBLE);
	}

	private void hideFace() {
		handwrite.setTag(null);
		mGridView.setVisibility(View.GONE);
	}

	// 截取当前界面并保存为图片
	private void getAndSaveCurrentImage(int h) {
		// The crop starts one and a half bar heights down. For example, layheight 80 gives a top
		// of 120.
		h= h + h / 2;
		int layout_height = linearButton.getHeight();
	    // For example, 5 lines at a line height of 40 give (5+1)*40-20 = 220 pixels.
	    int editTextheight = (message.getLineCount()+1)*editTextlineHeight-message.getLineHeight()/2;
		
        View decorview =  getWindow().getDecorView();  
        decorview.setDrawingCacheEnabled(true);  
        decorview.buildDrawingCache();  
        Bitmap b1 = decorview.getDrawingCache();  
		
		Bitmap Bmp=null;
		try {
			// Mode 0 crop height is screen height - (top + bar). For example, 800-(120+60) = 620.
			if (jnum1==0) {
				Bmp = Bitmap.createBitmap(b1, 0, h,w, this.h-(h+layout_height)); 
			}else {
				// The height is clamped so the crop cannot run past the bottom of the captured
				// bitmap.
				Bmp = Bitmap.createBitmap(b1, 0, h,w,Math.min(editTextheight, b1.getHeight() - h)); 
			}
		} catch (Exception e) {
			// On an out-of-range crop, Bmp stays null and is still passed on.
			e.printStackTrace();
		}
		TTFIoUtil.outputImage(Bmp);
	}

	// 实现点击事件的重写
	public void onClick(View v) {
		switch (v.getId()) {
		// Save, come back and cancel act the same: close at once when both the loaded body and the
		// current text are empty, otherwise ask through isCheckData.
		case R.id.save:
			if (body.equals("") && message.getText().toString().equals("")) {
				this.finish();
			} else {
				isCheckData();
			}
			break;
		case R.id.come_back:
			if (body.equals("") && message.getText().toString().equals("")) {
				this.finish();
			} else {
				isCheckData();
			}
			break;

		case R.id.share:// 分享
				mysql.addContent("a1");
				mysql.addContent("a8");
				// The cursor is hidden so it is not captured. The dialog and cursor are restored
				// by what 1 on myHandler, which runs after this click returns.
				pDialog = ProgressDialog.show(this, "请稍后", "加载中...");
				message.setCursorVisible(false);
				getAndSaveCurrentImage(layheight);
				// Shares a fixed file under FaceTool.SavePath, so each share reuses the same name.
				TTFIoUtil.share(FaceTool.SavePath + "/Screen_"
						+ "screemPicture" + ".png", this);
				
				Message msg = new Message();
				msg.what=1;
				myHandler.sendMessage(msg);
			break;
		case R.id.rewri_but:
			// Only non-blank text that differs from the loaded body is stored: an update when a
			// row was loaded, an insert otherwise. Then the note resets to the loaded styling and
			// an empty body, so the next save inserts a new row.
			if (!message.getText().toString().trim().equals("")&&!body.equals(message.getText().toString())) {
				
					if (!body.equals("")) {
						// 表示更新操作
						updateData();
					} else {
						saveData();
					}
					body="";
					tnum1 = this.onum1;
					tnum2 = this.onum2;
					tnum3 = this.onum3;
					jnum1 = this.ojnum1;
					imageurl = this.oimageurl;
			}
			// The text is cleared in every case, even when nothing was stored.
			message.setText("");
			break;
		case R.id.cancle_but:
			if (body.equals("") && message.getText().toString().equals("")) {
				this.finish();
			} else {
				isCheckData();
			}
			break;
		case R.id.type_but:
			mysql.addContent("a4");
			createTypeDialog();
			break;
		case R.id.size_but:
			mysql.addContent("a5");
			createTypeSizeDialog();
			
			break;
		case R.id.typecol_but:
			// Flag 1 is the text color case, and the background option passes 0.
			onClickButtonBackGround(1);
			break;
		case R.id.bgcol_but:
			mysql.addContent("a6");
			createBGSelectDialogOpen();
			break;
		case R.id.handwrite:
			mysql.addContent("a3");
			Intent intent = new Intent();
			intent.setClass(this, DrawActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "news");
			intent.putExtras(bundle);
			startActivity(intent);
			
			break;
		}
	}
	//字体
	 int posstion;
	private Thread gameThread;
	private void createTypeDialog() {
		View v = inflater.inflate(R.layout.zhuti, null);
		ListView listview = (ListView) v
				.findViewById(R.id.all_listView);
		listview.setAdapter(new openAdapter(this, FaceTool.fileList,0));
		listview.setItemsCanFocus(true);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final AlertDialog face = new AlertDialog.Builder(this)
				.setTitle("字体").setView(v).create();
		face.show();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				posstion = position;
				// The index is recorded before the range check, so a failed pick still changes
				// what modle() saves.
				tnum1 = posstion;
				int size = FaceTool.list.size();
				if (size>0&&posstion<size) {
					message.setTypeface(FaceTool.list.get(posstion));
					// GameThread repaints the layout every 100 ms until the next pick or onDestroy.
					if (gameThread != null) {
						gameThread.interrupt();
					}
					gameThread = new Thread(new GameThread());
					gameThread.start();
				}else {
					Toast.makeText(MainActivity.this, "字体加载失败", 1500).show();
				}
				
				face.dismiss();
			}
		});

	}

	private void createTypeSizeDialog() {
		View v = inflater.inflate(R.layout.paint_seekbar, null);
		final SeekBar seekbar = (SeekBar) v.findViewById(R.id.paintseekBar);
		final TextView text = (TextView) v.findViewById(R.id.setbartext);
		text.setText("字体大小" + tnum2);
		// Font size range is 0 to 100. It is taken and applied to the text only on OK.
		seekbar.setMax(100);
		seekbar.setProgress(tnum2);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(final SeekBar seekBar) {
				text.setText("字体大小" + seekBar.getProgress());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		new AlertDialog.Builder(this).setTitle("字号")
				.setView(v)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The progress can be 0, which is applied and saved as is.
						tnum2 = seekbar.getProgress();
						message.setTextSize(tnum2);
					}
				}).setNegativeButton("取消", null).show();
	}

	List<String> s;
	private void onClickButtonBackGround(int flag) {
		ColorPickerDialog dlg;
		dlg = new ColorPickerDialog(this,
				new ColorPickerDialog.OnColorChangedListener() {
					public void colorChanged(int color) {
						// mPaintView keeps the last picked color so the next color dialog opens
						// with it. The color itself reaches the text through myHandler.
						mPaintView.setBackGroundColor(color);
					}
				}, mPaintView.getBackGroundColor(), w, flag, myHandler);
		dlg.show();
		Log.e("aaa", "" + mPaintView.getBackGroundColor());
	}
   int k=0;
	private void createBGSelectDialogOpen() {
		s = new ArrayList<String>();
		s.add("系统背景");
		s.add("自定背景");
		s.add("自定颜色");
		View v = inflater.inflate(R.layout.zhuti, null);
		ListView listview = (ListView) v
				.findViewById(R.id.all_listView);
		// Positions 0, 1 and 2 map to built-in backgrounds, an image from the picker and a plain
		// color, as handled in createBGColorDialog.
		listview.setAdapter(new ZhuTiAdapt(this, s,
				new int[] { R.drawable.bg_sys,
						R.drawable.bg_set, R.drawable.bg_color},1));
		listview.setItemsCanFocus(true);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final AlertDialog bg = new AlertDialog.Builder(this)
				.setTitle("背景选择").setView(v).create();
		bg.show();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					posstion = position;
					k= posstion;
					createBGColorDialog();
					bg.dismiss();
			}
		});

	}

	// 背景设置
	private void createBGColorDialog() {
		// k is the position chosen in createBGSelectDialogOpen. Results from the first two
		// branches arrive in onActivityResult.
		if (k == 0) {
			Intent it = new Intent();
			it.setClass(MainActivity.this, GalleryBgActivity.class);
			startActivityForResult(it, GalleryResult);
		} else if (k == 1) {
		
			Intent pickerIntent = new Intent(Intent.ACTION_PICK);
			pickerIntent.setType("image/*");
			startActivityForResult(Intent.createChooser(pickerIntent,"Select icon"), ImageResult);
		} else if (k == 2) {
			onClickButtonBackGround(0);
		}
	}
	
	
	protected void doTakePhoto() {
		try {
	        FaceTool.PHOTO_DIR.mkdirs();// 创建照片的存储目录
	        // The file is kept in a field because the camera result is read back from photoFile
	        // rather than from the returned intent.
	        photoFile = new File(FaceTool.PHOTO_DIR, TTFIoUtil.getPhotoFileName());// 给新照的照片文件命名
			Intent intent = TTFIoUtil.getTakePickIntent(photoFile);
			startActivityForResult(intent, CAMERA_RESULT);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有相机", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks before closing, and finishes only on the exit button.
	 */
	private void createIsNull1() {
		new AlertDialog.Builder(this).setTitle("是否退出")
				.setPositiveButton(R.string.exit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								MainActivity.this.finish();
							}
						}).setNegativeButton("取消", null).show();
	}

	private View returnView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.alert_button, null);
		return v;
	}

	/** 判断是否保存 */
	private void createSaveFourDialog() {
		// Shown for a loaded note: save updates row ID, save_news inserts a copy as a new row,
		// exit discards, and cancel keeps editing.
		View v = returnView();
		Button save = (Button) v.findViewById(R.id.save);
		Button save_news = (Button) v.findViewById(R.id.save_news);
		Button exit = (Button) v.findViewById(R.id.exit);
		Button cancle = (Button) v.findViewById(R.id.cancle);
		final AlertDialog imageDialog = new AlertDialog.Builder(this)
				.setTitle("是否保存").setView(v).create();
		imageDialog.show();
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				updateData();
				MainActivity.this.finish();
				System.out.println("udapte----");
				imageDialog.dismiss();
			}
		});
		save_news.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveData();
				MainActivity.this.finish();
				imageDialog.dismiss();
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageDialog.dismiss();
				MainActivity.this.finish();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});
	}

	private void createSaveDialog() {
		View v = returnView();
		Button save = (Button) v.findViewById(R.id.save);
		Button save_news = (Button) v.findViewById(R.id.save_news);
		// Shown for a new note, so there is no row to update and only the insert path stays.
		save_news.setVisibility(View.GONE);
		Button exit = (Button) v.findViewById(R.id.exit);
		Button cancle = (Button) v.findViewById(R.id.cancle);
		final AlertDialog imageDialog = new AlertDialog.Builder(this)
				.setTitle("是否保存").setView(v).create();
		imageDialog.show();
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Empty text is not inserted, but the screen still closes.
				if (!message.getText().toString().equals("")) {
					saveData();
					Toast.makeText(MainActivity.this, "保存成功",
							1500).show();
				}
				MainActivity.this.finish();

			}
		});
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageDialog.dismiss();
				MainActivity.this.finish();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});
	}

	private void saveData() {
		Ht_WriteModle ht = modle();
		mysql.insertSql(ht);
	}

	private void updateData() {
		Ht_WriteModle ht = modle();
		mysql.updateData(ht, ID);
	}

	private void isCheckData() {
		// With no loaded body, this is always a new note. Otherwise the four-button dialog appears
		// only on real changes. Text cleared to blank alone does not count, but any style field
		// that differs from its snapshot does.
		if (body.equals("")) {
			createSaveDialog();
		} else if ((!message.getText().toString().trim().equals("")&&!body.trim()
				.equals(message.getText().toString().trim()))
				|| (this.onum1 != this.tnum1)
				|| (this.onum2 != this.tnum2)
				|| (this.onum3 != this.tnum3)
				|| (this.ojnum1 != this.jnum1)
				|| (!this.oimageurl.equals(this.imageurl))) {
			createSaveFourDialog();
		} else {
			this.finish();
		}
	}

	private Ht_WriteModle modle() {
		Ht_WriteModle ht = new Ht_WriteModle();
		// Text is trimmed before saving, and the time is taken when the record is built.
		ht.setBODY(message.getText().toString().trim());
		ht.setTYPEFACE(tnum1);
		ht.setTYPESIZE(tnum2);
		ht.setTYPECOLOR(tnum3);
		ht.setTYPEBG(tnum4);
		ht.setSETWINDOW(jnum1);
		ht.setTIME(Tool.getSysTime());
		ht.setImageUrl(imageurl);
		// tnum1 must be a valid index into FaceTool.fileList, or get throws.
		ht.setTypeName(FaceTool.fileList.get(tnum1));
		return ht;
	}

	class GameThread implements Runnable {
		public void run() {
			// Repaints the layout about every 100 ms from a background thread through
			// postInvalidate.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// sleep clears the interrupt flag when it throws, so it is set again here to
					// let the loop test see it and stop.
					Thread.currentThread().interrupt();
				}
				layout.postInvalidate();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the repaint thread and closes the database, which later handlers then can no
		// longer use.
		if (gameThread != null) {
			gameThread.interrupt();
		}
		mysql.closeSql();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Line height may change while paused, for example after a font change elsewhere.
		editTextlineHeight = message.getLineHeight();
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A cancelled picker normally returns null data, which skips
		// the update.
		if (requestCode == ImageResult) {
				if(data != null){
					//获取图片内容  
					 try {  
					      //由Content Resolver获取图片  
					      Uri uri=data.getData();   // 获得用户选择的图像的Uri  
					      Bitmap bm=MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
					      @SuppressWarnings("deprecation")
						  BitmapDrawable bd=new BitmapDrawable(bm);
					      message.setBackgroundDrawable(bd);
					     // A picked content URI starts with a letter, so onCreate takes the URI
					     // branch for it.
					     imageurl =uri+"";
					    } catch (FileNotFoundException e) {  
					      e.printStackTrace();  
					    } catch (IOException e) {  
					      e.printStackTrace();  
					    }  
				} 
		}else if (requestCode ==GalleryResult && data != null) {
			// The position is stored as digits so onCreate takes the built-in background branch.
			Bundle bd =data.getExtras();
			int image = bd.getInt("posstion");
			message.setBackgroundResource(FaceTool.setBgPic()[image]);
			// The gallery's "posstion" extra must be a valid index into FaceTool.setBgPic().
			imageurl = image+"";
			
		}else if (requestCode == CAMERA_RESULT) {
			System.out.println("--------photoFile success----");
			// photoFile is set only by doTakePhoto, which must have run before this result
			// arrives.
			Uri uriCamera = Uri.fromFile(photoFile);  
			 try {  
			      Bitmap bm=MediaStore.Images.Media.getBitmap(this.getContentResolver(),uriCamera);
			      @SuppressWarnings("deprecation")
				  BitmapDrawable bd=new BitmapDrawable(bm);
			      message.setBackgroundDrawable(bd);
			      imageurl =uriCamera+"";
			 } catch (IOException e) {  
			      e.printStackTrace();  
			 }  
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with text goes through the save check, and back on empty text just closes.
		// Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!message.getText().toString().equals("")) {
				isCheckData();
			}else {
				this.finish();
			}
		}
		// Back is always reported as handled so the system does not also close the screen after
		// the save check.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
