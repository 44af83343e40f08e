/*
 * Screen that lists the fonts in the app's fonts folder and lets the user tick some or all of them
 * and delete them. The adapter's isSelete map holds the tick state, and ttflistPath holds the URL
 * paths of the ticked fonts. The delete button is enabled only while that path list is non-empty.
 * Deleting removes each file through TTFIoUtil and drops the entry from the shown list. It also
 * clears the installed mark on each FaceTool.ttflist entry with the same font name.
 */
package com.pelrelor.queck.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelor.queck.adapt.TTFAdapt;
import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.TtfInfo;
import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.tool.TTFIoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteTTFActivity extends Activity implements android.view.View.OnClickListener{

	private Context context;
	private List<TtfInfo> ttflist;
	private List<String> ttflistPath;
	private ListView ttfListview;
	private TTFAdapt adapt;
	private TTFIoUtil until;
	private TTFAdapt.TTFHolder holder = null;
	private Button button_no,button_delete,button_all;
	private boolean isSelect = false;
	private TextView textview; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ttfs);
		context = this;
		// True means the next press of the select-all button ticks every font. It flips on each
		// press.
		isSelect = true;
		// Scans the fonts folder under the SD card path. This runs before FaceTool.ttf is read
		// below.
		FaceTool.getTTFForFile(new File(FaceTool.getSDCardPath()+"/HtWrite/fonts/"));
		until = new TTFIoUtil();
		ttflistPath = new ArrayList<String>();
		ttfListview = (ListView) findViewById(R.id.all_listView);
		button_no = (Button) findViewById(R.id.button_no);
		button_delete = (Button) findViewById(R.id.button_delete);
		textview  = (TextView) findViewById(R.id.toast);
		button_all = (Button) findViewById(R.id.button_all);
		button_all.setVisibility(View.VISIBLE);
		button_delete.setVisibility(View.VISIBLE);
		button_no.setOnClickListener(this);
		button_delete.setOnClickListener(this);
		button_delete.setEnabled(false);
		button_all.setOnClickListener(this);
		// ttflist is the same list object as FaceTool.ttf, so removals below also shrink that
		// shared list.
		ttflist  = FaceTool.ttf;
		if(ttflist.size()>0){
			adapt = new TTFAdapt(context, ttflist, 0, until);
			adapt.ischeck();
			ttfListview.setAdapter(adapt);
			ttfListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View conview,
						int position, long id) {
					// The row view's tag must be a TTFAdapt.TTFHolder, or the cast fails.
					holder = (TTFAdapt.TTFHolder) conview.getTag();
					holder.checkbox.toggle();
					adapt.isSelete.put(position, holder.checkbox.isChecked());
					if (holder.checkbox.isChecked()) {
						ttflistPath.add(ttflist.get(position).getUrlPath());
					} else {
						// Unticking removes the font's path from the selection by comparing URL
						// paths.
						for (int i = 0; i < ttflistPath.size(); i++) {
							if (ttflistPath.get(i).equals(
									ttflist.get(position).getUrlPath())) {
								ttflistPath.remove(i);
							}
						}
					}
					if(ttflistPath.size()>0){
						button_delete.setEnabled(true);
					}else{
						button_delete.setEnabled(false);
					}
				}
			});
		}else{
			textview.setVisibility(View.VISIBLE);
			button_all.setEnabled(false);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_no:
			ttflistPath.clear();
			finish();
			break;
		case R.id.button_delete:
			// The size is read once. Each selected path is deleted from disk and then looked up in
			// the shown list by path.
			int size = ttflistPath.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					until.deleteFile(ttflistPath.get(i),1);
					for (int j = 0; j < ttflist.size(); j++) {
						if (ttflist.get(j).getUrlPath()
								.equals(ttflistPath.get(i))) {
							// Installed flags are cleared by font name, not by path, so each
							// FaceTool.ttflist entry with that name is reset to 0.
							for (int k = 0; k <FaceTool.ttflist.size(); k++) {
								if (FaceTool.ttflist.get(k).getTtfName()
										.equals(ttflist.get(j).getTtfName())) {
									FaceTool.ttflist.get(k).setIsInstalled(0);
								}
							}
							ttflist.remove(j);
						}
					}
				}
				// The adapter is handed the shortened list, ischeck is called as in onCreate, and
				// the view is redrawn. Then the selection is emptied.
				adapt.setList(ttflist);
				adapt.ischeck();
				adapt.Reflash();
				ttflistPath.clear();

			} else {
				Toast.makeText(context, "没有字体...", 1500).show();
			}

			// Nothing is checked now; with no fonts left, the empty-list notice is shown.
			if (ttflist.size() > 0) {
				
				button_delete.setEnabled(false);
			} else {
				textview.setVisibility(View.VISIBLE);
				button_delete.setEnabled(false);
			}
			break;
		case R.id.button_all:
			// The first press copies every shown path into the selection. The next press, with
			// isSelect false, empties it. A press with an empty list also takes the clearing
			// branch.
			if(isSelect&&ttflist.size()>0){
				isSelect=false;
				adapt.isAllcheck();
				adapt.Reflash();
				button_all.setText("反选");
				ttflistPath.clear();
				for(int i=0;i<ttflist.size();i++){
					ttflistPath.add(ttflist.get(i).getUrlPath());
				}
				button_delete.setEnabled(true);
			}else{
				ttflistPath.clear();
				adapt.ischeck();
				adapt.Reflash();
				isSelect=true;
				button_all.setText("全选");
				button_delete.setEnabled(false);
			}

			break;
		default:
			break;
		}
		
	}
}
