package com.pelrelor.queck;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrelor.queck.activity.MainGridViewActivity;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric as its launcher does (README): notes given as
 * -Dnotes="first|second" are stored first, then the manifest's launcher activity runs through
 * the splash to the notes screen, whose background tasks talk to the stand-in server. Prints
 * what the notes screen shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		for (String body : System.getProperty("notes", "").split("\\|")) {
			if (!body.isEmpty()) {
				Ht_WriteModle note = note(body);
				note.setTIME(Tool.getSysTime());
				store(note);
			}
		}

		MainGridViewActivity main = launch();
		runBackground();
		AdapterView<?> notes = main.findViewById(main.findViewById(R.id.gridview).getVisibility() == View.VISIBLE
				? R.id.gridview : R.id.all_listView);
		System.out.println("== " + main.getClass().getSimpleName() + ": " + notes.getAdapter().getCount() + " notes");
		for (int i = 0; i < notes.getAdapter().getCount(); i++) {
			View item = notes.getAdapter().getView(i, null, notes);
			System.out.println("   " + text(item, R.id.body) + " | " + text(item, R.id.time) + " | "
					+ text(item, R.id.typename));
		}
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			System.out.println("== dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
	}

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}
}
