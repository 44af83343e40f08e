/*
 * Builds TtfInfo entries for downloadable fonts from a JSON text: each element of its "ary" array
 * gives a name, size and download URL, plus fixed defaults marking it as remote and not yet
 * installed.
 */
package com.pelrelor.queck.tool;

import com.pelrelor.queck.modle.TtfInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：针对fonts的接口解析
 */
public class ResponseParser {
	public ResponseParser() {
	}

	public static List<TtfInfo> parseAppBaseInfos(String appInfosJsonStr) {
		List<TtfInfo> ttfInfoListTemp = new ArrayList<TtfInfo>();
		if (appInfosJsonStr != null && appInfosJsonStr.length() > 0) {
			try {
				JSONObject jObj = new JSONObject(appInfosJsonStr);
				// 取List数据
				JSONArray jArr = jObj.getJSONArray("ary");
				// Entries are added as they are built, so a JSONException at element k returns the
				// k entries before it, and a missing "ary" key returns an empty list.
				for (int i = 0; i < jArr.length(); i++) {
					// 取分类单个对象数据
					JSONObject jo = jArr.getJSONObject(i);
					TtfInfo ttfInfoItem = new TtfInfo();
					ttfInfoItem.setTtfName(jo.getString("appName"));
					ttfInfoItem.setTtfSize(jo.getString("size"));
					ttfInfoItem.setTtfUrl(jo.getString("downloadUrl"));// 下载路径
					ttfInfoItem.setUrlPath(""); //本地路径
					ttfInfoItem.setParentsPath("云端数据");
					ttfInfoItem.setIsInstalled(2);
					ttfInfoItem.setIsNative(0);
					ttfInfoItem.setSdName("下载");
					ttfInfoItem.setIsDown(0);
					ttfInfoListTemp.add(ttfInfoItem);
				}
				return ttfInfoListTemp;
			} catch (JSONException e) {
				e.printStackTrace();
				return ttfInfoListTemp;
			}
		} else
			return ttfInfoListTemp;
	}

}
