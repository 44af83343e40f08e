/*
 * File helpers for fonts, gestures and screenshots: copyTTF and saveGesture stream one file into a
 * fixed app folder through a 1024-byte buffer and close both streams in finally, deleteFile guards
 * the app's own font folder, and outputImage, share and getTakePickIntent write or hand off
 * images. I/O errors are printed and swallowed, so callers get no failure signal.
 */
package com.pelrelor.queck.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public class TTFIoUtil {

	/**
	 * Target folder for copyTTF; it ends in a slash so it can be compared with the folder prefix
	 * of a path and joined directly to a file name.
	 */
	final String filepath = "/sdcard/HtWrite/fonts/";

	/**
	 * 复制已安装字帖到自己的路径下
	 * 
	 * @param newFilePath
	 *            新文件名
	 * @param installFilePath
	 *            字帖安装路径
	 */
	public void copyTTF(String newFilePath, String installFilePath) {
		// The prefix up to and including the last slash is the source's folder; a font already in
		// the target folder is not copied, because opening the output on the same file would
		// truncate it before it is read.
		if (installFilePath.substring(0, installFilePath.lastIndexOf("/") + 1).equalsIgnoreCase(filepath)) {
			return;
		}
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		try {
			inStream = new FileInputStream(new File(installFilePath)); // 读入原文件
			File file = new File(filepath + newFilePath + ".TTF");
			fs = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int byteread = 0; // 读取的字节数
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            被删除文件的文件名
	 */
	public void deleteFile(String filePath, int which) {
		// Folder part without its trailing slash, hence the slashless compare below; a path with
		// no slash makes substring throw.
		String filepath = filePath.substring(0, filePath.lastIndexOf("/"));
		if (which == 1) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} else if (which == 2) {
			// Mode 2 deletes only files outside the app's font folder, while mode 1 deletes any
			// path.
			if (!filepath.equalsIgnoreCase("/sdcard/HtWrite/fonts")) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
		} else {
			System.out.println("delete faile");
		}

	}

	public static void deleteGestureFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}

	}

	public static void saveGesture(String newFilePath, String installFilePath) {
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		try {
			inStream = new FileInputStream(new File(installFilePath)); // 读入原文件
			// The gestures folder is not created here; if it is missing, the output stream fails
			// and the error is only printed.
			File file = new File(Environment.getExternalStorageDirectory(), "/HtWrite/gestures/" + newFilePath);
			fs = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int byteread = 0; // 读取的字节数
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存截屏图片
	 */
	public static void outputImage(Bitmap Bmp) {
		try {
			File file = new File(FaceTool.SavePath);
			String savePath = FaceTool.SavePath;
			// A fixed file name, so each screenshot replaces the previous one.
			String fileName = savePath + "/Screen_" + "screemPicture" + ".png";
			File pic = new File(fileName);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!pic.exists()) {
				pic.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(pic);
			// A null bitmap leaves the file created but empty.
			if (null != fos && Bmp != null) {
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			}
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void share(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
		intent.setType("image/*");
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	private static final String PHOTO_IMAGE_FILE_NAME = "photoBg.jpg";

	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	public static String getPhotoFileName() {
		return PHOTO_IMAGE_FILE_NAME;
	}
}
