/*
 * Downloads one file from a URL into the down folder on the SD card in the background, behind a
 * progress dialog. It then sends message code 1 to the Handler, carrying the file name under the
 * key "name". With flag 1, every step does nothing. The constructor for that case only makes sure
 * the download folder exists and empties the shared FaceTool.ttflist.
 */
package com.pelrelor.queck.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.util.HttpDownloader;

import java.io.File;
import java.util.List;

public class EditTypeZWordTool extends  AsyncTask<Void, Void, Void>{
	private String urlpath,name;
	private File f;
	int flag;
	private List<String> fileList;
	private ProgressDialog pDialog;
	private Handler handler;
	
	private static final String DOWNLOAD_DIR = "/sdcard/HtWrite/down/";
	public EditTypeZWordTool(String urlpath,String name,ProgressDialog pDialog,int flag,Handler handler){
		this.urlpath = urlpath;
		this.name = name;
		this.pDialog= pDialog;
		this.handler = handler;
		this.flag = flag;
		f = new File(DOWNLOAD_DIR);
		if(!f.exists()){
			f.mkdirs();
		}
	}
	
	public EditTypeZWordTool(int flag){
		this.flag = flag;
		f = new File(DOWNLOAD_DIR);
		if(!f.exists()){
			f.mkdirs();
		}
		if(fileList!=null){
			fileList.clear();
		}
		FaceTool.ttflist.clear();
		
	}
	
	@Override
	protected void onPreExecute() {
		
		if(flag!=1){
			pDialog.show();
		}
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(Void... params) {
		if(flag!=1){
			// The file is saved as DOWNLOAD_DIR plus the name, so "a.ttf" goes to
			// /sdcard/HtWrite/down/a.ttf.
			HttpDownloader.downloadFile(urlpath, DOWNLOAD_DIR + name, 512);
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(flag!=1){
			Message m =new Message();
			Bundle b = new Bundle();
			b.putString("name", name);
			m.setData(b);
			m.what=1;
			handler.sendMessage(m);
			pDialog.dismiss();
		}
	}

}
