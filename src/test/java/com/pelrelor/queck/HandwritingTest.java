/*
 * Drives the handwriting screen under Robolectric. A note is opened from the grid screen through
 * the editor's handwrite button, strokes are fed to the gesture overlay as synthetic touch events,
 * and the kept glyphs are read back from DrawActivity.vec_bmp and from the gesture file on the
 * card. The helpers drawing, handwrite and write run in that order: write returns once the glyph
 * count has changed or five seconds have passed. Saving goes through the type_but dialog. The
 * tests check the stored row, the named gesture file, and how a reopened note restores its glyphs,
 * pen settings and colours.
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.pelrelor.queck.activity.DrawActivity;
import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.color.cn.MyColor;
import com.pelrelor.queck.tool.FaceTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The assertions read DrawActivity.vec_bmp and MainActivity.instance as static fields, so they see
 * whatever state the activity that last set them left behind.
 */
public class HandwritingTest extends AppTest {

	/** The handwriting screen that from started, with its surface made as a device makes it. */
	static DrawActivity drawing(android.app.Activity from) {
		DrawActivity draw = next(from, DrawActivity.class);
		SurfaceView surface = draw.findViewById(R.id.surfaceView1);
		// The fake holder does not call its callbacks by itself, so surfaceCreated is called on
		// each one by hand; whatever the activity does on surface creation then runs before the
		// first stroke.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return draw;
	}

	/** A new handwritten note, from the editor's handwrite button. */
	static DrawActivity handwrite(MainGridViewActivity main) {
		main.findViewById(R.id.add).performClick();
		// The drawing screen is started by the editor rather than by the grid screen, so drawing
		// is handed MainActivity.instance, the editor held in that static field.
		next(main, MainActivity.class).findViewById(R.id.handwrite).performClick();
		return drawing(MainActivity.instance);
	}

	/** One stroke of the given length through the gesture overlay, until its glyph is kept. */
	static void write(DrawActivity draw, float length) throws InterruptedException {
		GestureOverlayView overlay = draw.findViewById(R.id.gesture1);
		long t = SystemClock.uptimeMillis();
		// Worked stroke for length 100: down at (10,50), then ten moves 10 ms apart to x = 20, 30
		// … 110 while y climbs 51 … 60, then up at (110,60) at t+120, so the stroke spans length
		// pixels across and 10 down.
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
		for (int i = 1; i <= 10; i++) {
			overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					10 + length * i / 10, 50 + i, 0));
		}
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10 + length, 60, 0));
		// The glyph reaches vec_bmp only after the up event, so the loop sleeps 50 ms and idles
		// until the size changes, giving up silently after 5000 ms; a lost glyph then shows in the
		// caller's size asserts.
		int glyphs = DrawActivity.vec_bmp.size();
		for (int waited = 0; DrawActivity.vec_bmp.size() == glyphs && waited < 5000; waited += 50) {
			Thread.sleep(50);
			idle();
		}
		// Runs the main-looper tasks due within the next second, such as anything the overlay
		// posts with a delay, so the next stroke starts on a settled screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The glyphs that the gesture file holds. */
	private static int glyphsInFile() {
		// The fixed card path is loaded afresh, so the count reflects what the screen wrote to
		// disk rather than what it holds in memory; a failed load fails the test.
		GestureLibrary file = GestureLibraries.fromFile("/sdcard/HtWrite/gestures/gestures");
		assertTrue(file.load());
		return file.getGestureEntries().size();
	}

	@Test
	public void glyphsAreKeptUndoneClearedAndSaved() throws InterruptedException {
		MainGridViewActivity main = launch();
		DrawActivity draw = handwrite(main);
		write(draw, 100);
		write(draw, 300);
		assertEquals(2, DrawActivity.vec_bmp.size());
		assertEquals(2, glyphsInFile());
		// repeal drops the last glyph from both the list and the gesture file, while rewri_but is
		// checked against the list only.
		draw.findViewById(R.id.repeal).performClick();
		assertEquals(1, DrawActivity.vec_bmp.size());
		assertEquals(1, glyphsInFile());
		draw.findViewById(R.id.rewri_but).performClick();
		assertEquals(0, DrawActivity.vec_bmp.size());
		write(draw, 120);
		draw.findViewById(R.id.type_but).performClick();
		// Saving a handwritten note finishes both the drawing screen and the editor behind it; the
		// row stores an empty body, the name of a gesture file that exists, and a non-empty
		// bgicon.
		clickInDialog(R.id.save);
		assertTrue(draw.isFinishing());
		assertTrue(MainActivity.instance.isFinishing());
		ContentValues row = rows().get(0);
		assertEquals("", row.getAsString("body"));
		assertTrue(new File("/sdcard/HtWrite/gestures/" + row.getAsString("gesturename")).isFile());
		assertTrue(row.getAsByteArray("bgicon").length > 0);
	}

	@Test
	public void reopenedHandwritingComesBackInWritingOrderAndIsReplacedOrCopied() throws InterruptedException {
		MainGridViewActivity main = launch();
		DrawActivity draw = handwrite(main);
		write(draw, 100);
		write(draw, 300);
		draw.findViewById(R.id.type_but).performClick();
		clickInDialog(R.id.save);
		back(main, MainActivity.instance);
		String first = rows().get(0).getAsString("gesturename");

		GridView grid = main.findViewById(R.id.gridview);
		// Tapping the grid item reopens the saved note straight in DrawActivity, started by the
		// grid screen, so drawing is handed main.
		grid.performItemClick(null, 0, 0);
		draw = drawing(main);
		assertEquals(2, DrawActivity.vec_bmp.size());
		// Glyphs return in writing order: the 100-long stroke first with width 30, the 300-long
		// one second with width 50.
		assertEquals(30, DrawActivity.vec_bmp.get(0).getWidth());
		assertEquals(50, DrawActivity.vec_bmp.get(1).getWidth());
		write(draw, 120);
		draw.findViewById(R.id.type_but).performClick();
		clickInDialog(R.id.save);
		back(main, draw);
		// Saving a reopened note replaces its row instead of adding one, and stores the gestures
		// under the old name with "1" appended, so N becomes N1.
		assertEquals(1, rows().size());
		String replaced = rows().get(0).getAsString("gesturename");
		assertEquals(first + "1", replaced);
		assertTrue(new File("/sdcard/HtWrite/gestures/" + replaced).isFile());

		grid.performItemClick(null, 0, 0);
		draw = drawing(main);
		assertEquals(3, DrawActivity.vec_bmp.size());
		draw.findViewById(R.id.type_but).performClick();
		// save_news stores the reopened three-glyph note as a second row.
		clickInDialog(R.id.save_news);
		assertEquals(2, rows().size());

		MainActivity.instance = null;// a new process, where no editor was opened
		grid.performItemClick(null, 0, 0);
		draw = drawing(main);
		// With no editor to return to, come_back still finishes the drawing screen.
		draw.findViewById(R.id.come_back).performClick();
		assertTrue(draw.isFinishing());
	}

	/**
	 * The 1280x800 dp screen and native graphics give real pixels in the shared picture that is
	 * checked below.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aWideScreenTilesThirteenGlyphsInOneRow() throws InterruptedException, IOException {
		DrawActivity draw = handwrite(launch());
		for (int i = 0; i < 13; i++) {
			write(draw, 300);
		}
		// share writes a screenshot to FaceTool.SavePath as Screen_screemPicture.png, which is
		// read back here.
		draw.findViewById(R.id.share).performClick();
		Bitmap picture;
		try (FileInputStream in = new FileInputStream(FaceTool.SavePath + "/Screen_screemPicture.png")) {
			picture = BitmapFactory.decodeStream(in);
		}
		// Every pixel from y = 50 down must be white, so the ink of all thirteen 300-long strokes
		// lies in the top 50 rows, a single row of glyphs.
		for (int y = 50; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				assertEquals("ink at " + x + "," + y, Color.WHITE, picture.getPixel(x, y));
			}
		}
		draw.findViewById(R.id.cancle_but).performClick();
	}

	@Test
	public void penSizeAndColoursAreSavedAndWenziTogglesFreeDrawing() throws InterruptedException {
		MainGridViewActivity main = launch();
		DrawActivity draw = handwrite(main);
		// The size dialog is first confirmed untouched; reopening it shows 18, the size it kept.
		draw.findViewById(R.id.size_but).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		draw.findViewById(R.id.size_but).performClick();
		SeekBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.paintseekBar);
		assertEquals(18, bar.getProgress());
		setSize(30, AlertDialog.BUTTON_POSITIVE);
		draw.findViewById(R.id.typecol_but).performClick();
		pickColor(Color.RED);
		draw.findViewById(R.id.bgcol_but).performClick();
		pickColor(Color.YELLOW);
		View overlay = draw.findViewById(R.id.gesture1);
		// wenzi hides the gesture overlay and a second press shows it again; the stroke written
		// afterwards shows that writing works once the overlay is back.
		draw.findViewById(R.id.wenzi).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		draw.findViewById(R.id.wenzi).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		write(draw, 120);
		draw.findViewById(R.id.type_but).performClick();
		clickInDialog(R.id.save);
		ContentValues row = rows().get(0);
		// The saved row carries pen size 30 in ht_typesize and the chosen colours in ht_typecolor
		// and ht_typebg.
		assertEquals(30, (int) row.getAsInteger("ht_typesize"));
		assertEquals(Color.RED, (int) row.getAsInteger("ht_typecolor"));
		assertEquals(Color.YELLOW, (int) row.getAsInteger("ht_typebg"));

		back(main, MainActivity.instance);
		// MyColor is set to white before reopening, so finding yellow afterwards shows the note's
		// saved background was loaded back rather than left over from this session.
		MyColor.setColor(Color.WHITE);
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		draw = drawing(main);
		assertEquals(Color.YELLOW, MyColor.getC());
		draw.findViewById(R.id.cancle_but).performClick();
	}
}
