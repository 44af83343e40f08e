/*
 * Static state shared across screens: font names and typefaces kept in step by index, face
 * drawables and their "[n]" tokens, background ids, and font files found on storage. getList and
 * getTypefaceIng seed the four built-in fonts in matching order, and addList with addTypeface
 * append file fonts after them. The scan helpers fill the TtfInfo lists, with a flag and a label
 * that tell imported fonts from those not yet imported.
 */
package com.pelrelor.queck.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.TtfInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fonts, faces, backgrounds and storage paths shared by every screen.
 */
public class FaceTool {

	/** Font files found under the sdcard by getAllTTF. */
	public static List<TtfInfo> ttflist = new ArrayList<TtfInfo>();
	/** Imported fonts, in HtWrite/fonts. */
	public static List<TtfInfo> ttf = new ArrayList<TtfInfo>();
	/** Downloaded fonts, in HtWrite/down. */
	public static List<TtfInfo> listd = new ArrayList<TtfInfo>();
	/** Font names; fileList.get(i) names list.get(i). */
	public static List<String> fileList = new ArrayList<String>();
	/**
	 * Typefaces in fileList's order; getTypefaceIng puts Typeface.DEFAULT at index 0.
	 */
	public static List<Typeface> list = new ArrayList<Typeface>();
	public static List<Integer> BgList = new ArrayList<Integer>();
	/** Each face token "[n]" to its drawable. */
	public static List<Map<String, Integer>> facelist = new ArrayList<Map<String, Integer>>();
	/** Screenshots to share. */
	public static String SavePath = "/sdcard/HtWrite/screen";
	/**
	 * A fixed path, not built from getSDCardPath.
	 */
	public static File PHOTO_DIR = new File("/sdcard/HtWrite/photo");

	/** Face n of the token "[n]" is faces[n]. */
	public static final int[] faces = { R.drawable.f001, R.drawable.f002, R.drawable.f003,
			R.drawable.f004, R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008,
			R.drawable.f009, R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013,
			R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018,
			R.drawable.f019, R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023,
			R.drawable.f024, R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028,
			R.drawable.f029, R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033,
			R.drawable.f034, R.drawable.f035, R.drawable.f036, R.drawable.f037, R.drawable.f038,
			R.drawable.f039, R.drawable.f040, R.drawable.f041, R.drawable.f042, R.drawable.f043,
			R.drawable.f044, R.drawable.f045, R.drawable.f046, R.drawable.f047, R.drawable.f048,
			R.drawable.f049, R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053,
			R.drawable.f054, R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058,
			R.drawable.f059, R.drawable.f060, R.drawable.f061, R.drawable.f062, R.drawable.f063,
			R.drawable.f064, R.drawable.f065, R.drawable.f067, R.drawable.f068, R.drawable.f069,
			R.drawable.f070, R.drawable.f071, R.drawable.f072, R.drawable.f073, R.drawable.f074,
			R.drawable.f075, R.drawable.f076, R.drawable.f077, R.drawable.f078, R.drawable.f079,
			R.drawable.f080, R.drawable.f081, R.drawable.f082, R.drawable.f083, R.drawable.f084,
			R.drawable.f085, R.drawable.f086, R.drawable.f087, R.drawable.f088, R.drawable.f089,
			R.drawable.f090, R.drawable.f091, R.drawable.f092, R.drawable.f093, R.drawable.f094,
			R.drawable.f095, R.drawable.f096, R.drawable.f097, R.drawable.f098, R.drawable.f099,
			R.drawable.f100, R.drawable.f101, R.drawable.f103, R.drawable.f104, R.drawable.f105 };

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** Names of the fonts the device has built in, in the order getTypefaceIng loads them. */
	public static void getList() {
		// Appends without clearing, so a second call repeats the four names; index 2 here, 衬线,
		// pairs with Typeface.SERIF.
		fileList.add("默认字体");
		fileList.add("无衬线");
		fileList.add("衬线");
		fileList.add("等宽");
	}

	public static void getTypefaceIng(Context context) {
		list.add(Typeface.DEFAULT);
		list.add(Typeface.SANS_SERIF);
		list.add(Typeface.SERIF);
		list.add(Typeface.MONOSPACE);
	}

	/** Adds the paths of the font files in folder f to fileList. */
	public static void getTypeFileList(File f, List<String> fileList) {
		// listFiles gives null when f is not a readable directory, and then nothing is added.
		File[] files = f.listFiles();
		if (files != null) {
			for (File file : files) {
				if (isTTF(file)) {
					// Adds to the parameter, which hides the static fileList, and adds full paths;
					// addList turns such paths into names.
					fileList.add(file.getPath());
				}
			}
		}
	}

	/** Names the font files of paths, without their extension. */
	public static void addList(List<String> paths) {
		for (String path : paths) {
			// For /sdcard/HtWrite/fonts/Kai.TTF this takes the text between the last slash and the
			// last dot, which is Kai. A path with no dot, or whose last dot comes before its last
			// slash, makes substring throw.
			fileList.add(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
		}
	}

	public static void addTypeface(Context context, List<String> paths) {
		for (String path : paths) {
			try {
				// A file that createFromFile cannot load throws and is skipped, so it adds no
				// Typeface.
				list.add(Typeface.createFromFile(path));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public static void getImageId() {
		// Cleared first so that repeated calls rebuild the list rather than append duplicates.
		facelist.clear();
		for (int i = 0; i < faces.length; i++) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			// Tokens follow array positions, not drawable names: the array skips f066, so "[65]"
			// maps to f067.
			map.put("[" + i + "]", faces[i]);
			facelist.add(map);
		}
	}

	/** The built-in backgrounds; index 2 is the default. */
	public static int[] setBgPic() {
		// A new array on each call, in ht_bg1 to ht_bg4 order.
		return new int[] { R.drawable.ht_bg1, R.drawable.ht_bg2, R.drawable.ht_bg3, R.drawable.ht_bg4 };
	}

	/** Imported fonts, in HtWrite/fonts. */
	public static void getTTFForFile(File dir) {
		// Cleared before each scan, unlike ttflist, which getAllTTF only appends to, so scanning
		// twice lists each file twice.
		ttf.clear();
		scan(dir, ttf, 1, false);
	}

	/** Downloaded fonts, in HtWrite/down. */
	public static void getTTFForFileDown(File dir) {
		listd.clear();
		scan(dir, listd, 0, false);
	}

	/** Font files anywhere under dir, not yet imported. */
	public static void getAllTTF(File dir) {
		scan(dir, ttflist, 0, true);
	}

	private static void scan(File dir, List<TtfInfo> into, int installed, boolean deep) {
		File[] files = dir.listFiles();
		// When dir is missing or unreadable, the list is left as it was.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (deep) {
					scan(file, into, installed, true);
				}
			} else if (isTTF(file)) {
				TtfInfo info = new TtfInfo();
				info.setTtfName(file.getName());
				info.setUrlPath(file.getPath());
				info.setParentsPath(dir.getPath());
				info.setIsInstalled(installed);
				info.setIsNative(1);
				info.setIsDown(1);
				// installed 1 labels the font as imported; any other value offers the import.
				info.setSdName(installed == 1 ? "已导入" : "导入");
				into.add(info);
			}
		}
	}

	private static boolean isTTF(File file) {
		// The extension check ignores case, so Kai.TTF and kai.ttf both count, while a directory
		// named x.ttf does not.
		return file.isFile() && file.getName().toLowerCase().endsWith(".ttf");
	}
}
