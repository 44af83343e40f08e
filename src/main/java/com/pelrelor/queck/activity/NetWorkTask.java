/*
 * Runs the data upload off the UI thread when a network connection is reported available;
 * otherwise it cancels itself, so onCancelled runs instead of onPostExecute.
 */
package com.pelrelor.queck.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.pelrelor.queck.tool.Ht_SystemUtil;
import com.pelrelor.queck.tool.Upload;

public class NetWorkTask extends AsyncTask<Void, Void, Void>{

	private Context context;
	
	public NetWorkTask(Context context){
		this.context = context;
		
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		if(Ht_SystemUtil.isNetworkAvailable(context)){
			
			Upload.UploadData(context);
		}else{
			cancel(true);
		}
		return null;
	}
	
	
	
}
