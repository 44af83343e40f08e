/*
 * Drives the note editor the way a user would, through AppTest's helpers. launch reaches the notes
 * grid, add or a grid click opens the editor, and save answers the dialog that the save button
 * shows. The checks read back both the editor's widgets and the notes table through rows(). back()
 * hands the editor's result to the grid before its count is checked.
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.gallery.cn.GalleryBgActivity;
import com.pelrelor.queck.gallery.cn.GalleryFlow;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditorTest extends AppTest {

	private MainActivity add(MainGridViewActivity main) {
		main.findViewById(R.id.add).performClick();
		return next(main, MainActivity.class);
	}

	/**
	 * Passes the position as both position and id, so the note shown in that cell opens.
	 */
	private MainActivity open(MainGridViewActivity main, int position) {
		GridView grid = main.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		return next(main, MainActivity.class);
	}

	private static EditText text(MainActivity editor) {
		return editor.findViewById(R.id.EditText1);
	}

	/** save, then the save button of the dialog that asks. */
	private static void save(MainActivity editor, int button) {
		editor.findViewById(R.id.save).performClick();
		clickInDialog(button);
	}

	/** The editor's font repaint threads still running, after those stopped have ended. */
	private static int repaintThreads() throws InterruptedException {
		int running = 0;
		// Polls for up to two seconds in 50 ms steps, counting live threads that have a
		// MainActivity$GameThread frame, and stops once at most one is left; a count above one
		// means extra threads outlived the wait.
		for (int waited = 0; waited < 2000; waited += 50) {
			running = 0;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					if (frame.getClassName().endsWith("MainActivity$GameThread")) {
						running++;
						break;
					}
				}
			}
			if (running <= 1) {
				break;
			}
			Thread.sleep(50);
		}
		return running;
	}

	private static void clickListDialogItem(int position) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.all_listView);
		// The list dialogs of the font and background buttons share the all_listView id.
		list.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void newNoteIsSavedAndListed() {
		MainGridViewActivity main = launch();
		MainActivity editor = add(main);
		text(editor).setText("shopping list");
		save(editor, R.id.save);
		// Saving a new note finishes the editor, and the font name stored by default is the first
		// one in fileList.
		assertTrue(editor.isFinishing());
		back(main, editor);
		GridView grid = main.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		ContentValues row = rows().get(0);
		assertEquals("shopping list", row.getAsString("body"));
		assertEquals(FaceTool.fileList.get(0), row.getAsString("ht_typename"));
	}

	@Test
	public void editedNoteComesBackAndTheDialogUpdatesSavesAsNewExitsOrCancels() {
		// Only [12] becomes a face image, since no face has index 300. TYPEFACE 2, the colour, the
		// size and imageUrl "1" must come back as list.get(2), RED, 30 and setBgPic()[1].
		Ht_WriteModle note = note("[300] smile [12]");
		note.setTYPEFACE(2);
		note.setTYPESIZE(30);
		note.setTYPECOLOR(Color.RED);
		note.setImageUrl("1");
		store(note);
		MainGridViewActivity main = launch();

		MainActivity editor = open(main, 0);
		EditText text = text(editor);
		assertEquals("[300] smile [12]", text.getText().toString());
		ImageSpan[] faces = text.getText().getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, faces.length);
		assertEquals(FaceTool.faces[12], shadowOf(faces[0].getDrawable()).getCreatedFromResId());
		assertEquals(FaceTool.list.get(2), text.getTypeface());
		assertEquals(30f, text.getTextSize(), 0.01f);
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(FaceTool.setBgPic()[1], shadowOf(text.getBackground()).getCreatedFromResId());

		text.setText("changed");
		// Cancel keeps the editor open; exit closes it without writing the changed text.
		save(editor, R.id.cancle);
		assertFalse(editor.isFinishing());
		save(editor, R.id.exit);
		assertTrue(editor.isFinishing());
		assertEquals("[300] smile [12]", rows().get(0).getAsString("body"));

		editor = open(main, 0);
		text(editor).setText("updated");
		save(editor, R.id.save);
		back(main, editor);
		assertEquals(1, rows().size());
		assertEquals("updated", rows().get(0).getAsString("body"));

		editor = open(main, 0);
		text(editor).setText("copy");
		// save_news inserts a copy and leaves the edited note's row as it was.
		save(editor, R.id.save_news);
		back(main, editor);
		List<ContentValues> rows = rows();
		assertEquals(2, rows.size());
		assertEquals("updated", rows.get(0).getAsString("body"));
		assertEquals("copy", rows.get(1).getAsString("body"));
		assertEquals(2, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void rewriteStoresTheTextAndClearsTheEditor() {
		MainActivity editor = add(launch());
		text(editor).setText("first draft");
		// Rewrite stores the current text as a row at once and empties the field; the next save
		// adds a second row with the same size and colour.
		editor.findViewById(R.id.rewri_but).performClick();
		assertEquals("", text(editor).getText().toString());
		assertEquals("first draft", rows().get(0).getAsString("body"));
		text(editor).setText("second draft");
		save(editor, R.id.save);
		ContentValues first = rows().get(0);
		ContentValues second = rows().get(1);
		assertEquals("second draft", second.getAsString("body"));
		assertEquals(first.getAsInteger("ht_typesize"), second.getAsInteger("ht_typesize"));
		assertEquals(first.getAsInteger("ht_typecolor"), second.getAsInteger("ht_typecolor"));
	}

	@Test
	public void importedFontIsOfferedAppliedAndStoredByName() throws IOException, InterruptedException {
		// The font file is in place before launch, so the startup scan lists it under its file
		// name without the extension, and an index above 0 puts it after the default. It is copied
		// from the host's DejaVu install, so the test needs that file.
		new File("/sdcard/HtWrite/fonts").mkdirs();
		Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf"),
				Paths.get("/sdcard/HtWrite/fonts/Kai.TTF"));
		MainActivity editor = add(launch());
		int kai = FaceTool.fileList.indexOf("Kai");
		assertTrue(kai > 0);
		editor.findViewById(R.id.type_but).performClick();
		clickListDialogItem(kai);
		// Choosing Kai a second time must still leave a single repaint thread, which
		// repaintThreads checks below.
		editor.findViewById(R.id.type_but).performClick();
		clickListDialogItem(kai);
		assertEquals(FaceTool.list.get(kai), text(editor).getTypeface());
		assertEquals(1, repaintThreads());
		text(editor).setText("in Kai");
		save(editor, R.id.save);
		// The row keeps the font both by name and by its index in FaceTool.list.
		assertEquals("Kai", rows().get(0).getAsString("ht_typename"));
		assertEquals(kai, (int) rows().get(0).getAsInteger("ht_typeface"));
	}

	@Test
	public void fontSizeIsTakenOnOkAndSaved() {
		MainActivity editor = add(launch());
		editor.findViewById(R.id.size_but).performClick();
		setSize(40, AlertDialog.BUTTON_POSITIVE);
		assertEquals(40f, text(editor).getTextSize(), 0.01f);
		editor.findViewById(R.id.size_but).performClick();
		// Moving the bar and then pressing cancel must leave the size taken before.
		setSize(60, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(40f, text(editor).getTextSize(), 0.01f);
		text(editor).setText("big");
		save(editor, R.id.save);
		assertEquals(40, (int) rows().get(0).getAsInteger("ht_typesize"));
	}

	@Test
	public void pickedColourColoursTheTextAndIsSaved() {
		MainActivity editor = add(launch());
		editor.findViewById(R.id.typecol_but).performClick();
		// pickColor clicks the rightmost swatch of that colour, so it takes the fixed BLUE swatch
		// even when the current colour is also BLUE.
		pickColor(Color.BLUE);
		assertEquals(Color.BLUE, text(editor).getCurrentTextColor());
		text(editor).setText("blue");
		save(editor, R.id.save);
		assertEquals(Color.BLUE, (int) rows().get(0).getAsInteger("ht_typecolor"));
	}

	@Test
	public void backgroundsFromTheGalleryAColourAndAPictureAreSavedAndRestored() throws IOException {
		MainGridViewActivity main = launch();
		MainActivity editor = add(main);
		editor.findViewById(R.id.bgcol_but).performClick();
		// Item 0 of the background dialog opens the gallery; the first visit returns with no
		// result before the real choice.
		clickListDialogItem(0);
		back(editor, next(editor, GalleryBgActivity.class));// left without a choice
		editor.findViewById(R.id.bgcol_but).performClick();
		clickListDialogItem(0);
		// Clicking gallery item 3 finishes the gallery, and the note stores that index as imageUrl
		// "3".
		GalleryBgActivity gallery = next(editor, GalleryBgActivity.class);
		((GalleryFlow) gallery.findViewById(R.id.Gallery01)).performItemClick(null, 3, 3);
		assertTrue(gallery.isFinishing());
		back(editor, gallery);
		text(editor).setText("on a background");
		save(editor, R.id.save);
		back(main, editor);
		assertEquals("3", rows().get(0).getAsString("imageUrl"));

		editor = open(main, 0);
		assertEquals(FaceTool.setBgPic()[3], shadowOf(text(editor).getBackground()).getCreatedFromResId());
		editor.findViewById(R.id.bgcol_but).performClick();
		// Item 2 offers the colour picker, and the chosen yellow comes back as a ColorDrawable
		// after the note is reopened.
		clickListDialogItem(2);
		pickColor(Color.YELLOW);
		save(editor, R.id.save);
		back(main, editor);
		editor = open(main, 0);
		assertEquals(Color.YELLOW, ((ColorDrawable) text(editor).getBackground()).getColor());

		// A 20 by 20 PNG written to storage is returned through the chooser that item 1 starts;
		// result code -1 is Activity.RESULT_OK.
		File picture = new File("/sdcard/HtWrite/picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		editor.findViewById(R.id.bgcol_but).performClick();
		clickListDialogItem(1);
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(editor).receiveResult(chooser, -1, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(text(editor).getBackground() instanceof BitmapDrawable);
		save(editor, R.id.save);
		back(main, editor);
		// A picture background is stored as its file URI and reloads as a BitmapDrawable.
		assertEquals(Uri.fromFile(picture).toString(), rows().get(0).getAsString("imageUrl"));
		editor = open(main, 0);
		assertTrue(text(editor).getBackground() instanceof BitmapDrawable);
	}
}
