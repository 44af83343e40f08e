/*
 * Shows the app's settings, stored in the "ht_write" shared preferences, opens the font import and
 * font delete screens, and runs GetHt_WriteAppBaseInfoUpdateTask when the version entry is tapped.
 * Both font screens are started with request code 1. A result code of 1 from either one brings up
 * a prompt, and its confirm button restarts the app through LogoActivity. The MySqlDb opened in
 * onCreate is closed in onDestroy. The static instance field lets the font import screen finish
 * this one when it restarts the app.
 */
package com.pelrelor.queck.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.tool.Ht_SystemUtil;

public class PreferenceActivity extends android.preference.PreferenceActivity implements Preference.OnPreferenceChangeListener{

	public static final String HT_WRITEPREFERENCE = "ht_write";
	public static String Version_Message;
	private MySqlDb mysql;
	public static PreferenceActivity instance;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getListView().setCacheColorHint(Color.parseColor("#00000000"));
		super.onCreate(savedInstanceState);
		instance =this;
		// The file name must be set before addPreferencesFromResource, so the inflated preferences
		// read and write "ht_write" rather than the default preferences file.
		getPreferenceManager().setSharedPreferencesName(HT_WRITEPREFERENCE);
		addPreferencesFromResource(R.xml.ht_write_setting);
		Preference version = findPreference("ht_version");
		version.setSummary("互通书写V"+Ht_SystemUtil.getVersionName(this));
		mysql = new MySqlDb(this);
		mysql.openSql();
		
		Preference facetype =findPreference("ht_put_typeface");
		facetype.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent it;
				try {
					it = new Intent().setClass(PreferenceActivity.this, TTFActivity.class);
					startActivityForResult(it, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				
				return false;
			}
		});
		
		
		Preference deletefacetype = findPreference("ht_delete_facetype");
		deletefacetype.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				Intent it;
				try {
					it = new Intent().setClass(PreferenceActivity.this, DeleteTTFActivity.class);
					startActivityForResult(it, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return false;
			}
		});
			
		 Preference version1 = findPreference("ht_version");
		 version1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Returning false after starting the task leaves the click to the framework's
				// default handling.
				GetHt_WriteAppBaseInfoUpdateTask task= new  GetHt_WriteAppBaseInfoUpdateTask(PreferenceActivity.this, true);
				task.execute();
				return false;
			}
		});
	}
	
	private void createHelpDialog(){
		new AlertDialog.Builder(this).setTitle("帮助")
		.setMessage("把字体文件存放至sdcard中后重启软件便可！")
		.setNegativeButton("确定", null)
		.show();
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
	
		
		return false;
	}

	public void reStart(){
		Intent intent = new Intent(this, LogoActivity.class);
		startActivity(intent);
		// MainGridViewActivity.instance must already be set, so this only works when that activity
		// is still on the way back to this screen.
		MainGridViewActivity.instance.finish();
		finish();
	}
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		boolean flag = false;
		// A nested PreferenceScreen opens as a dialog; its window gets the app background and the
		// version summary is refreshed each time it opens.
		if(preference!=null && preference instanceof PreferenceScreen){
            	flag=true;
            	((PreferenceScreen)preference).getDialog().getWindow().setBackgroundDrawableResource(R.color.window_bg);
            	String version = Ht_SystemUtil.getVersionName(this);
            	findPreference("ht_version").setSummary("互通书写V"+version);
		}
        // Because of the short-circuit, super.onPreferenceTreeClick runs only for nested screens;
        // every other preference click returns false here.
        return flag && super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; both font screens use request code 1, so either can
		// bring up the restart prompt.
		if(resultCode==1){
			new AlertDialog.Builder(this).setTitle("是否要重新启动?")
								  .setMessage("字体导入成功后，须重新启动软件才生效...")
								  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										PreferenceActivity.this.reStart();
										
									}
									
								})
								.setNegativeButton("取消", null)
								.show();
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen; other keys keep their default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
		
			finish();
		}
		// Returning true for back keeps the superclass from also handling the key after finish.
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		mysql.closeSql();
		super.onDestroy();
	}
}
