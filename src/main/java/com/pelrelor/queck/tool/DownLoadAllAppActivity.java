/*
 * Downloads one or more files into the SD download folder behind a progress dialog, starting as
 * soon as it is constructed. The one-argument constructor reads the list of URLs from the
 * recommended-apps JSON, and the two-argument constructor wraps a single URL. Both store the list
 * in static apparry, then start Mytask. The task walks the list and retries each file once a
 * second until it succeeds, is stopped or has an illegal URL. It reports byte progress with
 * publishProgress and status codes through the Handler, which shows toasts and refreshes the
 * dialog title. The shared isrun flag ends both the retry loop and the read loop.
 */
package com.pelrelor.queck.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelrelor.queck.activity.MainGridViewActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文 件 名: DownLoadAllAppActivity
 * 描 述: 下载本类实例绑定Context    如:DownLoadAllAppActivity aca=new DownLoadAllAppActivity(MyselfActivity.this);
 * 注 意:
 *       String[] apparry为app的Url地址
 *
 */

public class DownLoadAllAppActivity {
	 /**
	  * Cleared by the "stop" dialog button and by onCancelled, and read by the background loops;
	  * this class never sets it back to true, so once stopped this instance downloads nothing
	  * more.
	  */
	 public  boolean isrun=true;
	int allAppNum;
	int nowAppNum;
	  private ProgressDialog mProgressDialog;
	    /**
	     * Built on the thread that constructs this object; background code posts result codes here
	     * so that toasts and the dialog title change on that thread.
	     */
	    Handler handler = new Handler() {

	        @Override
	        public void handleMessage(Message msg) {

	            switch (msg.what) {
	            // 成功
	            case DOWNLOAD_RESULT_CODE_SUCCESS:
	                Toast.makeText(context,
	                        "成功下载",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            // 失败
	            case DOWNLOAD_RESULT_CODE_FAIL:
	                Toast.makeText(context,
	                        "开始下载",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            // 下载中
	            case DOWNLOAD_RESULT_CODE_DOWNLOADING:
	            	// nowAppNum is the zero-based loop index, so for the second of three URLs the
	            	// title shows "1/3".
	            	mProgressDialog.setTitle("正在下载软件,请稍后\r\n   全部"+nowAppNum+"/"+allAppNum);
	                break;
	            case DOWNLOAD_RESULT_CODE_STOP:
	                Toast.makeText(context,
	                        "停止下载",
	                        Toast.LENGTH_SHORT).show();
	                break;

	            }
	            super.handleMessage(msg);
	        }

	    };
	public int getAllAppNum() {
		return allAppNum;
	}
	public void setAllAppNum(int allAppNum) {
		this.allAppNum = allAppNum;
	}
	public int getNowAppNum() {
		return nowAppNum;
	}
	public void setNowAppNum(int nowAppNum) {
		this.nowAppNum = nowAppNum;
	}
	/**
	 * Ignores its execute arguments and reads the static apparry.
	 */
	private class Mytask extends AsyncTask<String, Integer, Void> {
		 public int FileSize;
		    public int LoadSize;
		@Override
		protected Void doInBackground(String... arg0) {
			
	           
				// Holds the previous file's result across iterations and is reset only after
				// SUCCESS. If a file ends in STOP (3) or URL_ILLEGAL (-1), the while condition is
				// false for every later file, so they are skipped.
				int downloadint = 0;
				for (int i=0;i<apparry.length;i++) {

					setNowAppNum(i);
					// 上一个软件下载成功后，重新开始下一个的下载
					if (downloadint == DOWNLOAD_RESULT_CODE_SUCCESS) {
						downloadint = 0;
					}
					// 通知更新进度标题
					handler.sendEmptyMessage(DOWNLOAD_RESULT_CODE_DOWNLOADING);
					String urlStr=apparry[i];
					String apkName =urlStr.substring(urlStr.lastIndexOf('/'));
					File outputFile = new File(DOWNLOAD_DIR
							+ apkName);
					// Retried until done, stopped or the address is illegal.
					while (isrun && downloadint != DOWNLOAD_RESULT_CODE_SUCCESS && downloadint != DOWNLOAD_RESULT_CODE_STOP && downloadint != DOWNLOAD_RESULT_CODE_URL_ILLEGAL) {
						// 利用异步任务，异步去下载
						 downloadint = downloadFile(
								urlStr, outputFile, 1024 * 64);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}
				// For a single-URL run, the installer is opened for the downloaded file. The same
				// name is rebuilt without the leading slash and the file must exist; a stopped
				// download has already deleted its file, so no installer opens then.
				if(apparry.length==1){
       String url=apparry[0];
		
		String SDADDRESS =Ht_SystemUtil.getAppSDDir();
		int index=url.lastIndexOf("/")+1;
		String apkAddress=url;
		if (index!=-1) {
			
			 apkAddress=url.substring(index);
			 apkAddress=SDADDRESS+apkAddress;
		}
		
		File file=new File(apkAddress);
		Log.d("down", url);
		Log.d("url", apkAddress);
		if(file.exists()){
			Intent sdIntent = new Intent(Intent.ACTION_VIEW);
			sdIntent.setDataAndType(
                    Uri.parse("file://" + apkAddress),
                    "application/vnd.android.package-archive");

			// Starts the package installer through the static MainGridViewActivity.instance rather
			// than the stored context.
			MainGridViewActivity.instance.startActivity(sdIntent);
			
		}
				  }
				// Only the last file's result is reported. For an empty URL array the loop never
				// runs, so FAIL (0) is posted.
				handler.sendEmptyMessage(downloadint);
			    mProgressDialog.dismiss();
		      
		  
			return null;
		}
		
		@Override
		protected void onCancelled() {
			isrun=false;
			super.onCancelled();
		}
		@Override
	    protected void onProgressUpdate(Integer ... values) {
	        // Values are in units of 1000 bytes, plus one: after the first 500 bytes LoadSize is 0
	        // and the bar shows 1.
	        mProgressDialog.setProgress(values[0]+1);
	        super.onProgressUpdate(values);
	     
	    }
	
		@Override
		protected void onPreExecute(){
			 mProgressDialog = new ProgressDialog(context);
		        mProgressDialog.setTitle("正在下载软件,请稍后\r\n   全部"+nowAppNum+"/"+allAppNum);
		        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        // This listener does nothing; an AlertDialog button dismisses the dialog by
		        // default, so the download carries on with no dialog.
		        mProgressDialog.setButton("后台下载",new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {

						
					}
		        	
		        });
		 
		        mProgressDialog.setButton2("停止下载",new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
				        // Takes effect at the next read-loop check: the current 64 KB chunk is
				        // finished, then the partial file is deleted and STOP is returned.
				        isrun=false;
						
					}
		        	
		        });

		        mProgressDialog.show();
		        super.onPreExecute();
		}

		/**
		 * @return 下载成功时返回1,停止时返回3,网址非法时返回-1,失败时返回0
		 */
		    public int downloadFile(String urlStr, File outputFile, int bufferSize) {

		    	if (urlStr == null || urlStr.trim().equals("")) {
		    		return DOWNLOAD_RESULT_CODE_FAIL;
		    	}
			       URL url = null;
			        HttpURLConnection conn = null;
			        BufferedInputStream bis=null;
			        BufferedOutputStream bos=null;
			        try {
			        	// Only the last path segment is URL-encoded, and URLEncoder turns spaces
			        	// into '+'. The next line swaps each '+' in the whole URL for %20, so "a
			        	// b.apk" becomes "a+b.apk", then "a%20b.apk". A literal '+' in the name
			        	// was already encoded as %2B.
			        	String fileName = URLEncoder.encode(urlStr.substring(urlStr.lastIndexOf('/') +1), "UTF-8");
			        	urlStr=urlStr.substring(0,urlStr.lastIndexOf('/')+1)+fileName;
			            url = new URL(urlStr.replaceAll("\\+", "%20"));
			            conn = (HttpURLConnection) url.openConnection();
			            // A read timeout of 0 means reads wait indefinitely.
			            conn.setReadTimeout(0);// readTimeout
			            // Bytes divided by 1000 to match LoadSize: 2,500,000 bytes gives 2500. An
			            // unknown length (-1) gives 0.
			            FileSize=conn.getContentLength()/1000;
			            mProgressDialog.setMax(FileSize);
			            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			                byte[] data = new byte[bufferSize];
			                bis = new BufferedInputStream(conn.getInputStream(), bufferSize);
			                bos = new BufferedOutputStream(new FileOutputStream(outputFile), bufferSize);
			       
			                int len = 0;
			                long total = 0;
			             
			                // isrun is tested first, so once it is false no further read is made.
			                while ((isrun)&&(len = bis.read(data)) != -1) {

			                    total += len;
			                 
			                
			                        bos.write(data, 0, len);
			                      
			                        LoadSize=(int)(total/1000);
			                        publishProgress(LoadSize);
			                      
			                }
			                if(!isrun){
			                	
			                	outputFile.delete();
			                	return  DOWNLOAD_RESULT_CODE_STOP;
			                }
			               
			                return DOWNLOAD_RESULT_CODE_SUCCESS;
			            }

			           

			            // A non-200 response counts as a plain failure, which the caller's loop
			            // retries.
			            return DOWNLOAD_RESULT_CODE_FAIL;
			        } catch (MalformedURLException e) {

			            Log.e(TAG, "downloadFile error - url illeagal! URL : " + urlStr, e);

			            return DOWNLOAD_RESULT_CODE_URL_ILLEGAL;
			        } catch (IOException e) {

			            Log.e(TAG, "downloadFile error - connect failed! URL : " + urlStr, e);

			            return DOWNLOAD_RESULT_CODE_FAIL;
			        } finally {
			                // The output stream is closed first so its buffered bytes are flushed
			                // into the file.
			                try {
			                	if (bos != null) {
                                    bos.close();
                                }
			                	if (bis != null) {
                                    bis.close();
                                }
			                    if (conn != null) {
                                    conn.disconnect();
                                }
			                } catch (IOException e) {
			                    e.printStackTrace();
			                }

			        }
			    }
		  
		

	}
	public static final String TAG = "HttpDownloader";

    /**
     * These codes are both downloadFile results and Handler message kinds; DOWNLOADING (2) is only
     * ever a message.
     */
    public static final int DOWNLOAD_RESULT_CODE_FAIL = 0;
    public static final int DOWNLOAD_RESULT_CODE_SUCCESS = 1;
    public static final int DOWNLOAD_RESULT_CODE_URL_ILLEGAL = -1;
    public static final int DOWNLOAD_RESULT_CODE_DOWNLOADING=2;
    public static final int DOWNLOAD_RESULT_CODE_STOP=3;
	public static final String DEFAULT_CHARSET_NAME = "GBK";
	public static final String MESSAGE = "msg";
	public static final String CODE = "code";
	/**
	 * Key of the JSON array whose objects carry "downloadUrl" in the recommended-apps response.
	 */
	public static final String DATAS = "ary";
    /**
     * Set by each constructor from getAppSDDir(), with a trailing slash, so file names are
     * appended directly.
     */
    public   String DOWNLOAD_DIR ;
   
  /**
   * Static: every constructor overwrites it, so all instances show dialogs and toasts on the most
   * recently given Context.
   */
  static Context context;
  /**
   * Static list read by every running task; a later constructor replaces it for all instances.
   */
  public static String[] apparry;
  

	  /**
	   * mkdir creates only the last folder, so the parent must already exist. The URL list is
	   * fetched over the network on the calling thread before the task starts.
	   */
	  public DownLoadAllAppActivity(Context con){
		  
		 DownLoadAllAppActivity.  context=con;
		 	DOWNLOAD_DIR=Ht_SystemUtil.getAppSDDir();
		 	File outputFile = new File(DOWNLOAD_DIR);
          if (!outputFile.exists()) {
          	outputFile.mkdir();
          }
          // The task starts only for a non-null list; an empty list still starts it.
          if(getAppUrlArry()!=null){
        
        	  
        	  new Mytask().execute((String[]) null);
        	
          }
          setAllAppNum(apparry != null ? apparry.length : 0);
		  
	  }
	  public DownLoadAllAppActivity(Context con,String arry){
		  
			 DownLoadAllAppActivity.  context=con;
			 	DOWNLOAD_DIR=Ht_SystemUtil.getAppSDDir();
			 	File outputFile = new File(DOWNLOAD_DIR);
	         if (!outputFile.exists()) {
	         	outputFile.mkdir();
	         }
	          apparry= new String[]{arry};
	         if(apparry!=null){ 
	       	  new Mytask().execute((String[]) null);
	         }
	         setAllAppNum(1);
			  
		  }
	  /**
	   * Parses {"ary":[{"downloadUrl":...},...]} into apparry. An empty or null response leaves
	   * the previous static value in place and returns it. Any JSONException, including a missing
	   * "downloadUrl", sets the list to null, and the constructor then starts no task.
	   */
	  public String[] getAppUrlArry(){
		  String jsonContentString = Ht_SystemUtil.getRecommendAppJSONString();
			if (jsonContentString != null&&jsonContentString.length()>0) {
				try {
					JSONObject root = new JSONObject(jsonContentString.trim());
				
					JSONArray jArr=root.getJSONArray(DATAS);
					apparry= new String[jArr.length()];
					for(int i=0;i<jArr.length();i++){
						String downloadUrl= jArr.getJSONObject(i).getString("downloadUrl");
						apparry[i]=downloadUrl;
					}

				}  catch (JSONException e) {
					apparry = null;
					e.printStackTrace();
				}
				
				
			} 
			
			return apparry;
		  
		  
	  }

}
