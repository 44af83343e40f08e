package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrelor.queck.activity.MainGridViewActivity;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its users do: external storage at /sdcard (where the code's fixed paths
 * point), background tasks held until a test runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startClean() {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		delete(new File("/sdcard/HtWrite"));
		delete(new File("/sdcard/HtDownload"));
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
		Activity logo = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return next(logo, MainGridViewActivity.class);
	}

	/** Starts the activity that from asked for last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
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
