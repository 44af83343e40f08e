/*
 * Shows the saved notes from the list filled by LogoActivity as either a grid or a list, with one
 * GridviewAdapt feeding both views. Taps send notes with an empty body (gesture notes) to
 * DrawActivity and all other notes to MainActivity. The fields flag, index and don act as a small
 * state machine. A long press, the delete button or the select-all menu item switches on delete
 * mode, which shows delete icons and makes add and settings show only a toast. Deletion queues IDs
 * in record and runs through createDialog. Every child started with request code 1 makes
 * onActivityResult rebuild the list from the database, which is opened around each batch of work
 * and closed afterwards.
 */
package com.pelrelor.queck.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.tool.Ht_SystemUtil;
import com.pelrelor.queck.tool.TTFIoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainGridViewActivity extends Activity {

	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static MainGridViewActivity instance;

	private GridView gridview;
	private ListView listview;
	/**
	 * The same list object as LogoActivity.listModle, so removals and the reload in
	 * onActivityResult change that shared list in place.
	 */
	private List<Ht_WriteModle> listModle;

	private Button delete;

	private Button add;

	private Button setting;

	private Button select_modle;

	/**
	 * 1 is normal mode: taps open items and delete icons are hidden. 2 is delete mode, where item
	 * taps do nothing. The value is copied into the adapter with setFlag before each refresh.
	 */
	private int flag = 1;

	/**
	 * 1 is idle, 3 is delete mode entered with the delete button or a long press, and 2 is
	 * everything selected from the menu. The delete button uses this value to choose whether to
	 * enter delete mode, confirm the deletion or leave.
	 */
	private int index = 1;

	/**
	 * 1 while delete mode is on. The add button and settings check it and, instead of starting an
	 * activity, only show a toast.
	 */
	private int don = 0;

	/**
	 * ID of the item opened last, as a string. The add button also sends it, so before any item is
	 * opened it is "0".
	 */
	private String ID = "0";

	private GridviewAdapt adapt;

	private Context context;

	private MySqlDb mysql;

	/**
	 * IDs, as strings, waiting for the delete dialog. It is cleared after a confirm, after a
	 * cancel, on back and when leaving delete mode.
	 */
	private List<String> record;

	/**
	 * Read from preferences as the starting view (0 for the grid, otherwise the list), then
	 * flipped in onCreate. After that it names the view the select_modle button shows next: 0 is
	 * the grid, 1 is the list.
	 */
	private int modle = 0;

	/**
	 * Text of the tapped note. An empty string marks a gesture note.
	 */
	private String body;

	
	// menu item index
	private static final int ALLSELECT = Menu.FIRST;
	private static final int ISALLSELECT = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;
	private static final int SETTING = Menu.FIRST + 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_gridview);
		
		context = this;
		instance = this;
		SharedPreferences preference = getSharedPreferences(
				"ht_write", Activity.MODE_PRIVATE);
		// The view choice is stored as a string, so parseInt throws if it is not a decimal
		// integer.
		String id = preference.getString("ht_show__destop", "0");
		modle = Integer.parseInt(id);
		// gridview
		gridview = (GridView) findViewById(R.id.gridview);
		listview = (ListView) findViewById(R.id.all_listView);
		delete = (Button) findViewById(R.id.delete);
		add = (Button) findViewById(R.id.add);
		setting = (Button) findViewById(R.id.setting);
		select_modle = (Button) findViewById(R.id.select_modle);
		delete.setOnClickListener(new OnClickButton());
		add.setOnClickListener(new OnClickButton());
		setting.setOnClickListener(new OnClickButton());
		select_modle.setOnClickListener(new OnClickButton());

		// 初始化数据库
		mysql = new MySqlDb(context);
		mysql.openSql();
		record = new ArrayList<String>();
		listModle = LogoActivity.listModle;
		// The adapter gets the starting mode before modle is flipped below, so its layout matches
		// the view left visible.
		adapt = new GridviewAdapt(context, listModle, flag,modle);
		gridview.setAdapter(adapt);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only in normal mode. Gesture notes go to DrawActivity with "olds" and their
				// gesture name, and other notes go to MainActivity with their text. Both use
				// request code 1, so onActivityResult reloads the list when they return.
				if (flag == 1) {
					// 获取body值
					body = (listModle.get(position).getBODY());
					if (!body.equals("")) {
						ID = "" + listModle.get(position).getID();
						Intent intent = new Intent(MainGridViewActivity.this,
								MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("numbody", body);
						bundle.putString("ID", ID);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
					} else {
						//如果点击的是手势
						System.out.println("手势类");
						Intent intent = new Intent(MainGridViewActivity.this,
								DrawActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "olds");
						bundle.putString("name", listModle.get(position).getGesName());
						ID = "" + listModle.get(position).getID();
						bundle.putString("ID", ID);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);// 点击修改内容，或新建内容
					}
				}
			}
		});
		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press enters delete mode as the delete button does, so that button leaves it.
				flag = 2;
				index = 3;
				don = 1;
				adapt.setFlag(flag);
				adapt.setList(listModle);
				adapt.reflash();
				delete.setBackgroundResource(R.drawable.ht_h_back);
				// Returning true consumes the press, so the click listener does not also fire.
				return true;
			}
		});
		try{
		// The same adapter also feeds the list view, so a reflash updates both. A
		// NullPointerException during this wiring is caught and ignored, and the grid setup above
		// stays in place.
		listview.setAdapter(adapt);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag == 1) {
					// 获取body值
					body = (listModle.get(position).getBODY());
					if (!body.equals("")) {
						ID = "" + listModle.get(position).getID();
						Intent intent = new Intent(MainGridViewActivity.this,MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("numbody", body);
						bundle.putString("ID", ID);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
					} else {
						System.out.println("手势类");
						ID = "" + listModle.get(position).getID();
						Intent intent = new Intent(MainGridViewActivity.this,DrawActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "olds");
						bundle.putString("name", listModle.get(position).getGesName());
						bundle.putString("ID", ID);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);// 点击修改内容，或新建内容
					}
				}
			}
		});
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				flag = 2;
				index = 3;
				don = 1;
				adapt.setFlag(flag);
				adapt.setList(listModle);
				adapt.reflash();
				delete.setBackgroundResource(R.drawable.ht_h_back);
				return true;
			}
		});
		}catch (NullPointerException e) {
			
		}
		// Example: a stored value of 0 hides the list, leaves the grid showing and sets modle to
		// 1, so the next press of select_modle switches to the list.
		if (modle == 0) {
			try {
			select_modle.setBackgroundResource(R.drawable.btn_thumbnail);
			listview.setVisibility(View.GONE);
			}catch (NullPointerException e) {
				select_modle.setBackgroundResource(R.drawable.btn_thumbnail);
				findViewById(R.id.all_listView).setVisibility(View.GONE);
			}
			modle = 1;
		} else {
			listview.setVisibility(View.VISIBLE);
			select_modle.setBackgroundResource(R.drawable.btn_list);
			findViewById(R.id.gridview).setVisibility(View.GONE);
			modle = 0;
		}
		
		// Counts launches by reading the value under UseNum, adding one and writing it back. The
		// database is then closed, and the methods that need it later reopen it.
		String usenum = mysql.getCount("UseNum");
		int number = Integer.parseInt(usenum) + 1;
		mysql.update("UseNum", number + "");
		mysql.closeSql();
		new NetWorkTask(context).execute();
		checkVersion();//版本更新
	}

	/**
	 * Confirming opens the database and deletes the row of each queued ID. It also removes the
	 * matching entries from listModle and, for gesture notes, the gesture file with that name.
	 * After select-all (index 2) the screen returns to normal mode, while delete mode started by
	 * the button or a long press (index 3) stays on. Example: select-all over IDs 4, 7 and 9
	 * deletes all three rows and leaves delete mode.
	 */
	private void createDialog() {
		new AlertDialog.Builder(this).setTitle("警告").setMessage("确定要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mysql.openSql();
						int size = record.size();
						if (size > 0) {
							for (int i = 0; i < size; i++) {								
								mysql.deleteSql(record.get(i));
								for (int j = 0; j < listModle.size(); j++) {
									if (("" + listModle.get(j).getID())
											.equals(record.get(i))) {
										if (listModle.get(j).getBODY().equals("")){
											//如果是手势,删除之
											TTFIoUtil.deleteGestureFile("/sdcard/HtWrite/gestures/" + listModle.get(j).getGesName());
										}
										listModle.remove(j);
									}
								}
							}
							record.clear();
							if (index == 2) {
								flag = 1;
								index = 1;
							} else if (index == 3) {
								flag = 2;
								index = 3;
							}
							adapt.setList(listModle);
							adapt.setFlag(flag);
							adapt.reflash();
						}
						// With nothing left, the delete button icon and don return to normal, so
						// add and settings work again.
						if (listModle.size() == 0) {
							delete.setBackgroundResource(R.drawable.ht_delete);
							don = 0;
						}
						mysql.closeSql();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					// Cancelling after select-all drops the whole selection and leaves delete
					// mode. Otherwise only the queued ID is dropped, so a later icon tap does not
					// delete it as well.
					public void onClick(DialogInterface dialog, int which) {
						if (index == 2) {
							record.clear();
							flag = 1;
							index = 1;
							don = 0;
							adapt.setList(listModle);
							adapt.setFlag(flag);
							adapt.reflash();
						} else if (index == 1 || index == 3) {
							record.clear();
						}

					}

				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag != 1) {
				flag = 1;
				index = 1;
				don = 0;
				record.clear();
				adapt.setList(listModle);
				adapt.setFlag(flag);
				adapt.reflash();
				delete.setBackgroundResource(R.drawable.ht_delete);
			} else {
				exit();
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Asks before finishing. The negative button has no listener and only closes the dialog.
	 */
	private void exit() {
		new AlertDialog.Builder(this).setMessage("是否要退出？").setPositiveButton(
				"退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainGridViewActivity.this.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every child started here uses request code 1, so any return, whatever its result code,
		// rebuilds listModle from all rows in the database and leaves the delete icons hidden.
		if (requestCode == 1) {
			flag = 1;
			listModle.clear();
			mysql.openSql();
			Cursor cur = mysql.selectAllData();

			if (cur != null) {

				while (cur.moveToNext()) {
					Ht_WriteModle ht = new Ht_WriteModle();// 实例化一个newht
					ht.setID(cur.getInt(cur.getColumnIndex("_id")));// 获取ID
					ht.setBODY(cur.getString(cur.getColumnIndex("body")));// 获取文章内容
					ht.setTypeName(cur.getString(cur.getColumnIndex("ht_typename")));// 获取类型名称
					ht.setTIME(cur.getString(cur.getColumnIndex("time")));// 获取时间
					ht.setTYPECOLOR(cur.getInt(cur.getColumnIndex("ht_typecolor")));// 获取类型颜色

					String name = cur.getString(cur.getColumnIndex("gesturename"));
					ht.setGesName(name);

					// Rows with a gesture name also carry a bgicon blob, which is decoded into the
					// item's background bitmap.
					if (name != null && !name.equals("")) {
						byte[] data1 = cur.getBlob(cur
								.getColumnIndex("bgicon"));

						Bitmap bitmap = BitmapFactory.decodeByteArray(data1, 0,
								data1.length);
						ht.setBgicon(bitmap);
					}

					listModle.add(ht);

				}
				cur.close();
			} else {
				System.out.println("has no data");
			}
			adapt.setList(listModle);
			adapt.setFlag(flag);
			adapt.reflash();
			mysql.closeSql();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mysql.closeSql();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds one view per note from the list it holds. Its flag decides whether the delete icon
	 * shows, and its modle picks the layout (0 for the grid item, otherwise the list item). The
	 * activity passes in its list and flag with setList and setFlag, then calls reflash.
	 */
	class GridviewAdapt extends BaseAdapter {

		private LayoutInflater inflat;

		private List<Ht_WriteModle> list;

		private int flag = 1;

		int index;

		private Context context;

		private int modle = 0;

		public GridviewAdapt(Context context, List<Ht_WriteModle> listModle,int flag,int modle) {
			this.context = context;
			list = listModle;
			inflat = LayoutInflater.from(context);
			this.flag = flag;
			this.modle = modle;
		}

		public void setFlag(int flag2) {
			flag = flag2;
		}

		public int getModle() {
			return modle;
		}

		public void setModle(int modle) {
			this.modle = modle;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as item ids. Note IDs are read from the model instead.
			return position;
		}

		public void reflash() {
			notifyDataSetChanged();
		}

		public void setList(List<Ht_WriteModle> listModle) {
			list = listModle;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call instead of reusing convertView, then fills it and
			// stores its holder as the tag.
			MyOrderView myView = new MyOrderView();

			View view;
			if (modle == 0) {
				view = inflat.inflate(R.layout.ht_gridview_item, null);
			} else {
				view = inflat.inflate(R.layout.listview_item, null);
			}
			myView.body = (TextView) view.findViewById(R.id.body);
			myView.time = (TextView) view.findViewById(R.id.time);
			myView.del_image = (ImageView) view.findViewById(R.id.checkBox1);
			myView.typename = (TextView) view.findViewById(R.id.typename);

			myView.body.setText(list.get(position).getBODY());
			myView.body.setTextColor(list.get(position).getTYPECOLOR());
			myView.time.setText(list.get(position).getTIME());
			myView.typename.setText(list.get(position).getTypeName());
			// Gesture notes show their decoded image behind the body text.
			if (list.get(position).getBgicon() != null) {
				myView.body.setBackgroundDrawable(new BitmapDrawable(list.get(position).getBgicon()));
			}
			// The delete icon keeps its space but is hidden in normal mode.
			if (flag == 1) {
				myView.del_image.setVisibility(View.INVISIBLE);
			}
			view.setTag(myView);
			// Tapping an item's delete icon queues its ID and asks for confirmation right away.
			// The icon is visible only when flag is not 1.
			myView.del_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					record.add("" + listModle.get(position).getID());
					createDialog();
				}
			});
			return view;
		}

		/**
		 * Holds the four child views of one item.
		 */
		public class MyOrderView {
			public TextView body = null;
			public TextView time = null;
			public ImageView del_image;
			public TextView typename = null;
		}

		/**
		 * Turns each bracketed number of one to three digits, such as [12], into an image span.
		 * Each map in FaceTool.facelist is looked up with the matched text, and a missing key
		 * turns into the string "null" and is skipped. So the last map that has a value sets
		 * resId, and if none has one, resId keeps the value from the previous match.
		 */
		public CharSequence strToSmiley(CharSequence _source) {
			SpannableStringBuilder builder = new SpannableStringBuilder(_source);
			// 正则表达式比配字符串里是否含有表情，如： 我好[12]啊

			Pattern mPattern = Pattern.compile("(\\[[0-9]{1,3}\\])");
			Matcher matcher = mPattern.matcher(_source);
			int resId = 0;
			while (matcher.find()) {
				for (int i = 0; i < FaceTool.facelist.size(); i++) {
					String je = ""
							+ FaceTool.facelist.get(i).get(matcher.group());
					if (!je.equalsIgnoreCase("null")) {
						resId = Integer.parseInt(je);
					}
				}

				Drawable drawable = context.getResources().getDrawable(resId);
				// 设置drawable的宽高，这个一定要设置，不设置表情不会显示
				drawable.setBounds(0, 0, 25, 25);
				ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				// 根据正则表达式的起始位置和结束位置设置表情图片
				builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return builder;
		}

	}

	/**
	 * One listener class serves the four buttons and switches on the view id.
	 */
	class OnClickButton implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete:
				// From 1 this enters delete mode, exactly as a long press does. From 2 it opens
				// the confirmation for the select-all queue. From 3 it leaves delete mode and
				// drops any queued IDs.
				switch (index) {
				case 1:
					flag = 2;
					index = 3;
					don = 1;
					adapt.setList(listModle);
					adapt.setFlag(flag);
					adapt.reflash();
					delete.setBackgroundResource(R.drawable.ht_h_back);
					break;
				case 2:
					createDialog();
					break;
				case 3:
					flag = 1;
					adapt.setList(listModle);
					adapt.setFlag(flag);
					adapt.reflash();
					delete.setBackgroundResource(R.drawable.ht_delete);
					index = 1;
					don = 0;
					record.clear();
					break;
				}
				break;
			case R.id.add:
				// New notes go to MainActivity with "newadd" as the body. This is blocked in
				// delete mode.
				if (don == 0) {
					body = "newadd";
					Intent intent = new Intent(MainGridViewActivity.this,
							MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("numbody", body);
					bundle.putString("ID", ID);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);// 点击修改内容，或新建内容
				}else{
					showToast();
				}
				break;
			case R.id.setting:
				System.out.println("nnnnhnn");
				if (don == 0) {
					Intent it = new Intent().setClass(MainGridViewActivity.this,
							PreferenceActivity.class);
					startActivity(it);
				}else{
					showToast();
				}
				break;
			case R.id.select_modle:
				// The adapter is set again on the view being shown so it inflates the matching
				// layout, and modle flips to name the other view.
				if (modle == 0) {
					listview.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
					adapt.setFlag(flag);
					adapt.setModle(0);
					adapt.setList(listModle);
					gridview.setAdapter(adapt);
					adapt.reflash();
					modle = 1;
					select_modle.setBackgroundResource(R.drawable.btn_thumbnail);
				} else {
					gridview.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					adapt.setFlag(flag);
					adapt.setModle(1);
					adapt.setList(listModle);
					listview.setAdapter(adapt);
					adapt.reflash();
					modle = 0;
					select_modle.setBackgroundResource(R.drawable.btn_list);
				}
				break;
			}

		}
	}

	/**
	 *进入菜单选项的方法
	 * onCreateOptionsMenu是Activity的一个回调方法，只在菜单第一次被显示的时候回调了一次
	 * 将菜单项加入进来
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(1, ALLSELECT, 1, R.string.select).setIcon(R.drawable.ht_menu_all_selection);
		menu.add(1, ISALLSELECT, 2, R.string.isselect).setIcon(R.drawable.ht_menu_revers);
		menu.add(1, EXIT, 3, R.string.exit).setIcon(R.drawable.ht_menu_exit);
		menu.add(1, SETTING, 4, R.string.setting).setIcon(R.drawable.ht_menu_setting);
		return true;
	}

	/**
	 * 这是menu每一项的点击事件，会有个int值判断，是哪一个menu被选了。
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		// Select-all queues every ID and shows the icons. The deletion itself waits for the delete
		// button, which at index 2 opens the dialog.
		case ALLSELECT:
			flag = 2;
			index = 2;
			don = 1;
			adapt.setFlag(flag);
			adapt.reflash();
			for (int i = 0; i < listModle.size(); i++) {
				record.add("" + listModle.get(i).getID());
			}
			break;
		// Clears the whole selection and returns to normal mode.
		case ISALLSELECT:// 反选
			record.clear();
			flag = 1;
			index = 1;
			don = 0;
			adapt.setFlag(flag);
			adapt.reflash();
			break;
		case EXIT:// 退出
			exit();
			break;
		case SETTING:// 设置
			if (don == 0) {
				Intent it = new Intent().setClass(MainGridViewActivity.this,
						PreferenceActivity.class);
				startActivity(it);
			}else{
				showToast();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Starts the update task only when Ht_SystemUtil reports a network.
	 */
	private void checkVersion() { 
		//第一步先判定有无网络
		if(Ht_SystemUtil.isNetworkAvailable(this) ){  //Ht_SystemUtil无网络方法则返回false,有则返回true
			new GetHt_WriteAppBaseInfoUpdateTask(this,false).execute();
		}
	}
	
	/**
	 * Tells the user delete mode is on. It is shown when add or settings is pressed while don is
	 * 1.
	 */
	private void showToast(){
		Toast.makeText(this, "目前处于删除状态...", 1500).show(); 
		
	}

}
