package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;

import com.pelrelor.queck.activity.MainActivity;
import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EditorTest extends AppTest {

	@Test
	public void newNoteIsSavedAndListed() {
		MainGridViewActivity main = launch();
		main.findViewById(R.id.add).performClick();
		MainActivity editor = next(main, MainActivity.class);
		((EditText) editor.findViewById(R.id.EditText1)).setText("shopping list");
		editor.findViewById(R.id.save).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.save).performClick();
		assertTrue(editor.isFinishing());
		shadowOf(main).receiveResult(editor.getIntent(), 0, null);
		GridView grid = main.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
		db.openSql();
		Cursor cur = db.selectAllData();
		assertTrue(cur.moveToFirst());
		assertEquals("shopping list", cur.getString(cur.getColumnIndex("body")));
		assertEquals("默认字体", cur.getString(cur.getColumnIndex("ht_typename")));
		cur.close();
		db.closeSql();
	}
}
