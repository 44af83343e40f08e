/*
 * Checks in the background whether the server has a newer build of the app and records the outcome
 * in PreferenceActivity.Version_Message. With a network, it reads the first object of the "ary"
 * array in the update JSON and compares its versionCode with the installed one. A higher code
 * prepares a dialog offering a download, which is shown later in onPostExecute. When pdshow is
 * true, a spinner runs during the check, and a toast reports the app is current if no update was
 * found.
 */
package com.pelrelor.queck.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.AppBaseInfo;
import com.pelrelor.queck.tool.DownLoadAllAppActivity;
import com.pelrelor.queck.tool.Ht_SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

//后台更新查询线程
class GetHt_WriteAppBaseInfoUpdateTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Cleared when there is no network, when the JSON cannot be parsed, or when an update is
	 * found. The "already latest" toast needs it true.
	 */
	boolean isPd = true;
	/**
	 * Set only when a newer version is found. The dialog is built in doInBackground but shown on
	 * the UI thread in onPostExecute.
	 */
	boolean isUpdateDlg = false;
	ProgressDialog pd;
	AlertDialog.Builder updateDlg;
	boolean pdshow = false;
	Context context;
	boolean VersionUpdate = false;

	public GetHt_WriteAppBaseInfoUpdateTask(Context context, boolean pdshow) {
		super();
		this.pdshow = pdshow;
		this.context = context;
		pd = new ProgressDialog(context);
		updateDlg = new AlertDialog.Builder(context);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		if (pdshow)
			pd.dismiss();
		if (isUpdateDlg) {
			updateDlg.create();
			updateDlg.show();
		}
		// isPd stays true only when the server answered and had no newer build.
		if (!VersionUpdate && pdshow && isPd) {
			Toast.makeText(context, "当前已经是最新版,无须更新.", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (pdshow) {
			pd.setTitle("正在更新");
			pd.setMessage("正在更新，请稍后...");
			pd.setCancelable(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
			if (!Ht_SystemUtil.isNetworkAvailable(context)) {
				isPd = false;
				PreferenceActivity.Version_Message = context
						.getString(R.string.nonetmyhtlaunchersummary);
			} else {
				AppBaseInfo launcher = new AppBaseInfo();

				try {
					JSONObject jsonobj = new JSONObject(
							Ht_SystemUtil.getLauncherUpdateJSONString().trim())
							.getJSONArray("ary").getJSONObject(0);
					launcher.setAppName(jsonobj.getString("appName"));
					launcher.setDownloadUrl(jsonobj.getString("downloadUrl"));
					launcher.setVersionCode(jsonobj.getInt("versionCode"));
					launcher.setVersionName(jsonobj.getString("versionName"));
					launcher.setAuthor(jsonobj.getString("detailDec"));

				} catch (JSONException e) {
					isPd = false;
					Log.e("shoujifeng", "无法解释更新JSON");
				}
				// Captured as final so that the dialog's click listener can use it later.
				final String downurl = launcher.getDownloadUrl();

				// 判斷SERVER中的版本號
				if (launcher.getVersionCode() > Ht_SystemUtil
						.getVersionCode(context)) {
					updateDlg
							.setTitle("发现新版?")
							.setMessage(
									"发现新版本" + launcher.getVersionName()
											+ "，是否下载？\n\r"
											+ launcher.getAuthor())
							.setPositiveButton("下载",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The download starts first, then the counts are
											// uploaded off the main thread.
											downLauncher(context, downurl);
											 new NetWorkTask(context).execute();
										}
									}).setNegativeButton("取消", null);
					isUpdateDlg = true;
					isPd = false;
					VersionUpdate = true;
					PreferenceActivity.Version_Message = context.getString(
							R.string.updatemyhtlaunchersummary,
							launcher.getVersionName());
				} else {
					VersionUpdate = false;
					PreferenceActivity.Version_Message = context
							.getString(R.string.nownewmyhtlaunchersummary);
				}
			}
		return null;
	}

	// 启动Launcher下载地址
	void downLauncher(Context context, String url) {
		new DownLoadAllAppActivity(context,
				url
				);
		// The status text changes as soon as the download is handed to DownLoadAllAppActivity.
		PreferenceActivity.Version_Message = "已是最新版本";
	}

}
