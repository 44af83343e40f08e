/*
 * Imports font files in the background through TTFIoUtil.copyTTF while a progress dialog is shown,
 * then sends message code 2 to the given Handler. The flag picks the mode. With 1, every path in
 * the list is copied and the matching entries of the shared FaceTool.ttflist are marked installed.
 * With any other value, only the single path is copied. The name passed to copyTTF is the text
 * between the last slash and the last dot.
 */
package com.pelrelor.queck.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.tool.TTFIoUtil;

import java.util.List;

public class CopyTTF extends  AsyncTask<Void, Void, Void>{
	private List<String> list;
	private TTFIoUtil until;
	private String path = "";
	private ProgressDialog pDialog;
	private String name;
	private Handler handler;
	private int flag;
	
	public CopyTTF(List<String> list,TTFIoUtil until,ProgressDialog pDialog,Handler handler,int flag){
		this.list = list;
		this.until = until;
		this.pDialog = pDialog;
		this.handler = handler;
		this.flag = flag;
	}
	public CopyTTF(TTFIoUtil until,ProgressDialog pDialog,Handler handler,
			String path, int flag) {
		this.until = until;
		this.pDialog = pDialog;
		this.handler = handler;
		this.path = path;
		this.flag = flag;
	}
	
	protected void onPreExecute() {
		pDialog.setMessage("正在导入字体中...");
		pDialog.show();
		super.onPreExecute();
	}
	
	protected Void doInBackground(Void... params) {
		if(flag==1){
			int size = list.size();
			for(int i=0;i<size;i++){
				
				String temp = list.get(i);
				// For "/x/fonts/Song.ttf", the name becomes "Song".
				name = temp.substring(temp.lastIndexOf("/")+1,temp.lastIndexOf("."));
				until.copyTTF(name, temp);
				for(int j=0;j<FaceTool.ttflist.size();j++){
					String path = FaceTool.ttflist.get(j).getUrlPath();
					String dirPath = path.substring(0,path.lastIndexOf("/"));
					// Entries whose file already lies in the fonts directory are skipped. The
					// others are marked installed only when their full path equals the copied one.
					if(!dirPath.equalsIgnoreCase("/sdcard/HtWrite/fonts")){
						if(path.equals(list.get(i))){
							FaceTool.ttflist.get(j).setIsInstalled(1);
						}
					}
					
				}
			}
		}else{
			name = path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
			until.copyTTF(name, path);
		}
		
		return null;
	}
	
	protected void onPostExecute(Void result) {
		// This runs on the UI thread after every copy is done, so the handler hears of completion
		// only once.
		pDialog.dismiss();
		Message m = new Message();
		m.what=2;
		handler.sendMessage(m);
		super.onPostExecute(result);
	
	}
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
}
