/*
 * Hosts a note editor with two input modes chosen by facetype: free drawing, where onTouchEvent
 * builds Path strokes that doDraw paints, and handwriting, where each finished overlay gesture
 * becomes a glyph bitmap that drawByHand lays out in a grid and is stored in a gesture file under
 * a millisecond-timestamp name. A background thread started in surfaceCreated calls draw() in a
 * loop while isrun is true, so every way out clears isrun to stop it. Gesture capture is a chain:
 * lifting the finger starts a 0.5 s Mythread, which posts message 4 to myHandler on the UI thread,
 * which saves the gesture and appends its bitmap to the static vec_bmp. The save dialogs write the
 * gesture file and insert a record built by modle, with a 300 by 300 thumbnail, through MySqlDb.
 * An existing note is opened by passing a flag other than "news", with its ID and file name, in
 * the intent.
 */
package com.pelrelor.queck.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.color.cn.ColorPickerDialog;
import com.pelrelor.queck.color.cn.MyColor;
import com.pelrelor.queck.color.cn.PaintView;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.tool.TTFIoUtil;
import com.pelrelor.queck.tool.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class DrawActivity extends Activity implements OnClickListener {
	private SurfaceView sfv;
	private SurfaceHolder sfh;
	private GestureOverlayView gov;
	private Gesture gesture;
	private Button rewri_but, exit, repeal, typecol_but, bgcol_but, send,
			size_but, type_but, come_back, wenzi;
	private LinearLayout linearHeight, linearButton;
	private LayoutInflater inflater;
	private GestureLibrary gestureLib;
	private PaintView mPaintView = null;
	/**
	 * layheight is the toolbar height measured by the timer in onCreate, or 70 while the layout
	 * still has no width; onTouchEvent subtracts one and a half times it from each y.
	 */
	private int screenWidth, screenHeight, layheight = 0;
	/**
	 * start is set when a gesture ends; end holds the milliseconds from then until Mythread wakes
	 * after its 0.5 s sleep.
	 */
	private long end, start;
	private Timer timer = null;
	private Paint mPaint, paint, bitmapPaint;

	private int paintsice, paintsizeposstion = 18;//初始化笔画大小
	private List<String> listdraw = new ArrayList<String>();// 手势名称集合
	boolean isrun; // 线程标识
	private Mythread th; // 线程 -- 点击屏幕等待0.5秒时间
	private boolean isEdit = false;// 判断是否画完--用户是否抬起手指
	private int facetype = 1;// 是否在当前画布上写字的标识--0写字 --1 遍历手势
	private String gesname = "gestures",ID="0";
	private ProgressDialog pDialog;
	private int paintcolor = Color.BLACK, bgcolor = Color.WHITE;
	private MySqlDb mysql;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.draw_surfaceview);
		mysql = new MySqlDb(DrawActivity.this);
		mysql.openSql();
		gov = (GestureOverlayView) findViewById(R.id.gesture1);
		gov.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
		// gestureLib is bound to the shared gestures file but never loaded here, so it holds only
		// gestures added in this activity or copied in by getSaveGesture.
		gestureLib = GestureLibraries.fromFile(file);
		vec_bmp.clear();// glyphs of a screen left without exit()
		mPaintView = new PaintView(this);
		inflater = LayoutInflater.from(this);
		sfv = (SurfaceView) findViewById(R.id.surfaceView1);
		rewri_but = (Button) findViewById(R.id.rewri_but);
		exit = (Button) findViewById(R.id.cancle_but);
		repeal = (Button) findViewById(R.id.repeal);
		typecol_but = (Button) findViewById(R.id.typecol_but);
		bgcol_but = (Button) findViewById(R.id.bgcol_but);
		send = (Button) findViewById(R.id.share);
		size_but = (Button) findViewById(R.id.size_but);
		type_but = (Button) findViewById(R.id.type_but);
		come_back = (Button) findViewById(R.id.come_back);
		wenzi = (Button) findViewById(R.id.wenzi);
		linearHeight = (LinearLayout) findViewById(R.id.layout_but);
		linearButton = (LinearLayout) findViewById(R.id.linnearImage);

		rewri_but.setOnClickListener(this);
		exit.setOnClickListener(this);
		repeal.setOnClickListener(this);
		typecol_but.setOnClickListener(this);
		bgcol_but.setOnClickListener(this);
		send.setOnClickListener(this);
		size_but.setOnClickListener(this);
		type_but.setOnClickListener(this);
		come_back.setOnClickListener(this);
		wenzi.setOnClickListener(this);

		sfh = sfv.getHolder();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// Polls the layout: while linearHeight still has zero width the fallback of 70 is used,
		// and the first poll after layout records the real height and cancels the timer.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (linearHeight.getWidth() != 0) {
						layheight = linearHeight.getHeight();
						timer.cancel();
					} else {
						layheight = 70;
					}
				}
			}
		};

		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// The first poll comes after 10 ms, then one every second until the handler cancels the
		// timer.
		timer.schedule(task, 10, 1 * 1000);

		gov.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
			public void onGestureStarted(GestureOverlayView gOverlayView,
					MotionEvent arg1) {
				// Each new touch gets a fresh Mythread, because a Thread can be started only once.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					th = new Mythread();
					isEdit = false;
				}
			}

			public void onGestureEnded(GestureOverlayView g, MotionEvent event) {
				gesture = g.getGesture();
				if (gesture != null) {
					// Only an ACTION_UP with a non-null gesture starts the 0.5 s wait; start marks
					// the lift time that Mythread measures from.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						isEdit = true;
						start = System.currentTimeMillis();
						th.start();
					}
				}
			}

			public void onGestureCancelled(GestureOverlayView arg0,
					MotionEvent arg1) {
			}

			public void onGesture(GestureOverlayView arg0, MotionEvent arg1) {
			}
		});

		// Defaults go into MyColor first; for an existing note they are overridden below.
		MyColor.setColor(bgcolor);
		MyColor.setPaintColor(paintcolor);
		sfh.addCallback(new MySurfaceView(this));
		// The intent must carry a flag extra; "news" opens an empty note, any other value opens
		// the note stored under ID, whose gesture file is named by the name extra.
		flag = this.getIntent().getExtras().getString("flag");
		ID=this.getIntent().getExtras().getString("ID");
		System.out.println("----id=="+ID);
		if(!flag.equals("news")){
			gesname=this.getIntent().getExtras().getString("name");
			System.out.println("======name="+gesname);
			getSaveGesture("/sdcard/HtWrite/gestures/"+gesname);
			// If several rows match, the last row's size and colours win; they are then pushed
			// into MyColor, which the drawing code reads.
			Cursor cur=mysql.selectIndexData(ID);
			if(cur!=null){
				while(cur.moveToNext()){
					paintsice=cur.getInt(cur.getColumnIndex("ht_typesize"));
					paintcolor=cur.getInt(cur.getColumnIndex("ht_typecolor"));
					bgcolor=cur.getInt(cur.getColumnIndex("ht_typebg"));
				}
				cur.close();
			}
			MyColor.setPaintColor(paintcolor);
			MyColor.setColor(bgcolor);
		}
	}

	// 画图 重画绘制
	Canvas canvas = null;

	/**
	 * Runs on the render thread: a null canvas skips the frame, otherwise facetype picks the
	 * painter and the frame is posted.
	 */
	private void draw() {

		canvas = sfh.lockCanvas();
		if (canvas != null) {
			mCanvas = canvas;
			paint.setStrokeWidth(5);
			paint.setAntiAlias(true);
			if (facetype == 0) {
				this.doDraw(canvas);
			} else {
				drawByHand(canvas);
			}
			sfh.unlockCanvasAndPost(canvas);
		}
	}

	private Path mPath;

	private static final float TOUCH_TOLERANCE = 4;
	private float mX, mY;
	private Canvas mCanvas;

	/**
	 * mX and mY hold the last accepted point, which touch_move measures the next move against.
	 */
	private void touch_start(float x, float y) {
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private static List<DrawPath> savePath;// 保存Path路径的集合，用List集合来模拟栈
	private static List<DrawPath> savePathintime;// 保存Path路径的集合，用List集合来模拟栈
	private DrawPath dp; // 记录Path路径的对象

	/**
	 * Example: with the last point at (10, 10), a move to (12, 13) differs by 2 and 3, both under
	 * 4, so it is ignored and (10, 10) stays the reference; a move to (15, 11) is accepted. quadTo
	 * uses the last point as its control point, so each segment runs straight to the new point.
	 * The same DrawPath is appended on every accepted move, so the list's last entry is the stroke
	 * most recently extended.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, x, y);

			savePathintime.add(dp);// 将路径信息保存在List中
			mX = x;
			mY = y;
		}
	}

	/**
	 * Surface callback and render loop in one; its constructor also builds the paints and
	 * recreates the static stroke lists, so it has to run in onCreate before any touch or rewrite
	 * click uses them.
	 */
	class MySurfaceView implements SurfaceHolder.Callback, Runnable {
		private Thread myThread;

		public MySurfaceView(Context context) {
			isrun = true;
			mPaint = new Paint();
			paint = new Paint();
			bitmapPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
			mPaint.setStrokeWidth(8);// 笔画的粗细
			savePath = new ArrayList<DrawPath>();// 初始化仓库
			savePathintime = new ArrayList<DrawPath>();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			System.out.println("---surfaceChanged--");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			// col is the glyph grid unit, one per 100 pixels of surface width; it is set before
			// the render thread starts because drawByHand divides by it.
			col = sfv.getWidth() / 100;
			isrun = true;
			myThread = new Thread(this);
			myThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing isrun lets run() leave its loop after the current frame.
			if (myThread.isAlive()) {
				isrun = false;
			}
			System.out.println("---surfaceDestroyed--");
		}

		@Override
		public void run() {
			// Frames are drawn back to back with no pause while isrun is true.
			while (isrun) {
				synchronized (sfh) {
					// 获取画布 调用绘图方法
					draw();
				}

			}

		}
	}

	/**
	 * Commits the finished stroke; doDraw redraws every entry of savePath on each frame.
	 */
	private void touch_up() {
		savePath.add(dp);
	}

	public void doDraw(Canvas canvas) {
		// Every DrawPath holds this same mPaint, so the width and colour set here apply to all
		// strokes, old and new, on each frame.
		mPaint.setStrokeWidth(paintsizeposstion);// 笔刷大小
		mPaint.setColor(MyColor.getPaint());// 画笔颜色
		canvas.drawColor(bgcolor);
		// mPath stays null until the first ACTION_DOWN, so before then only the background is
		// drawn.
		if (mPath != null) {
			synchronized (savePathintime) {
				int size = savePathintime.size();
				if (size > 0) {// 每次只用画临时的最后一条路径
					canvas.drawPath(savePathintime.get(size - 1).path,
							savePathintime.get(size - 1).paint);
				}
			}
			synchronized (savePath) {
				for (int i = 0; i < savePath.size(); i++) {
					DrawPath dp = savePath.get(i);
					canvas.drawPath(dp.path, dp.paint);
				}
			}

		}
	}

	/**
	 * Pairs a stroke's Path with the Paint used to draw it; onTouchEvent always stores mPaint.
	 */
	private class DrawPath {
		public Path path;// 路径
		public Paint paint;// 笔
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Converts screen y to surface y. Example: with the fallback layheight of 70, 70 + 35 =
		// 105 is subtracted, so a touch at y = 300 draws at 195; integer division rounds layheight
		// / 2 down for odd heights.
		float heig = y - (layheight + layheight / 2);//-（标题层+工具层的高度）
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath = new Path();
			dp = new DrawPath();
			dp.path = mPath;
			dp.paint = mPaint;
			touch_start(x, heig);
			sfv.invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, heig);
			sfv.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			sfv.invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rewri_but:// 重写
			if (facetype == 0) {
				// Under the locks that doDraw reads the lists with on the render thread.
				synchronized (savePath) {
					savePath.clear();
				}
				synchronized (savePathintime) {
					savePathintime.clear();
				}
			} else {
				// In handwriting mode the glyph bitmaps are dropped, so drawByHand shows an empty
				// page.
				Set<String> set = gestureLib.getGestureEntries();
				set.clear();
				vec_bmp.clear();
			}
			// Only MyColor is reset; paintcolor, which modle saves, keeps its value.
			MyColor.setPaintColor(Color.BLACK);
			break;
		case R.id.cancle_but:// 取消写字
			exit();
			break;
		case R.id.type_but:// 保存字--退出手写模式
			if(facetype==0){
				exit();
			}else{
				// A new note gets the simpler save dialog; an existing one gets the dialog that
				// can overwrite it or save a copy.
				if(flag.equals("news")){
					save();
				}else{
					createSaveFourDialog();
				}
			}
			break;
		case R.id.size_but:// 笔画大小
			mysql.addContent("a5");
			createTypeSizeDialog();
			break;
		case R.id.typecol_but:// 选字体颜色
			mysql.addContent("a6");
			onClickButtonBackGround(1);
			break;
		case R.id.bgcol_but:// 选背景颜色
			mysql.addContent("a7");
			onClickButtonBackGround(0);
			break;
		case R.id.come_back:
			// Stops the render loop before finishing; for a new note the MainActivity instance is
			// closed as well.
			isrun = false;
			finish();
			if(flag.equals("news")){
				MainActivity.instance.finish();
			}
			break;
		case R.id.repeal:// 撤销字
			// The last glyph bitmap is dropped, and its gesture, the newest name, leaves the file.
			size = vec_bmp.size();
			if(vec_bmp!=null&&size >0){
				vec_bmp.remove(size-1);
				// Collections.max compares the names as strings, which matches numeric order while
				// every timestamp name has the same number of digits.
				gestureLib.removeEntry(Collections.max(gestureLib.getGestureEntries()));
				gestureLib.save();
			}
			break;
		case R.id.share:// 分享 --保存图片
			mysql.addContent("a1");
			mysql.addContent("a8");
			// All of this runs on the UI thread, so message 1 is handled, and the progress dialog
			// dismissed, only after the picture has been rendered and shared.
			pDialog = ProgressDialog.show(this, "请稍后", "加载中...");
			getWindowPicture();
			TTFIoUtil.share(FaceTool.SavePath + "/Screen_"+ "screemPicture" + ".png",this);
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);

			break;
		case R.id.wenzi:// 手写与图片触摸事件的转换
			// Drawing mode hides the overlay so touches no longer become gestures; handwriting
			// mode shows it again. Strokes and glyphs are kept across the switch.
			if(facetype == 1){
				facetype = 0;
				gov.setVisibility(View.GONE);
				wenzi.setBackgroundResource(R.drawable.ht_btn_to_pic);
			}else{
				facetype = 1;
				gov.setVisibility(View.VISIBLE);
				wenzi.setBackgroundResource(R.drawable.ht_btn_to_word);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field, so it handles messages on the UI thread; message 1 closes the share
	 * progress dialog and message 4 comes from Mythread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				pDialog.dismiss();
			}
			// 2 and 3 come from the colour picker; the note is saved with these colours.
			if (msg.what == 2) {
				paintcolor = MyColor.getPaint();
			} else if (msg.what == 3) {
				bgcolor = MyColor.getC();
			}
			if (msg.what == 4) {
				// end is the time from lifting the finger to the end of the 0.5 s wait, so it is
				// at least 500, often exactly 500. isEdit is reset by any new ACTION_DOWN in that
				// window, so the strokes so far are kept in the overlay and saved together as one
				// multi-stroke gesture.
				if (end >= 500) {
					if (isEdit) {
						// Gesture names are creation timestamps in milliseconds; getSaveGesture
						// parses them as longs and sorts them to restore writing order, so every
						// stored name must be numeric.
						String name = System.currentTimeMillis() + "";
						// listdraw gathers each name saved in this session.
						listdraw.add(name);
						addMyGesture(name, gesture);
					}
				}
			}
		}
	};

	/**
	 * vec_bmp is static and would otherwise carry these glyphs into the next screen.
	 */
	private void exit() {
		isrun = false;
		finish();
		vec_bmp.clear();
	}

	// 切换背景色和字形颜色
	private void onClickButtonBackGround(final int flag) {
		// flag 1 edits the text colour and 0 the background, as onClick passes them; myHandler is
		// handed over for the picker's replies.
		new ColorPickerDialog(this,
				new ColorPickerDialog.OnColorChangedListener() {
					@Override
					public void colorChanged(int color) {
						mPaintView.setBackGroundColor(color);
					}
				}, mPaintView.getBackGroundColor(), screenWidth, flag, myHandler)
				.show();
		Log.e("aaa", mPaintView.getBackGroundColor() + "");
	}

	/**
	 * Last value read from the size seek bar; the undo case also uses it to hold the glyph count.
	 */
	int size = 0;

	// 改笔大小
	private void createTypeSizeDialog() {
		View v = inflater.inflate(R.layout.paint_seekbar, null);
		final SeekBar seekbar = (SeekBar) v.findViewById(R.id.paintseekBar);
		final TextView text = (TextView) v.findViewById(R.id.setbartext);
		// Progress runs from 0 to 50 and starts at the current brush size, 18 by default.
		seekbar.setMax(50);
		seekbar.setProgress(paintsizeposstion);
		text.setText("笔划大小" + paintsizeposstion);
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The chosen size (range 0 to 50) is shown when the thumb is released and applied
				// only when the dialog is confirmed.
				size = seekBar.getProgress();
				seekBar.setProgress(size);
				text.setText("笔划大小" + size);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		new AlertDialog.Builder(this).setTitle("画 笔").setView(v)
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// paintsizeposstion drives the brush and the overlay stroke width, and
						// paintsice is the size modle stores; Cancel leaves both unchanged.
						paintsizeposstion = seekbar.getProgress();
						paintsice = paintsizeposstion;
					}
				}).setNegativeButton("取 消", null).show();
	}

	// 获取画面图片并输出
	private void getWindowPicture() {
		// 获取屏幕需要画的图
		Bitmap bitmap = Bitmap.createBitmap(sfv.getWidth(),
				sfv.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawn with the same painter as the live surface, so the exported picture matches the
		// current mode.
		Canvas canvas = new Canvas(bitmap);
		if (facetype == 0) {
			doDraw(canvas);
		} else {
			drawByHand(canvas);
		}
		TTFIoUtil.outputImage(bitmap);
	}
	//获取存在手写数据库的缩略图--手写模式下
	private Bitmap getBitmap(){
		// 获取屏幕需要画的图
		Bitmap bitmap = Bitmap.createBitmap(300,300,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The database thumbnail is always rendered from the glyph grid at 300 by 300, whatever
		// the current mode.
		drawByHand(canvas);
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mysql.closeSql();
		// Also stops the render loop when the activity is destroyed without passing through
		// exit().
		isrun = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(facetype==0){
				exit();
			}else{
				save();
			}
		}
		// Other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Offers four choices for an existing note: overwrite it, save a copy under a new timestamp
	 * name, leave without saving, or go back to writing.
	 */
	private void createSaveFourDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.alert_button, null);
		Button save = (Button) v.findViewById(R.id.save);
		Button save_news = (Button) v.findViewById(R.id.save_news);
		Button exit = (Button) v.findViewById(R.id.exit);
		Button cancle = (Button) v.findViewById(R.id.cancle);
		final AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle(
				"是否保存").setView(v).create();
		imageDialog.show();
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A separate MySqlDb connection is opened and closed around the write, apart from
				// the activity's mysql.
				MySqlDb sql=new MySqlDb(DrawActivity.this);
				sql.openSql();
				sql.deleteSql(ID);
				// gesname+1 is string concatenation, e.g. "123" becomes "1231". The old row is
				// deleted by ID first, so the record is replaced rather than duplicated.
				// The glyphs on screen, those loaded and those written since, are in gestureLib.
				gestureLib.save();
				TTFIoUtil.saveGesture(gesname+1, file.getPath());
				Ht_WriteModle ht=modle(gesname+1);
				sql.insertGesture(ht);
				sql.closeSql();
				finish();
				imageDialog.dismiss();
			}
		});
		save_news.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The copy gets a fresh timestamp name, so the record opened under ID is left as
				 // it was.
				 String name =System.currentTimeMillis() + "";
				 gestureLib.save();
				 TTFIoUtil.saveGesture(name, file.getPath());
				 Ht_WriteModle ht=modle(name);
				 MySqlDb sql=new MySqlDb(DrawActivity.this);
				 sql.openSql();
				 sql.insertGesture(ht);
				 sql.closeSql();
				if(flag.equals("news")){
					MainActivity.instance.finish();
				}
				finish();
				imageDialog.dismiss();
			}
		});
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
				finish();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});
	}
	/**
	 * 数据包装
	 * @param name
	 * @return ht 对象
	 */
	private Ht_WriteModle modle(String name){
		// Packs the current note: empty body, typeface 0, the saved brush size, both colours, the
		// current time, the gesture file name and a thumbnail from getBitmap. paintsice stays 0
		// for a new note unless the size dialog was confirmed.
		Ht_WriteModle ht = new Ht_WriteModle();
		ht.setBODY("");
		ht.setTYPEFACE(0);// 类型
		ht.setTYPESIZE(paintsice);// 大小
		ht.setTYPEBG(bgcolor);
		ht.setTYPECOLOR(paintcolor);
		ht.setTIME(Tool.getSysTime());
		ht.setGesName(name);
		ht.setTypeName("手写格式");
		ht.setBgicon(getBitmap());
		return ht;
	}
	/**
	 * 保存存档
	 */
	private void save() {
		// Save dialog for a new note; the copy button is hidden, leaving save, leave and cancel.
		View v = LayoutInflater.from(this).inflate(R.layout.alert_button, null);
		Button save = (Button) v.findViewById(R.id.save);
		Button save_news = (Button) v.findViewById(R.id.save_news);
		save_news.setVisibility(View.GONE);
		Button exit = (Button) v.findViewById(R.id.exit);
		Button cancle = (Button) v.findViewById(R.id.cancle);
		final AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle(
				"是否保存").setView(v).create();
		imageDialog.show();
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs at least one glyph; an empty page only shows a toast and keeps the
				// dialog open.
				if(vec_bmp.size()>0){
					String name = System.currentTimeMillis() + "";
					// No gestureLib.save() is needed here, since addMyGesture already saved the
					// library after each gesture.
					TTFIoUtil.saveGesture(name, "/sdcard/HtWrite/gestures/gestures");
					Ht_WriteModle ht = modle(name);
					MySqlDb sql=new MySqlDb(DrawActivity.this);
					sql.openSql();
					sql.insertGesture(ht);
					sql.closeSql();
					imageDialog.dismiss();
					exit();
					if(flag.equals("news")){
						MainActivity.instance.finish();
					}
				}else{
					Toast.makeText(DrawActivity.this, "您还没有写东西哦...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
				exit();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});
	}

	/**
	 * Glyph bitmaps in writing order; an element's index fixes its grid cell in drawByHand. Being
	 * static, the vector outlives this activity instance.
	 */
	public static Vector<Bitmap> vec_bmp = new Vector<Bitmap>();
	private int col;

	/**
	 * One thread per stroke: it sleeps 0.5 s, measures the time since the finger lifted and posts
	 * message 4, and the handler decides whether to save.
	 */
	class Mythread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(500);
				end = System.currentTimeMillis();
				end -= start;
				 Message m = new Message();
				 m.what = 4;
				 myHandler.sendMessage(m);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	// 遍历手势
	private void drawByHand(Canvas canvas) {
		if (canvas != null) {
			// The background is refilled on each frame, then every glyph is painted into its cell.
			canvas.drawColor(MyColor.getC());

			bitmapPaint.setColor(MyColor.getPaint());
			bitmapPaint.setStyle(Paint.Style.STROKE);
			// The overlay's own ink is made transparent, so only the glyph bitmaps show; its
			// stroke width still follows the brush size.
			gov.setGestureColor(Color.TRANSPARENT);// 字体透明
			gov.setGestureStrokeWidth(paintsizeposstion);
			if (vec_bmp != null && vec_bmp.size() != 0) {
				for (int i = 0; i < vec_bmp.size(); i++) {
					Bitmap bitmap = vec_bmp.elementAt(i);
					// Cell sizes are set per screen width, while col comes from the surface width.
					// Example on a 480-pixel screen whose surface is also 480 wide: col is 4, so 8
					// glyphs fill a row of 60-pixel cells and glyph 9 lands at (60, 60). In the
					// default case a 720-pixel surface gives col 7, placing glyph 9 at (100, 50).
					switch (screenWidth) {
					case 1024:
						// On 1024-wide screens cells are 100 pixels wide but rows only 50 apart.
						canvas.drawBitmap(bitmap, (i % col) * 2 * 50,
								(i / col) * 2 * 25, bitmapPaint);
						break;
					case 600:
						canvas.drawBitmap(bitmap, (i % (col * 2)) * 50,
								(i / (col * 2)) * 50, bitmapPaint);
						break;
					case 800:
						canvas.drawBitmap(bitmap, (i % (col * 2)) * 50,
								(i / (col * 2)) * 35, bitmapPaint);
						break;
					case 480:
						canvas.drawBitmap(bitmap, (i % (col * 2)) * 60,
								(i / (col * 2)) * 60, bitmapPaint);
						break;
					case 320:
						canvas.drawBitmap(bitmap, (i % (col * 2)) * 50,
								(i / (col * 2)) * 50, bitmapPaint);
						break;
					case 768:
						canvas.drawBitmap(bitmap, (i % (col * 2)) * 45,
								(i / (col * 2)) * 35, bitmapPaint);
						break;
						
					case 1280:
						canvas.drawBitmap(bitmap, (i % (col * 2)) * 50,
								(i / (col * 2)) * 50, bitmapPaint);
						break;
					
					default:
						canvas.drawBitmap(bitmap, (i % col) * 50, (i / col) * 50,
								bitmapPaint);
						break;
					}
				}
			}
		}
	}
	
	// /////////////////////////////////////////手势
	private final File file = new File(
			Environment.getExternalStorageDirectory(), "/HtWrite/gestures/"
					+ "gestures");

	/**
	 * 将用户手势保存到文档
	 * 
	 * @param edittext
	 *            手势名称
	 * @param gesture
	 *            用户手势
	 */
	private void addMyGesture(String edittext, Gesture gesture) {

		// If save() returns false the overlay is not cleared and no glyph is added; any exception
		// is caught and ignored.
		try {
			if (Environment.getExternalStorageState() != null) {
				if (!file.exists()) {// 文件不存在
					System.out.println("----save");
					gestureLib.addGesture(edittext, gesture);
					if (gestureLib.save()) {

						gov.clear(true);

						gestureToImage(gesture);

					}
				} else {
					gestureLib.addGesture(edittext, gesture);
					if (gestureLib.save()) {
						// The fade is shortened so the saved ink clears at once, then set back to
						// 500 ms for the next gesture.
						gov.setFadeOffset(10);
						gov.clear(true);
						gov.setFadeOffset(500);// 手势保存后长久保持显现状态
						gestureToImage(gesture);

					}
				}
			}
		} catch (Exception e) {
		}

	}
	private String flag;
	/**
	 * 读取手势文件
	 * @param path 路径
	 */
	private void getSaveGesture(String path){
		List<Long> list = new ArrayList<Long>();
		// Names are sorted numerically so glyphs are rebuilt in the order they were written; the
		// copied entries stay in memory until gestureLib is saved.
		GestureLibrary store = GestureLibraries.fromFile(path);
		if (store != null) {

			// If loading fails the name list stays empty, no glyph is added, and the page starts
			// blank.
			if (store.load()) {
				Set<String> gestureNames = store.getGestureEntries();// 获取手势库中全部的手势名字
				for (String name : gestureNames) {
					
							list.add(Long.parseLong(name));
				}
			}
			Long[] array = list.toArray(new Long[list.size()]);
			Arrays.sort(array);

			for (int i = 0; i < array.length; i++) {

				// array[i] + "" rebuilds the stored name from its parsed long, which matches when
				// the name has no leading zeros or sign.
				ArrayList<Gesture> gestures = store.getGestures(array[i] + "");

				for (Gesture gesture : gestures) {

					gestureToImage(gesture);
					
					gestureLib.addGesture(array[i] + "", gesture);

				}
			}

		} else {
			this.finish();
		}
	}
	

	// 将手势转换为图片
	public void gestureToImage(Gesture ges) {
		 if (vec_bmp != null) {
		 Bitmap bit;
		// On screens wider than 480, only a single-stroke gesture shorter than 250 is made small:
		// a 15 by 30 render placed at (10, 30) inside a 30 by 50 bitmap. Any other gesture becomes
		// a 50 by 50 bitmap with an inset of 5. Example: one 120-long stroke on a 720 screen takes
		// the small path, while a two-stroke gesture of the same length gets 50 by 50.
		if (screenWidth > 480) {// 为适应高分屏
			if (ges.getStrokesCount() == 1 && 0 < ges.getLength()
					&& ges.getLength() < 250) {
				Bitmap bit1 = ges.toBitmap(15, 30, 5, MyColor.getPaint());
				Bitmap bitmap = Bitmap.createBitmap(30, 50, Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				Paint pa = new Paint();
				pa.setStyle(Style.STROKE);
				c.drawBitmap(bit1, 10f, 30f, pa);
				vec_bmp.addElement(bitmap);
			} else {
				bit = ges.toBitmap(50, 50, 5, MyColor.getPaint());
				vec_bmp.addElement(bit);
			}
		} else {
			// At 480 or narrower, the stroke count is not checked, so any gesture shorter than 250
			// is made small.
			if (0 < ges.getLength() && ges.getLength() < 250) {
				bit = ges.toBitmap(15, 30, 5, MyColor.getPaint());
				Bitmap bitmap = Bitmap.createBitmap(30, 50, Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				Paint pa = new Paint();
				pa.setStyle(Style.STROKE);
				c.drawBitmap(bit, 10f, 30f, pa);
				vec_bmp.addElement(bitmap);
			} else {
				vec_bmp.addElement(ges.toBitmap(50, 50, 5, MyColor.getPaint()));
			}

		}
		 }
	}

}
