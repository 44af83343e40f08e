/*
 * Presses the share button on three screens in turn: a text note, the handwriting canvas opened
 * from it, and an 80-line note opened after "ht_jietu_destop" is set to "1". Each time, it checks
 * that a decodable, non-empty PNG appears under FaceTool.SavePath and that a chooser wrapping an
 * ACTION_SEND for that file is started.
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.pelrelor.queck.activity.DrawActivity;
import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.tool.FaceTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes BitmapFactory decode the saved PNG into a real bitmap, so its width
 * and height can be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

	/** share writes the screenshot and starts the share chooser with it. */
	private static void assertShared(Activity screen) throws IOException {
		screen.findViewById(R.id.share).performClick();
		// The PNG is read only after idle() returns, so the share work must have written it by
		// then.
		idle();
		File png = new File(FaceTool.SavePath + "/Screen_screemPicture.png");
		Bitmap picture;
		try (FileInputStream in = new FileInputStream(png)) {
			picture = BitmapFactory.decodeStream(in);
		}
		assertNotNull(picture);
		assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(png.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring(7));
		// The PNG is deleted so a later call cannot pass on a file that an earlier share wrote.
		png.delete();
	}

	@Test
	public void textNoteAndHandwritingAreSharedAsAPicture() throws InterruptedException, IOException {
		MainGridViewActivity main = launch();
		main.findViewById(R.id.add).performClick();
		MainActivity editor = next(main, MainActivity.class);
		((EditText) editor.findViewById(R.id.EditText1)).setText("to share");
		assertShared(editor);

		editor.findViewById(R.id.handwrite).performClick();
		DrawActivity draw = HandwritingTest.drawing(editor);
		HandwritingTest.write(draw, 120);
		assertShared(draw);
		// The drawing screen is cancelled before the next note is added from main.
		draw.findViewById(R.id.cancle_but).performClick();

		// text height mode, with more lines than the window holds
		main.getSharedPreferences("ht_write", 0).edit().putString("ht_jietu_destop", "1").commit();
		main.findViewById(R.id.add).performClick();
		editor = next(main, MainActivity.class);
		((EditText) editor.findViewById(R.id.EditText1)).setText("line\n".repeat(80));
		// idle() lets the 80 lines be laid out before the screenshot is taken.
		idle();
		assertShared(editor);
	}
}
