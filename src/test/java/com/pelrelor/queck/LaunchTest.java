package com.pelrelor.queck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void splashLoadsNotesAndCountsTheLaunch() {
		MySqlDb db = new MySqlDb(RuntimeEnvironment.getApplication());
		db.openSql();
		Ht_WriteModle note = new Ht_WriteModle();
		note.setBODY("hello");
		note.setTIME("26/12/16 10:00");
		note.setTypeName("默认字体");
		note.setImageUrl("2");
		db.insertSql(note);
		db.closeSql();

		MainGridViewActivity main = launch();

		GridView grid = main.findViewById(R.id.gridview);
		grid.measure(0, 0);
		grid.layout(0, 0, 320, 400);
		assertEquals(1, grid.getAdapter().getCount());
		TextView body = grid.getChildAt(0).findViewById(R.id.body);
		assertEquals("hello", body.getText().toString());
		assertFalse(FaceTool.facelist.isEmpty());
		assertTrue(FaceTool.fileList.size() > 0);
		db.openSql();
		assertEquals("1", db.getCount("UseNum"));
		db.closeSql();
	}
}
