/*
 * Tests the grid screen that lists notes: how items look in grid and list mode, how delete mode is
 * entered, used and left, and how leaving the app is confirmed. Item views are built straight from
 * the adapter, and dialogs are answered through the latest AlertDialog. After each delete, the
 * stored rows are read back to check both the database and the gesture file that a handwritten
 * note owns. Delete mode blocks add and setting until the back key ends it.
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.Ht_WriteModle;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NotesScreenTest extends AppTest {

	/**
	 * Builds a fresh view from the grid's adapter with no convertView, so the check does not
	 * depend on which children the grid has laid out.
	 */
	private static View item(MainGridViewActivity main, int position) {
		GridView grid = main.findViewById(R.id.gridview);
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * Presses the positive button of the most recent dialog and lets queued work run, because
	 * deletes and exit act only after that press.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Sends only the key-down of back; on this screen that alone leaves delete mode or raises the
	 * exit dialog.
	 */
	private static void back(MainGridViewActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void notesShowTimeAndTypeNameAsAGridOrAList() {
		store(note("grocery"));
		MainGridViewActivity main = launch();
		GridView grid = main.findViewById(R.id.gridview);
		ListView list = main.findViewById(R.id.all_listView);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		View item = item(main, 0);
		// Grid items are vertical LinearLayouts showing time and type name, while list rows,
		// checked below, are horizontal and show the body.
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) item).getOrientation());
		assertEquals("26/12/16 10:00", ((TextView) item.findViewById(R.id.time)).getText().toString());
		assertEquals("衬线", ((TextView) item.findViewById(R.id.typename)).getText().toString());

		// select_modle swaps which of the grid and the list is visible, and a second press swaps
		// back.
		main.findViewById(R.id.select_modle).performClick();
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row).getOrientation());
		assertEquals("grocery", ((TextView) row.findViewById(R.id.body)).getText().toString());

		main.findViewById(R.id.select_modle).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
	}

	@Test
	public void deleteModeRemovesTheTappedNoteWithItsHandwritingFile() throws IOException {
		store(note("keep"));
		// The handwritten note gets a real gesture file and a bgicon, so the test can see that
		// deleting the note also removes the file.
		File gesture = new File("/sdcard/HtWrite/gestures/1700000000000");
		gesture.getParentFile().mkdirs();
		gesture.createNewFile();
		Ht_WriteModle handwriting = note("");
		handwriting.setGesName(gesture.getName());
		handwriting.setBgicon(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		store(handwriting);
		MainGridViewActivity main = launch();
		// Outside delete mode, a note's check mark is invisible.
		assertEquals(View.INVISIBLE, item(main, 1).findViewById(R.id.checkBox1).getVisibility());

		// In delete mode, add and setting do nothing, so no activity is started.
		main.findViewById(R.id.delete).performClick();
		main.findViewById(R.id.add).performClick();
		main.findViewById(R.id.setting).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		View mark = item(main, 1).findViewById(R.id.checkBox1);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// Tapping the mark asks for confirmation; once confirmed, the row and its gesture file are
		// gone and the grid shrinks to one item.
		mark.performClick();
		confirm();
		assertEquals(1, rows().size());
		assertEquals("keep", rows().get(0).getAsString("body"));
		assertFalse(gesture.exists());
		assertEquals(1, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());

		// Back ends delete mode instead of closing the screen; the marks are hidden again and add
		// starts an activity once more.
		back(main);
		assertFalse(main.isFinishing());
		assertEquals(View.INVISIBLE, item(main, 0).findViewById(R.id.checkBox1).getVisibility());
		main.findViewById(R.id.add).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity() != null);
	}

	@Test
	public void longPressEntersDeleteModeAndSelectAllDeletesEveryNote() {
		store(note("one"));
		store(note("two"));
		MainGridViewActivity main = launch();
		GridView grid = main.findViewById(R.id.gridview);
		// A long press on an item enters delete mode just as the delete button does.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(View.VISIBLE, item(main, 0).findViewById(R.id.checkBox1).getVisibility());
		back(main);

		// Menu.FIRST followed by delete and a single confirmation removes every row and empties
		// the grid.
		shadowOf(main).clickMenuItem(Menu.FIRST);
		main.findViewById(R.id.delete).performClick();
		confirm();
		assertEquals(0, rows().size());
		assertEquals(0, grid.getAdapter().getCount());

		// the freed ids come back; deleting one note leaves the other
		store(note("three"));
		store(note("four"));
		// The two rows are stored directly, so a trip through the editor and back happens before
		// the grid is long-pressed again.
		main.findViewById(R.id.add).performClick();
		MainActivity editor = next(main, MainActivity.class);
		editor.findViewById(R.id.cancle_but).performClick();
		back(main, editor);
		// Position 1 holds the note stored second, so deleting it leaves only "three".
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		item(main, 1).findViewById(R.id.checkBox1).performClick();
		confirm();
		assertEquals(1, rows().size());
		assertEquals("three", rows().get(0).getAsString("body"));
	}

	@Test
	public void exitAsksFirst() {
		MainGridViewActivity main = launch();
		back(main);
		// Declining the exit dialog keeps the screen open; menu item Menu.FIRST + 2 raises the
		// same question, and confirming it finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(Menu.FIRST + 2);
		confirm();
		assertTrue(main.isFinishing());
	}
}
