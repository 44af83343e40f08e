/*
 * Fetches a JSON string through Ht_SystemUtil on a background thread and parses it into TtfInfo
 * items with ResponseParser. It then prints each font name with the item count and dismisses the
 * given progress dialog. This task never shows the dialog itself; it only dismisses it.
 */
package com.pelrelor.queck.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelrelor.queck.modle.TtfInfo;
import com.pelrelor.queck.tool.Ht_SystemUtil;
import com.pelrelor.queck.tool.ResponseParser;

import java.util.List;

public class DownTTFfromPc extends AsyncTask<Void, Void, List<TtfInfo>>{
	private ProgressDialog pDialog;
	public static List<TtfInfo> list;
	public DownTTFfromPc(ProgressDialog pDialog) {
		
		this.pDialog = pDialog;
	}

	@Override
	protected List<TtfInfo> doInBackground(Void... params) {
		String mes = Ht_SystemUtil.getAllCategoriesJSONString();
		return ResponseParser.parseAppBaseInfos(mes);
	}
	
	@Override
	protected void onPostExecute(List<TtfInfo> list) {
		for(int i=0;i<list.size();i++){
			TtfInfo t = list.get(i);
			System.out.println(t.getTtfName()+"--999--"+list.size());
		}
		pDialog.dismiss();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	

}
