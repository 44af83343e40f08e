/*
 * Tests the settings screen and the font screens it opens. These cover preference values that
 * other screens read back, importing a font from the card into HtWrite/fonts followed by the app's
 * restart, and deleting imported fonts one, several or all at once. Fonts are made by copying a
 * DejaVu system font to the wanted path. List rows are found by name and tapped through freshly
 * built adapter views. The helpers font, row, tap and checked are package-visible, and ServerTest
 * uses them too.
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrelor.queck.activity.DeleteTTFActivity;
import com.pelrelor.queck.activity.LogoActivity;
import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.activity.PreferenceActivity;
import com.pelrelor.queck.activity.TTFActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.TtfInfo;
import com.pelrelor.queck.tool.FaceTool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	/**
	 * Creates the parent folders and copies without replacing, so the path must not exist yet or
	 * Files.copy throws FileAlreadyExistsException.
	 */
	static void font(String path) throws IOException {
		new File(path).getParentFile().mkdirs();
		Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), Paths.get(path));
	}

	/** The row of the font list that names name. */
	static int row(ListView list, String name) {
		// Compares whole names, extension included, and returns the first match or -1.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TtfInfo) list.getAdapter().getItem(i)).getTtfName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	static void tap(ListView list, int position) {
		// Clicks with a new view for the row, passing the position as the id, which is what the
		// list's click handler receives.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Whether the row naming name is drawn checked. */
	static boolean checked(ListView list, String name) {
		// Builds the row view afresh, so the box shows the adapter's current checked state.
		View row = list.getAdapter().getView(row(list, name), null, list);
		return ((CheckBox) row.findViewById(R.id.ttfcheckbox)).isChecked();
	}

	@Test
	public void settingsShowTheVersionAndStoreWhatTheScreensRead() {
		PreferenceActivity settings = settings(launch());
		// The version summary shows V1.0 after the app name, and both font preferences exist.
		assertEquals("互通书写V1.0", settings.findPreference("ht_version").getSummary().toString());
		assertNotNull(settings.findPreference("ht_put_typeface"));
		assertNotNull(settings.findPreference("ht_delete_facetype"));
		((ListPreference) settings.findPreference("ht_show__destop")).setValue("1");
		((ListPreference) settings.findPreference("ht_jietu_destop")).setValue("1");

		// Both list preferences set to "1" take effect on the next launch: it opens in list view,
		// and a text note saved from the editor stores 1 in ht_window.
		MainGridViewActivity main = launch();
		assertEquals(View.GONE, main.findViewById(R.id.gridview).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.all_listView).getVisibility());
		main.findViewById(R.id.add).performClick();
		MainActivity editor = next(main, MainActivity.class);
		((EditText) editor.findViewById(R.id.EditText1)).setText("whole text");
		editor.findViewById(R.id.save).performClick();
		clickInDialog(R.id.save);
		assertEquals(1, (int) rows().get(0).getAsInteger("ht_window"));
	}

	@Test
	public void aFontOnTheCardIsImportedAndOfferedAfterTheRestart() throws IOException {
		font("/sdcard/Fonts/Song.ttf");
		MainGridViewActivity main = launch();
		PreferenceActivity settings = settings(main);
		TTFActivity fonts = importFonts(settings);
		ListView list = fonts.findViewById(R.id.all_listView);
		// Local fonts are named with their own extension; tapping the row checks it and enables
		// OK.
		tap(list, row(list, "Song.ttf"));
		assertTrue(checked(list, "Song.ttf"));
		assertTrue(fonts.findViewById(R.id.button_ok).isEnabled());
		// OK copies the font to HtWrite/fonts with the extension upper-cased, so Song.ttf becomes
		// Song.TTF.
		fonts.findViewById(R.id.button_ok).performClick();
		runBackground();
		assertTrue(new File("/sdcard/HtWrite/fonts/Song.TTF").isFile());

		// Confirming the restart dialog finishes settings and the grid screen and starts
		// LogoActivity from the font screen; five seconds of main-looper time let it move on to a
		// new grid screen whose font list holds Song.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		Activity logo = next(fonts, LogoActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(logo, MainGridViewActivity.class);
		assertTrue(FaceTool.fileList.contains("Song"));
	}

	@Test
	public void importedFontsAreDeletedOneOrAllAndListedOnce() throws IOException {
		font("/sdcard/HtWrite/fonts/A.TTF");
		font("/sdcard/HtWrite/fonts/B.TTF");
		font("/sdcard/HtWrite/fonts/C.TTF");
		font("/sdcard/HtWrite/fonts/D.TTF");
		PreferenceActivity settings = settings(launch());
		// Opening and closing the delete screen once before the real visit checks that fonts are
		// not listed twice: the second visit shows exactly the four files.
		click(settings, "ht_delete_facetype");
		next(settings, DeleteTTFActivity.class).finish();
		click(settings, "ht_delete_facetype");
		DeleteTTFActivity delete = next(settings, DeleteTTFActivity.class);
		ListView list = delete.findViewById(R.id.all_listView);
		assertEquals(4, list.getAdapter().getCount());

		// Tapping B enables delete, which removes both the file and its row.
		tap(list, row(list, "B.TTF"));
		assertTrue(delete.findViewById(R.id.button_delete).isEnabled());
		delete.findViewById(R.id.button_delete).performClick();
		assertFalse(new File("/sdcard/HtWrite/fonts/B.TTF").exists());
		assertEquals(3, list.getAdapter().getCount());

		tap(list, row(list, "D.TTF"));
		// A row's own down button deletes that font at once, here A, and leaves the checked state
		// of D and C as it was.
		list.getAdapter().getView(row(list, "A.TTF"), null, list).findViewById(R.id.down).performClick();
		assertFalse(new File("/sdcard/HtWrite/fonts/A.TTF").exists());
		assertTrue(checked(list, "D.TTF"));
		assertFalse(checked(list, "C.TTF"));

		// With C and D checked, button_all leaves every row checked, so tapping C unchecks it and
		// delete removes only D.
		tap(list, row(list, "C.TTF"));
		delete.findViewById(R.id.button_all).performClick();
		tap(list, row(list, "C.TTF"));
		delete.findViewById(R.id.button_delete).performClick();
		assertEquals("[C.TTF]", Arrays.toString(new File("/sdcard/HtWrite/fonts").list()));

		// Deleting the last font empties both the folder and the list, and shows the toast view.
		tap(list, row(list, "C.TTF"));
		delete.findViewById(R.id.button_delete).performClick();
		assertEquals(0, new File("/sdcard/HtWrite/fonts").list().length);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, delete.findViewById(R.id.toast).getVisibility());
	}
}
