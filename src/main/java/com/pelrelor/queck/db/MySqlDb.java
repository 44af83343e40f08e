/*
 * Wraps one SQLite database that holds handwriting records in the htwrite table and a single row
 * of usage statistics in the count table. openSql must run before any other method, since it
 * builds the helper and stores the writable handle they all use; closeSql releases it. Record
 * methods copy an Ht_WriteModle into ContentValues and insert, update, delete or query by _id
 * passed as a string. Count methods read and write columns of the row with _id 0, which the helper
 * seeds on creation or when upgrading from a version below 2; addContent parses and rewrites the
 * Content tally string.
 */
package com.pelrelor.queck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelrelor.queck.modle.Ht_WriteModle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/********************************************************************
 * 类名       MySqlDb
 * 描述       该类主要通过SQLite存储用户的手写记录，以及count表中的统计数据
 *********************************************************************/
public class MySqlDb {
	
	/**
	 * Seed row: _id 0, instNum 1, seven '0' text values for isFirst and Reserved1-6, UseNum 0, and
	 * a Content tally of eight key,count pairs joined by '|'; every count update targets _id 0, so
	 * this row must exist.
	 */
	private static final String sql = "insert into count values(" +
			"0,1,'0','0','0','0','0','0','0',0,'a1,0|a2,0|a3,0|a4,0|a5,0|a6,0|a7,0|a8,0')";
	// //////////////////////////count/////////////////////////////////////
	// count
	public static final String COUNT_TABLE = "count";
	// 创建count表
	private static final String CREATE_COUNT = "CREATE TABLE IF NOT EXISTS count "
			+ "(_id INTEGER PRIMARY KEY,"
			+ "instNum INTEGER,"
			+ "isFirst TEXT,"
			+ "Reserved1 TEXT,"
			+ "Reserved2 TEXT,"
			+ "Reserved3 TEXT,"
			+ "Reserved4 TEXT,"
			+ "Reserved5 TEXT,"
			+ "Reserved6 TEXT,"
			+ "UseNum INTEGER,"
			+ "Content TEXT"
			+");";
	// /////////////////////////////////////////////////////////////////

	// 创建手写内容表
	private static final String CREATE_TABLE = "CREATE TABLE htwrite (_id INTEGER PRIMARY KEY, body VARHCAR(500), time VARHCAR(30),ht_typename VARHCAR(50),imageUrl VARHCAR(100),ht_typeface INTEGER, ht_typesize INTEGER, ht_typecolor INTEGER, ht_typebg INTEGER, ht_window INTEGER, gesturename VARHCAR(30),bgicon BLOB);";

	/**
	 * 可写的数据库对象
	 */
	private SQLiteDatabase mysqlitedatabase;

	/**
	 * Kept only so openSql can build the helper later.
	 */
	private Context context;

	// 定义两个静态变量存储数据库版本号和数据库名称
	public static final int DATABASE_VERSION = 3;// 数据库version
	public static final String DATABASE_NAME = "Htrecord"; // 数据库名
	// 定义相关表名
	public static final String TABLE = "htwrite"; //手写内容表
	// 手写内容表中的相关信息
	public static final String ID = "_id"; //Id
	public static final String BODY = "body"; //内容
	

	public static final String GESTURENAME = "gesturename"; //手势名称
	
	public static final String TIME = "time"; //时间
	
	public static final String IMAGEURL = "imageUrl"; //图片路径
	
	public static final String TYPEFACE = "ht_typeface"; //字体型号
	
	public static final String TYPESIZE = "ht_typesize"; //字体大小
	
	public static final String TYPECOLOR = "ht_typecolor"; //字体颜色
	
	public static final String TYPEBG = "ht_typebg"; //背景设置
	
	/**
	 * Holds PNG bytes from writeBitmap; the column comes from onCreate on new files or from the
	 * version 3 upgrade.
	 */
	public static final String BGICON = "bgicon";
	
	public static final String TYPENAME = "ht_typename"; //模式名称
	
	public static final String SETWINDOW = "ht_window"; //设置窗口
	

	/**
	 * Null until openSql runs, so calling closeSql first throws NullPointerException.
	 */
	private MySqlHelpDefault mysqlhelp; // 未实例化 核心对象

	/**
	 * 构造方法初始化内部变量
	 * 
	 * @param context
	 */
	public MySqlDb(Context context) { // 构造方法完成变量初始化
		this.context = context;
	}

	/**
	 * 创建帮助对象并打开可写的数据库
	 */
	public void openSql() {
		// prepare the database,由对象调用者决定是否要建立数据库连接
		mysqlhelp = new MySqlHelpDefault(context); // 1.创建核心对象
		// 2.获得可写的SQLiteDataBase对象
		mysqlitedatabase = mysqlhelp.getWritableDatabase();
	}

	/**
	 * 关闭数据库链接
	 */
	public void closeSql() {

		// Closing the helper also closes the handle from getWritableDatabase, so every query
		// method needs openSql again after this.
		mysqlhelp.close();

	}

	// 在当前表中实现插入的方法Ht_WriteModle
	/**
	 * 获取插入每条记录的内容相关信息
	 * 
	 * @param write
	 *            先将每条记录的相关属性信息放入Ht_WriteModle class类中，在将其放入主表
	 */
	public void insertGesture(Ht_WriteModle write) {
		// Same columns as insertSql plus gesturename and, for a non-null bitmap, bgicon;
		// insertOrThrow raises SQLException on failure instead of returning -1.
		ContentValues values = new ContentValues();

		values.put(BODY, write.getBODY()); // 将每个Ht_WriteModle类中的内容放入当前表
		values.put(TIME, write.getTIME());
		values.put(IMAGEURL, write.getImageUrl());
		values.put(TYPEFACE, write.getTYPEFACE());
		values.put(TYPESIZE, write.getTYPESIZE());
		values.put(TYPECOLOR, write.getTYPECOLOR());
		values.put(TYPEBG, write.getTYPEBG());
		values.put(SETWINDOW, write.getSETWINDOW());
		values.put(TYPENAME, write.getTypeName());
		values.put(GESTURENAME, write.getGesName());
		writeBitmap(values, write.getBgicon());
		mysqlitedatabase.insertOrThrow(TABLE, null, values);// 将带有内容的表结构插入数据库
	}

	/**
	 * 更新手势信息
	 * @param write
	 * @param id
	 * @return
	 */
	public int updateDataGesture(Ht_WriteModle write, String id) {
		// Returns the number of rows changed, 0 when no row has that id; a null bitmap leaves
		// bgicon out, so the stored icon is kept rather than cleared.
		ContentValues values = new ContentValues();

		values.put(BODY, write.getBODY()); // 将每个Ht_WriteModle类中的内容放入当前表
		values.put(TIME, write.getTIME());
		values.put(IMAGEURL, write.getImageUrl());
		values.put(TYPEFACE, write.getTYPEFACE());
		values.put(TYPESIZE, write.getTYPESIZE());
		values.put(TYPECOLOR, write.getTYPECOLOR());
		values.put(TYPEBG, write.getTYPEBG());
		values.put(SETWINDOW, write.getSETWINDOW());
		values.put(TYPENAME, write.getTypeName());
		values.put(GESTURENAME, write.getGesName());
		writeBitmap(values, write.getBgicon());
		return mysqlitedatabase.update(TABLE, values, ID + " =?",
				new String[] { id });
	}

	/**
	 * Stores the bitmap as PNG bytes, where the quality value has no effect; the buffer is
	 * presized to the uncompressed size, e.g. 100x50 pixels at 4 bytes each gives 20000. On
	 * IOException only a warning is logged and bgicon is not set.
	 */
	void writeBitmap(ContentValues values, Bitmap bitmap) {
		if (bitmap != null) {
			final int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			final ByteArrayOutputStream os = new ByteArrayOutputStream(size);

			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
				values.put(BGICON, os.toByteArray());
			} catch (IOException e) {
				Log.w("Favorite", "Could not write icon");
			}
		}
	}
	/**
	 * 插入记录信息（不含手势名称和背景图标）
	 * @param write
	 */
	public void insertSql(Ht_WriteModle write) {
		// Leaves gesturename and bgicon unset, so they are NULL in the new row.
		ContentValues values = new ContentValues();

		values.put(BODY, write.getBODY()); // 将每个Ht_WriteModle类中的内容放入当前表
		values.put(TIME, write.getTIME());
		values.put(IMAGEURL, write.getImageUrl());
		values.put(TYPEFACE, write.getTYPEFACE());
		values.put(TYPESIZE, write.getTYPESIZE());
		values.put(TYPECOLOR, write.getTYPECOLOR());
		values.put(TYPEBG, write.getTYPEBG());
		values.put(SETWINDOW, write.getSETWINDOW());
		values.put(TYPENAME, write.getTypeName());
		mysqlitedatabase.insertOrThrow(TABLE, null, values);// 将带有内容的表结构插入数据库

	}

	/**
	 * 根据主键ID删除数据库中的数据
	 * 
	 * @param strings
	 * @return
	 */
	public int deleteSql(String strings) {
		// Returns the number of deleted rows, 0 if the id is absent.
		return mysqlitedatabase.delete(TABLE, ID + " =?",
				new String[] { strings }); // 执行删除操作
	}

	/**
	 * 根据主键ID查找指定数据库中的某条数据
	 */
	public Cursor selectIndexData(String strings) {
		// Because _id is the primary key the cursor holds at most one row with all columns; the
		// caller must close it.
		String[] args = { strings };
		// 用rawQuery直接查询，第二个参数是参数化条件中，？这个东西里写的数值的数组类型String[]
		return mysqlitedatabase.rawQuery("select * from " + TABLE +" where "+ID+" =?",
				args); // 执行查询操作
	}

	/**
	 * 查询数据库中的所有数据
	 * 
	 * @return
	 */
	public Cursor selectAllData() {
		// 将数据库查询的结果全部封装到了cursor对象中
		// cursor对象就是游标，可以移动到结果中的任何一行。
		Cursor cursor = mysqlitedatabase.query(TABLE, null, null, null, null,
				null, null);
		// No ordering is requested, so row order is whatever SQLite yields; the caller owns and
		// must close the cursor.
		return cursor;
	}

	/**
	 * 根据主键id更新数据
	 */
	public int updateData(Ht_WriteModle write, String id) {

		// Unlike updateDataGesture, leaves gesturename and bgicon as they are.
		ContentValues values = new ContentValues();

		values.put(BODY, write.getBODY()); // 将每个Ht_WriteModle类中的内容放入当前表
		values.put(TIME, write.getTIME());
		values.put(IMAGEURL, write.getImageUrl());
		values.put(TYPEFACE, write.getTYPEFACE());
		values.put(TYPESIZE, write.getTYPESIZE());
		values.put(TYPECOLOR, write.getTYPECOLOR());
		values.put(TYPEBG, write.getTYPEBG());
		values.put(SETWINDOW, write.getSETWINDOW());
		values.put(TYPENAME, write.getTypeName());

		return mysqlitedatabase.update(TABLE, values, ID + " =?",
				new String[] { id });
	}

	class MySqlHelpDefault extends SQLiteOpenHelper {

		public MySqlHelpDefault(Context context) {

			// With version 3, SQLiteOpenHelper calls onCreate for a new file and onUpgrade for an
			// older one when the database is first opened.
			super(context, DATABASE_NAME, null, DATABASE_VERSION); // 数据库名称和版本号
		}

		/**
		 * 数据库首次创建时执行
		 */
		@Override

		public void onCreate(SQLiteDatabase db) { // 建表语句
			// A fresh file gets htwrite with gesturename and bgicon already present, so the ALTER
			// steps in onUpgrade apply only to older files.
			db.execSQL(CREATE_TABLE);
			db.execSQL(CREATE_COUNT);
			db.execSQL(sql);
		}

		/**
		 * 版本升级时执行
		 */
		@Override

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// 针对第二版本中需要添加的内容：
			if (oldVersion < 2) {
				// Version 1 files lack the count table; it is created and seeded so the _id 0 row
				// exists.
				db.execSQL(CREATE_COUNT);
				db.execSQL(sql);
			}
			// 针对第三版本中需要添加的内容：
			if (oldVersion < 3) {
				// Both ALTER statements share one transaction: if either throws, the error is
				// logged, setTransactionSuccessful is skipped and endTransaction rolls back, so
				// neither column is added.
				db.beginTransaction();
				try {
					String alterCmd = "ALTER TABLE " + TABLE + " ADD COLUMN "
							+ GESTURENAME + " VARHCAR(30) ;";
					db.execSQL(alterCmd);
					alterCmd = "ALTER TABLE " + TABLE + " ADD COLUMN "
							+ BGICON + " BLOB;";
					db.execSQL(alterCmd);

					db.setTransactionSuccessful();
				} catch (SQLException e) {
					Log.e("onUpgrade", e.getMessage(), e);
				} finally {
					db.endTransaction();

				}
			}

		}
	}

	// //////////////////////////count//////////////////////////////////////

	/**
	 * 获取Count表中的Columname 对应列值
	 * 
	 * @param Columname
	 * @return
	 */
	public String getCount(String Columname) {
		// Columname is pasted into the SQL text, so it must name a real count column; the value
		// comes from the first row, the seeded one.
		String sql = "select " + Columname + " from " + COUNT_TABLE;
		Cursor cursor = mysqlitedatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		String con = cursor.getString(cursor.getColumnIndex(Columname));
		cursor.close();
		return con;
	}

	/**
	 * 修改Count表中的Columname 对应列值
	 * 
	 * @param Columname
	 */
	public void update(String Columname, String newData) {
		// Only the new value is bound as a parameter; the column name is concatenated and must
		// exist, and only the _id 0 row changes.
		String sql = "update " + COUNT_TABLE + " set " + Columname
				+ "=? where _id=0";
		mysqlitedatabase.execSQL(sql, new Object[] { newData });
	}

	/**
	 * 重置Count表中的数据；
	 */
	public void deleteAllCount() {
		// Zeroes the counters, sets isFirst to 1 and restores Content to eight zero entries on the
		// _id 0 row.
		String sql = "update "
				+ COUNT_TABLE
				+ " set instNum=0,isFirst=1,Reserved1=0,Reserved2=0,Reserved3=0,"
				+ "Reserved4=0,Reserved5=0,Reserved5=0,Reserved6=0,UseNum=0,Content='a1,0|a2,0|a3,0|a4,0|a5,0|a6,0|a7,0|a8,0' "
				+ "where _id=0";
		mysqlitedatabase.execSQL(sql);
	}

	/**
	 * 添加a1-a8的使用次数
	 * 
	 * @param con
	 * @return
	 */
	public String addContent(String con) {
		// Example: Content "a1,0|a2,0|...|a8,0" and con "a2" give indexOf 4, qian "a1,0|a2," (up
		// to 4+2+1) and hou "0|a3,0|..." from 4+3; con must be a two-character key present in
		// Content, because the value start is fixed at +3.
		String gong = getCount("Content");
		String qian = gong.substring(0, gong.indexOf(con) + con.length() + 1);
		String hou = gong.substring(gong.indexOf(con) + 3);
		String num = "";
		// A '|' after the digits means a later entry follows; otherwise this was the last key,
		// e.g. a8, and the whole remainder is its count.
		if (hou.indexOf("|") > 0) {
			num = hou.substring(0, hou.indexOf("|"));
			hou = hou.substring(hou.indexOf("|"));
		} else {
			num = hou;
			hou = "";
		}
		int a = Integer.parseInt(num);
		a++;
		num = Integer.toString(a);
		// Writes the rebuilt string back, e.g. "a1,0|a2,1|a3,0|...", and returns the same text.
		update("Content", qian + num + hou);
		String content = qian + num + hou;

		return content;
	}

	// //////////////////////////count//////////////////////////////////////
}
