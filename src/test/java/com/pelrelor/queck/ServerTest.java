/*
 * Runs the app against the HTTP server whose files lie under the stub.root directory. Tests place
 * fonts, an apk and its release properties there, trigger the app, run its background work, and
 * compare what arrives on the card, in dialogs, in toasts and in the database. Requests the server
 * received are read back from count.log in that tree, starting at the length it had before the
 * action. The last test points http.proxyPort at port 1 to make the server unreachable, and
 * restores it in finally so that later tests can connect.
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.activity.PreferenceActivity;
import com.pelrelor.queck.activity.TTFActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.TtfInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Jobs that talk to the app's server: the stand-in of stubs/, started as the README says. */
public class ServerTest extends AppTest {
	/**
	 * The stub.root system property must be set, or new File(null) throws when the class loads.
	 */
	private static final File ROOT = new File(System.getProperty("stub.root"));
	/**
	 * The app's update check reads notes.apk and release.properties from this folder.
	 */
	private static final File RELEASE = new File(ROOT, "release/com.pelrelor.queck.cn");

	/**
	 * Copies a local file into ROOT under name, creating folders and overwriting, so repeated runs
	 * on the same tree work.
	 */
	private static void serverFile(String name, String source) throws IOException {
		new File(ROOT, name).getParentFile().mkdirs();
		Files.copy(Paths.get(source), new File(ROOT, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Publishes a release. The apk can be any file, since only lengths are compared, and the
	 * properties give the version: release(2) writes versionCode=2, versionName=2.0 and
	 * detailDec=fixes.
	 */
	private static void release(int versionCode) throws IOException {
		serverFile("release/com.pelrelor.queck.cn/notes.apk", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		Files.write(new File(RELEASE, "release.properties").toPath(), ("versionCode=" + versionCode
				+ "\nversionName=" + versionCode + ".0\ndetailDec=fixes\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void serverFontsNotOnTheDeviceAreListedAndDownloaded() throws IOException {
		serverFile("fonts/Kai.ttf", "/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf");
		serverFile("fonts/Ming.ttf", "/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf");
		// Kai is already imported on the device, so the list holds the local Kai.TTF and no server
		// entry "Kai"; server entries are named without an extension.
		SettingsTest.font("/sdcard/HtWrite/fonts/Kai.TTF");
		PreferenceActivity settings = settings(launch());
		TTFActivity fonts = importFonts(settings);
		ListView list = fonts.findViewById(R.id.all_listView);
		assertEquals(-1, SettingsTest.row(list, "Kai"));
		assertTrue(SettingsTest.row(list, "Kai.TTF") >= 0);
		int ming = SettingsTest.row(list, "Ming");
		// Ming exists only on the server, and its entry carries the server's parent-path label.
		assertEquals("云端数据", ((TtfInfo) list.getAdapter().getItem(ming)).getParentsPath());

		View row = list.getAdapter().getView(ming, null, list);
		// The down button fetches the font into /sdcard/HtWrite/down with an upper-case extension,
		// and the copy has the same length as the server file.
		row.findViewById(R.id.down).performClick();
		runBackground();
		File down = new File("/sdcard/HtWrite/down/Ming.TTF");
		assertEquals(new File(ROOT, "fonts/Ming.ttf").length(), down.length());
		// The row is rebuilt to read the button's new text, and tapping the row then enables OK
		// for import.
		row = list.getAdapter().getView(ming, null, list);
		assertEquals("未导入", ((TextView) row.findViewById(R.id.down)).getText().toString());
		SettingsTest.tap(list, ming);
		assertTrue(fonts.findViewById(R.id.button_ok).isEnabled());
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalledElseTheAppIsLatest() throws IOException {
		// With versionCode 2 published, launching makes the app offer an update, and the settings
		// summary is set to the message formatted with versionName 2.0.
		release(2);
		MainGridViewActivity main = launch();
		runBackground();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版?", shadowOf(offer).getTitle().toString());
		assertEquals(main.getString(R.string.updatemyhtlaunchersummary, "2.0"), PreferenceActivity.Version_Message);
		// Accepting downloads notes.apk to /sdcard/HtDownload and starts a VIEW intent on that
		// file with the package-archive MIME type.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		runBackground();
		File apk = new File("/sdcard/HtDownload/notes.apk");
		assertEquals(new File(RELEASE, "notes.apk").length(), apk.length());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		// With versionCode 1 published, the manual check from settings finds no newer version: 2
		// counted as newer and 1 does not.
		release(1);
		PreferenceActivity settings = settings(main);
		click(settings, "ht_version");
		runBackground();
		assertEquals(main.getString(R.string.nownewmyhtlaunchersummary), PreferenceActivity.Version_Message);
		assertEquals("当前已经是最新版,无须更新.", ShadowToast.getTextOfLatestToast());

		// With no active network, the check ends with the no-network summary and shows no toast;
		// the toasts are reset first so that the earlier toast is not counted.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowToast.reset();
		click(settings, "ht_version");
		runBackground();
		assertEquals(main.getString(R.string.nonetmyhtlaunchersummary), PreferenceActivity.Version_Message);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** What the stand-in logged since offset. */
	private static String logSince(long offset) throws IOException {
		// Reads count.log from offset to its end as UTF-8; the appended part must fit in an
		// int-sized array.
		try (RandomAccessFile log = new RandomAccessFile(new File(ROOT, "count.log"), "r")) {
			log.seek(offset);
			byte[] added = new byte[(int) (log.length() - offset)];
			log.readFully(added);
			return new String(added, StandardCharsets.UTF_8);
		}
	}

	@Test
	public void countsAreUploadedTheInstallOnceAndResetWhenTheServerAnswers1() throws IOException {
		// A device id unique to this run keeps lines logged by earlier runs from matching.
		String phone = "T" + System.nanoTime();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(phone);
		ShadowBuild.setModel("红米 Note 8");
		// The log's length before launch marks where this test's requests begin.
		long offset = new File(ROOT, "count.log").length();
		MainGridViewActivity main = launch();
		main.findViewById(R.id.add).performClick();
		next(main, MainActivity.class).findViewById(R.id.type_but).performClick();
		runBackground();
		String sent = logSince(offset);
		// The first launch sends action 0 for the install, action 2 with SoftName and UseNum=1,
		// and action 1 with the content counters, and the model text set above appears as
		// hpversions.
		assertTrue(sent, sent.contains("action=0&codeid=" + phone));
		assertTrue(sent, sent.contains("action=2&codeid=" + phone + "&SoftName=AS_1.0_hiapk&UseNum=1"));
		assertTrue(sent, sent.contains("action=1&codeid=" + phone) && sent.contains("a4,1"));
		assertTrue(sent, sent.contains("&hpversions=红米 Note 8&"));
		MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
		db.openSql();
		// After the server answers, the counters are reset: UseNum to "0" and every content
		// counter to 0.
		assertEquals("0", db.getCount("UseNum"));
		assertEquals("a1,0|a2,0|a3,0|a4,0|a5,0|a6,0|a7,0|a8,0", db.getCount("Content"));
		db.closeSql();

		offset = new File(ROOT, "count.log").length();
		launch();
		runBackground();
		sent = logSince(offset);
		// A second launch sends action 2 again but not action 0, since the install was already
		// reported.
		assertFalse(sent, sent.contains("action=0"));
		assertTrue(sent, sent.contains("action=2&codeid=" + phone));
	}

	@Test
	public void withTheServerUnreachableLocalFontsAreListedAndTheCountsKept() throws IOException {
		String port = System.getProperty("http.proxyPort");
		// Using port 1 as the HTTP proxy port makes the server requests fail; the finally block
		// restores the old value.
		System.setProperty("http.proxyPort", "1");
		try {
			SettingsTest.font("/sdcard/Fonts/Song.ttf");
			PreferenceActivity settings = settings(launch());
			TTFActivity fonts = importFonts(settings);
			ListView list = fonts.findViewById(R.id.all_listView);
			// Only the card font is listed, and with no answer from the server UseNum stays at
			// "1".
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(0, SettingsTest.row(list, "Song.ttf"));
			MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
			db.openSql();
			assertEquals("1", db.getCount("UseNum"));
			db.closeSql();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
