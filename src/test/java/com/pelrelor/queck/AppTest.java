package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.activity.PreferenceActivity;
import com.pelrelor.queck.activity.TTFActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.Ht_WriteModle;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its users do: external storage at /sdcard (where the code's fixed paths
 * point), background tasks held until a test runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final PausedExecutorService background = new PausedExecutorService();

	/** The screens a test started, destroyed after it as a device destroys screens left. */
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	@After
	public void destroyScreens() {
		for (int i = started.size() - 1; i >= 0; i--) {
			started.get(i).pause().stop().destroy();
		}
		started.clear();
	}

	@Before
	public void startClean() {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		delete(new File("/sdcard"));
		new File("/sdcard").mkdirs();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	protected static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		f.delete();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the held background tasks, then what they post to the main thread. */
	protected void runBackground() {
		while (background.hasQueuedTasks()) {
			background.runAll();
			idle();
		}
	}

	/** The launcher activity of the manifest, through the splash to the notes screen. */
	protected MainGridViewActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity logo = start(activityClass(launcher), launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return next(logo, MainGridViewActivity.class);
	}

	/** Starts the activity that from asked for last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static PreferenceActivity settings(MainGridViewActivity main) {
		main.findViewById(R.id.setting).performClick();
		return next(main, PreferenceActivity.class);
	}

	static void click(PreferenceActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/** The font import screen of settings, its font list loaded. */
	protected TTFActivity importFonts(PreferenceActivity settings) {
		click(settings, "ht_put_typeface");
		TTFActivity fonts = next(settings, TTFActivity.class);
		runBackground();
		return fonts;
	}

	/** Hands the result of child back to the activity that started it. */
	protected static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Clicks the button id of the dialog shown last. */
	protected static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Picks color in the colour picker shown last. */
	protected static void pickColor(int color) {
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup row = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = row.getChildCount() - 1; i >= 0; i--) {
			View swatch = row.getChildAt(i);
			if (((ColorDrawable) swatch.getBackground()).getColor() == color) {
				swatch.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no swatch of colour " + color);
	}

	/** A text note of the notes table. */
	protected static Ht_WriteModle note(String body) {
		Ht_WriteModle note = new Ht_WriteModle();
		note.setBODY(body);
		note.setTIME("26/12/16 10:00");
		note.setTypeName("衬线");
		note.setImageUrl("2");
		return note;
	}

	/** Stores note as the screens do: a handwritten one (with a gesture name) with its thumbnail. */
	protected static void store(Ht_WriteModle note) {
		MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
		db.openSql();
		if (note.getGesName() == null) {
			db.insertSql(note);
		} else {
			db.insertGesture(note);
		}
		db.closeSql();
	}

	/** Moves the seek bar of the size dialog shown last to size, then presses button. */
	protected static void setSize(int size, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar bar = dialog.findViewById(R.id.paintseekBar);
		bar.setProgress(size);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		dialog.getButton(button).performClick();
		idle();
	}

	/** The notes table, row by row. */
	protected static List<ContentValues> rows() {
		MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
		db.openSql();
		List<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor cur = db.selectAllData();
		while (cur.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cur, row);
			rows.add(row);
		}
		cur.close();
		db.closeSql();
		return rows;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
