/*
 * Checks a launch with one stored note: the grid shows that note's body, the FaceTool face and
 * font lists are filled, and the UseNum counter in the database reads "1".
 */
package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.tool.FaceTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void splashLoadsNotesAndCountsTheLaunch() {
		store(note("hello"));

		MainGridViewActivity main = launch();

		GridView grid = main.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		TextView body = grid.getChildAt(0).findViewById(R.id.body);
		assertEquals("hello", body.getText().toString());
		assertFalse(FaceTool.facelist.isEmpty());
		assertTrue(FaceTool.fileList.size() > 0);
		// Opens a separate MySqlDb on the application context to read the UseNum counter, and
		// closes it after the read.
		MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
		db.openSql();
		assertEquals("1", db.getCount("UseNum"));
		db.closeSql();
	}
}
