package com.pelrelor.queck.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches text and files from the app's server. A failed request gives an empty string.
 */
public class HttpDownloader {

	public static String downloadTextFromUrl(String url, String charset) {
		return downloadTextFromUrl(url, charset, true);
	}

	/**
	 * @param useCaches whether the connection may use caches
	 */
	public static String downloadTextFromUrl(String url, String charset, boolean useCaches) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setUseCaches(useCaches);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out, 1024);
			return out.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Saves the body of url at path. */
	public static void downloadFile(String url, String path, int bufferSize) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(path);
			try {
				copy(in, out, bufferSize);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The callers encode their query values. */
	private static HttpURLConnection open(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	private static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
		try {
			byte[] buffer = new byte[bufferSize];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
