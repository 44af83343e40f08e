/*
 * Static helpers for device facts and for calls to a fixed HTTP API. Some methods report network
 * availability, the app's version code and name, the phone model, the device ID and the OS
 * release. Others build GET URLs from constant bases, with user values passed through encode, and
 * return the response text from HttpDownloader.downloadTextFromUrl. The class holds no state
 * beyond its constants.
 */
package com.pelrelor.queck.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelrelor.queck.configuration.Configuration;
import com.pelrelor.queck.util.HttpDownloader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 手机服务工具类 
 * 
 */
public class Ht_SystemUtil {
	
	public static final String RESPONSE_CHARSET = "UTF-8";
	
	public static final String COUNT_INSTALL_FIRST = "0";
	public static final String COUNT_INSTALL_SUCCESS = "1";

	private static final String BASE_URL = "http://api.notes.example/Plus/mapi/";
	private static final String COUNT_BASE_URL = BASE_URL + "SoftCount.asp";
	// 推荐应用的URL。
	private static final String RECOMMEND_APP_URL = BASE_URL + "softlist.asp?sid=YOUR_SID";
	
	/**
	 * Appends a cid parameter to the recommended-apps query; getAllCategoriesJSONString requests
	 * this URL.
	 */
	private static final String TTFURL = RECOMMEND_APP_URL + "&cid=14";
	// 更新启动器的URL。
	private static final String LAUNCHER_UPDATE_URL = BASE_URL +"UpdateInfo.asp?bm=com.pelrelor.queck.cn";

	/**
	 * False when there is no connectivity service or no active network; otherwise the active
	 * network's isAvailable() result.
	 */
	public static boolean isNetworkAvailable(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			} else {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				return ni != null ? ni.isAvailable() : false;
			}
		}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
			int version = 0;
			PackageInfo pInfo;
			try {
				pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				version = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
			return version;
		}

	/**
	 * Returns "" only when the lookup fails; a package with no version name can still give null.
	 */
	public static String getVersionName(Context context) {
			String version = "";
			PackageInfo pInfo;
			try {
				pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
			return version;
		}

		/**
		 * 获取更新启动器json列表字符串
		 * @return 更新启动器json列表字符串
		 */
	public static String getLauncherUpdateJSONString() {
			return HttpDownloader.downloadTextFromUrl(LAUNCHER_UPDATE_URL,
					RESPONSE_CHARSET);
		}
		
	/**
	 * 获得手机型号
	 */
	public static  String getCellPhoneModel(){
		return Build.MODEL;
	}
		
	/**
	 * 抽取安装Json
	 */
	public static String  getInstallCountJSONString(String code,String version ,String system,String date , int instNum) {
		// Each user value is encoded, but Configuration.AS and Configuration.PID are joined in as
		// they are, with the version between them in SoftName.
		final String INSTALL_COUNT_URL = COUNT_BASE_URL + "?action=0"
				+ "&codeid="+ encode(code) 
				+ "&SoftName=" + Configuration.AS + encode(version) + Configuration.PID
				+ "&hpversions="+ encode(getCellPhoneModel()) 
				+ "&System="+ encode(system)
				+ "&idate="+ encode(date) 
				+ "&instNum="+instNum;
						return HttpDownloader.downloadTextFromUrl(INSTALL_COUNT_URL, RESPONSE_CHARSET);
	
					
		}
	
	/**
	 * 抽取功能使用使用次数Json
	 */
	public static String  getFunctionCountJSONString(String code,String version ,String useNum,String Content) {
		// Two requests are sent in order. The action=2 use-count report's response is discarded.
		// Only the action=1 content report's text is returned.
		String  UseNumUrl= COUNT_BASE_URL+ "?action=2"
					+"&codeid="+ encode(code) 
					+"&SoftName=" + Configuration.AS + encode(version) + Configuration.PID
					+"&UseNum="+ encode(useNum);
		HttpDownloader.downloadTextFromUrl(UseNumUrl, RESPONSE_CHARSET);
		final String FUNCTION_COUNT_URL =  COUNT_BASE_URL+"?action=1"
					+"&codeid="+ encode(code) 
					+"&SoftName=" + Configuration.AS + encode(version) + Configuration.PID
					+"&hpversions="+ encode(getCellPhoneModel()) 
					+"&Content="+ encode(Content);
					return  HttpDownloader.downloadTextFromUrl(FUNCTION_COUNT_URL, RESPONSE_CHARSET);					
		
	}
		
	/** A query value in UTF-8 URL encoding, a space as %20; null is sent as "null". */
	private static String encode(String value) {
		try {
			// UTF-8 is supported on every Java platform, so the catch should not run.
			return URLEncoder.encode(String.valueOf(value), RESPONSE_CHARSET).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

		/**
		 * 获取手机唯一标识
		 * @param c
		 */
	public static String getPhoneCode(Context c) {
					TelephonyManager telephonemanage;
					telephonemanage =(TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
					// getDeviceId needs the phone-state permission and can return null, for
					// example on devices without telephony.
					return telephonemanage.getDeviceId();
					
	}
	
	/**
	 * 获取Android版本
	 */
	public static String getRelease() {
			return Build.VERSION.RELEASE;
			}
	
			/**
			 * 获取所有分类json列表字符串
			 * @return 所有分类json列表字符串
			 */
	public static String getAllCategoriesJSONString() {
					return HttpDownloader.downloadTextFromUrl(TTFURL, RESPONSE_CHARSET, false);
				}
		
		
		/**
		 * 获取推荐应用json列表字符串
		 * @return 推荐应用json列表字符串
		 */
	public static String getRecommendAppJSONString() {
					return HttpDownloader.downloadTextFromUrl(RECOMMEND_APP_URL, RESPONSE_CHARSET, true);
			       
	
				}
		
		
		
			    /**
				 * 获取下载到SD卡上的APP使用的目录。
				 */
	public static String getAppSDDir() {
					// Fixed path ending in '/'; callers append file names directly.
					return "/sdcard/HtDownload/";
				}

}
