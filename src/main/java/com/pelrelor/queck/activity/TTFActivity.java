/*
 * Lists fonts for import: server fonts not already on the device, plus font entries from sdcard
 * scans, loaded once by DownTTFfromPc into list and shown through TTFAdapt. Tapping a row toggles
 * its checkbox and adds or removes its path in ttflistPath; OK hands the selected paths to CopyTTF
 * and marks those rows imported. A row's action button downloads a server font with
 * EditTypeZWordTool or copies a downloaded one. Results come back through handler: message 1 marks
 * a row downloaded, message 2 offers a restart. One ProgressDialog is shared by all these tasks.
 */
package com.pelrelor.queck.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.db.MySqlDb;
import com.pelrelor.queck.modle.TtfInfo;
import com.pelrelor.queck.tool.FaceTool;
import com.pelrelor.queck.tool.Ht_SystemUtil;
import com.pelrelor.queck.tool.ResponseParser;
import com.pelrelor.queck.tool.TTFIoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTFActivity extends Activity implements View.OnClickListener {
	private Context context;
	private MySqlDb mysql;
	/**
	 * Paths picked for import. After each row tap, OK is enabled exactly when this list is
	 * non-empty. Each import hands the list to CopyTTF and then starts a new one.
	 */
	private List<String> ttflistPath;
	private Button button_ok;
	private Button button_no;
	private Button button_all;
	/**
	 * True while the next press of the all button selects every importable row; false once it has
	 * done so, so the next press clears them.
	 */
	private boolean isCheck;
	private TTFIoUtil until;
	private ProgressDialog pDialog;
	private TextView textview;
	private TTFAdapt.TTFHolder holder=null;
	private TTFAdapt adapt;
	private ListView ttfListview;
	public List<TtfInfo> list;
	/**
	 * Created here so it exists before onCreate. It is filled only when the loading task finishes;
	 * until then it is empty and adapt is null, which is why the all button checks list.size().
	 */
	public TTFActivity(){
		list=new ArrayList<TtfInfo>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ttfs);
		context = this;
		isCheck=true;
		mysql = new MySqlDb(context);
		mysql.openSql();
		until = new TTFIoUtil();
		ttflistPath = new ArrayList<String>();
		ttfListview=(ListView) findViewById(R.id.all_listView);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_no=(Button) findViewById(R.id.button_no);
		textview = (TextView) findViewById(R.id.toast);
		button_all= (Button) findViewById(R.id.button_all);
		button_all.setVisibility(View.VISIBLE);
		button_ok.setVisibility(View.VISIBLE);
		button_all.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		button_ok.setEnabled(false);
		button_no.setOnClickListener(this);
			// The same dialog is used for this load, for downloads and for copies. The download
			// button changes its message, and nothing resets it.
			pDialog = new ProgressDialog(context);
			pDialog.setTitle("请稍后");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage("加载中...");
			DownTTFfromPc d = new DownTTFfromPc(pDialog);
			d.execute();
		
		ttfListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					int position, long id) {
				// Only rows not yet imported and with isDown other than 0 can be toggled. The
				// holder is the tag getView sets on each row. The toggle is stored in isSelete so
				// a redrawn row keeps its state.
				if(list.get(position).getIsInstalled()!=1&&list.get(position).getIsDown()!=0){
					holder = (TTFAdapt.TTFHolder) convertView.getTag();
					holder.checkbox.toggle();
					adapt.isSelete.put(position, holder.checkbox.isChecked());
					// A row with an empty path still flips its checkbox but is never added to the
					// selection.
					if(!(list.get(position).getUrlPath().equals(""))){
						if(holder.checkbox.isChecked()){
							
							ttflistPath.add(list.get(position).getUrlPath());
				   
							   		}else {
										// Unchecking drops the stored entry equal to this row's
										// path.
										for(int j =0;j<ttflistPath.size();j++){
											if(ttflistPath.get(j).equals(list.get(position).getUrlPath())){
												ttflistPath.remove(j);
											}   		   }
						
				   		}
					
					}else{
							Toast.makeText(context, "该字体还没下载，请下载后再导入..", 2000).show();
					}
				}else{
					
					
					Toast.makeText(context, "字体已经导入或者未下载，无需重复导入..", 2000).show();
					
				}
		    	if(ttflistPath.size()>0){
		    		button_ok.setEnabled(true);
		    	}else{
		    		button_ok.setEnabled(false);
		    	}
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_all:
				// Select all replaces any earlier picks with every row where isInstalled is 0 and
				// isNative is 1, the same set isAllcheck marks. OK is enabled even if no row
				// qualified; pressing it then shows the empty-selection toast.
				if(isCheck&&list.size()>0){
					isCheck=false;
					button_all.setText("反选");
					ttflistPath.clear();
					for(int i=0;i<list.size();i++){
						if(list.get(i).getIsInstalled()==0&&list.get(i).getIsNative()==1){
							ttflistPath.add(list.get(i).getUrlPath());
						}
					}
					
					adapt.isAllcheck();
					adapt.Reflash();
					button_ok.setEnabled(true);
				}else{
					// Clearing resets isSelete for the importable rows and empties the picks, so
					// OK is disabled again.
					if(list.size()>0){
						isCheck=true;
						adapt.isdischeck();
						adapt.Reflash();
						ttflistPath.clear();
						button_all.setText("全选");
						button_ok.setEnabled(false);
					}
				}
				
				break;
			case R.id.button_ok:
				// This MySqlDb entry is written on every OK press, before the empty check.
				mysql.addContent("a2");
				if(ttflistPath.size()>0){
					// Mode 1 passes the whole path list. Rows are marked imported right after
					// execute, without waiting for the copy, by matching each picked path to row
					// paths ignoring case. Example: picking /sdcard/HtWrite/down/Kai.TTF marks the
					// row with that path installed, and it shows checked on redraw.
					CopyTTF copy = new CopyTTF(ttflistPath, until, pDialog,handler,1);
					copy.execute();
					for(int i=0;i<ttflistPath.size();i++){
						String temp = ttflistPath.get(i);
						for(int j=0;j<list.size();j++){
							if(temp.equalsIgnoreCase(list.get(j).getUrlPath())){
								list.get(j).setIsInstalled(1);
								list.get(j).setSdName("已导入");
							}
								
						}
					}
					adapt.setList(list);
					adapt.Reflash();
					// The copy keeps the list it was given; the next import starts from none.
					ttflistPath = new ArrayList<String>();
					button_ok.setEnabled(false);
				}else{
					Toast.makeText(this.getApplicationContext(), "请选择字体...", 1500).show();
				}
				break;
			case R.id.button_no:
				ttflistPath.clear();
				finish();
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		mysql.closeSql();
		super.onDestroy();
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Dismissing first means back is not blocked by a showing dialog; super then handles
			// back as usual.
			pDialog.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	Handler handler = new Handler(){
     	public void handleMessage(Message msg) {
     		super.handleMessage(msg);
     		// Message 1 carries a file name under "name", which must include the .TTF suffix for
     		// reflash to match. The row becomes downloaded but not imported, so it joins the
     		// selectable set.
     		if(msg.what==1){
     			Bundle bundle=msg.getData();
    			String name = bundle.getString("name");
 				System.out.println("name===="+name);
 				reflash(name,1,"未导入",0);
     		
     		}else if(msg.what==2){
     			// Message 2 offers a restart. Confirming starts LogoActivity and finishes the
     			// settings screen and the main grid through their static instance fields, which
     			// must both be set, then finishes this screen.
     			new AlertDialog.Builder(TTFActivity.this).setTitle("是否重新启动?")
							  .setMessage("导入字体成功，须重新启动软件才生效...")
							  .setPositiveButton("重 启", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									Intent intent = new Intent(TTFActivity.this,LogoActivity.class);
									startActivity(intent);
									PreferenceActivity.instance.finish();
									MainGridViewActivity.instance.finish();
									TTFActivity.this.finish();
									
								}
								
							})
							.setNegativeButton("稍 后", null)
							.show();
					
     			
     		}
     	
     		
     		
     	};
     	
     };
     
     
    /**
     * name must include the ".TTF" suffix, because it is compared with getTtfName()+".TTF".
     * ischeck clears every checkbox selection afterwards, and the selected paths with it.
     */
    void reflash(String name,int isDown ,String state,int instaled){
    	for(int i=0;i<list.size();i++){
    		if(name.equalsIgnoreCase(list.get(i).getTtfName()+".TTF")){
    			list.get(i).setIsDown(isDown);
    			list.get(i).setIsInstalled(instaled);
    			list.get(i).setSdName(state);
    			list.get(i).setIsNative(1);
    			// This path is in the down folder that the loading task scans. isNative 1 with
    			// isInstalled 0 puts the row in the select-all set.
    			list.get(i).setUrlPath("/sdcard/HtWrite/down/"+name);
    		}
    	}
		adapt.setList(list);
		adapt.ischeck();
		adapt.Reflash();
		ttflistPath.clear();
		button_ok.setEnabled(false);
     	
     }
    /**
     * Unlike the other overload, name is trimmed and compared without the .TTF suffix, and the
     * matching row is marked imported. isSelete and ttflistPath are left unchanged here.
     */
    void reflash(List<TtfInfo> reflist,String name){
    	for(int i=0;i<reflist.size();i++){
    		
    		if(name.trim().equalsIgnoreCase(reflist.get(i).getTtfName())){
    			
    			reflist.get(i).setIsDown(1);
    			reflist.get(i).setIsInstalled(1);
    			reflist.get(i).setSdName("已导入");
    			reflist.get(i).setIsNative(1);
    		}
    	}
		adapt.setList(reflist);
		adapt.Reflash();
     	
     }
	 class DownTTFfromPc extends AsyncTask<Void, Void, List<TtfInfo>>{
			private ProgressDialog pDialog;
			public DownTTFfromPc(ProgressDialog pDialog){
					this.pDialog=pDialog;
			}
			@Override
			protected void onPreExecute() {
				pDialog.show();
				super.onPreExecute();
			}
			@Override
			protected List<TtfInfo> doInBackground(Void... params) {
				// FaceTool.ttflist is a static list that outlives this screen; clearing it first
				// keeps entries from an earlier load out of this one.
				FaceTool.ttflist.clear();
				
				// A NullPointerException from one scan skips the scans after it, but the server
				// query below still runs.
				try{
					FaceTool.getTTFForFile(new File(FaceTool.getSDCardPath() + "/HtWrite/fonts/"));
					FaceTool.getTTFForFileDown(new File(FaceTool.getSDCardPath() + "/HtWrite/down/"));
					FaceTool.getAllTTF(new File("/sdcard"));
				}catch (NullPointerException  e) {
				}
				String  mes = Ht_SystemUtil.getAllCategoriesJSONString();
				// The parsed server list is handed to onPostExecute on the UI thread, where it is
				// merged with the FaceTool lists.
				List<TtfInfo> serverList = ResponseParser.parseAppBaseInfos(mes);
				
				return serverList;
			}
			@Override
			protected void onPostExecute(List<TtfInfo> serverList) {
				// Server names lack the .TTF suffix that FaceTool names carry, so .TTF is appended
				// before comparing, ignoring case. For example, a server entry Kai is dropped when
				// FaceTool.ttf holds Kai.TTF. Matches against FaceTool.listd are dropped the same
				// way.
				int size = FaceTool.listd.size();
				int i,j,k;
				for (  j = 0; j < FaceTool.ttf.size(); j++) {
					for (   i = 0; i < serverList.size(); i++) {
						String  temp = serverList.get(i).getTtfName() + ".TTF";
						if (temp.equalsIgnoreCase(FaceTool.ttf.get(j).getTtfName())) {
							serverList.remove(i);
						}
					}
				}
				for ( j = 0; j < size; j++) {
					String x= FaceTool.listd.get(j).getTtfName().trim();
					for (   i = 0; i < serverList.size(); i++) {
							if(x.equalsIgnoreCase(serverList.get(i).getTtfName()+".TTF".trim())){
								serverList.remove(i);
							}
					}
				}
				// Next, names found in both FaceTool.ttf and FaceTool.listd are removed from
				// FaceTool.ttflist, and then any name matching FaceTool.ttf is removed from it
				// too.
				for ( i = 0; i < FaceTool.ttf.size(); i++) {
					for (   j = 0; j < size; j++) {
						String s = FaceTool.listd.get(j).getTtfName();
						if (s.equalsIgnoreCase(FaceTool.ttf.get(i).getTtfName())) {
							for (   k = 0; k < FaceTool.ttflist.size(); k++) {
								String temp = FaceTool.ttflist.get(k).getTtfName();
								if (temp.equalsIgnoreCase(s)) {
									FaceTool.ttflist.remove(k);
									}
								}
							}
						}
					}
				for (   i = 0; i < FaceTool.ttf.size(); i++) {
					String s =  FaceTool.ttf.get(i).getTtfName();
					for (   k = 0; k < FaceTool.ttflist.size(); k++) {
						String temp = FaceTool.ttflist.get(k).getTtfName();
						if (temp.equalsIgnoreCase(s)) {
							
							FaceTool.ttflist.remove(k);
						}
					}
				}
				
				// The order is server fonts, then FaceTool.ttflist, then FaceTool.ttf. Row
				// positions are indices into this list for the adapter, isSelete and the item
				// click.
				list.addAll(serverList);
				list.addAll(FaceTool.ttflist);
				list.addAll(FaceTool.ttf);
				pDialog.dismiss();
				adapt = new TTFAdapt(context, list);
				// ischeck must run before setAdapter, because getView unboxes isSelete values for
				// importable rows.
				adapt.ischeck();
				ttfListview.setAdapter(adapt);
				
				// With nothing to list, the empty-state text view is shown instead.
				if(list.size()<=0){
					textview.setVisibility(View.VISIBLE);
				}
			}
	 	}
	
	
	/**
	 * isSelete maps a row index to its checked state. ischeck, isAllcheck and isdischeck each
	 * rebuild it, and each puts a key for every row with isInstalled 0 and isNative 1, which are
	 * the rows getView reads it for.
	 */
	class TTFAdapt extends BaseAdapter{
		private List<TtfInfo> listData;
	    public Map<Integer,Boolean> isSelete;
		private Context context;
		public TTFAdapt(Context context, List<TtfInfo> ttflist){
			this.context = context;
			this.listData = ttflist;
		}
		public void  setList(List<TtfInfo>list  ){
			listData=list;
		}
		public void ischeck(){
			isSelete = new HashMap<Integer,Boolean>();
			for(int i=0;i<listData.size();i++){
				isSelete.put(i, false);
			}
		}
		public void isAllcheck(){
			isSelete = new HashMap<Integer,Boolean>();
			for(int i=0;i<listData.size();i++){
				if(listData.get(i).getIsInstalled()==0&&listData.get(i).getIsNative()==1){
					isSelete.put(i, true);
				}
			}
		}
		public void isdischeck(){
			isSelete = new HashMap<Integer,Boolean>();
			for(int i=0;i<listData.size();i++){
				if(listData.get(i).getIsInstalled()==0&&listData.get(i).getIsNative()==1){
					isSelete.put(i, false);
				}
			}
		}
		@Override
		public int getCount() {
				return listData.size();
		}
		public void Reflash(){
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflat = LayoutInflater.from(context);
			// A fresh row is inflated on every call, ignoring convertView. Its holder is stored as
			// the tag that the item click reads to toggle the checkbox.
			TTFHolder holder = new TTFHolder();
			convertView = inflat.inflate(R.layout.ht_simple_list_ttf_item, null);
			holder.desciption = (TextView) convertView.findViewById(R.id.ttfdesciption);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.ttfcheckbox);
			holder.urlpath= (TextView) convertView.findViewById(R.id.urlpath);
			holder.button_down= (TextView) convertView.findViewById(R.id.down);
			// list and listData are the same object in the constructor and every shown setList
			// call. Imported rows show checked with the action disabled; importable rows take
			// their state from isSelete; other rows keep the layout default.
			if(list.get(position).getIsInstalled()==1){
				holder.button_down.setEnabled(false);
				holder.button_down.setFocusable(false);
				holder.checkbox.setChecked(true);
			}else{
				if(listData.get(position).getIsInstalled()==0&&listData.get(position).getIsNative()==1){
					holder.checkbox.setChecked(isSelete.get(position));
				}
				
			}
			convertView.setTag(holder);
			holder.urlpath.setText(listData.get(position).getParentsPath());
			holder.button_down.setText(listData.get(position).getSdName());
			holder.desciption.setText(listData.get(position).getTtfName());
			// The action text is getSdName. isDown 0 makes it a download button, a downloaded row
			// not yet imported copies its local file, and an imported row gets no listener.
			if(listData.get(position).getIsDown()==0){
				holder.button_down.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Ht_SystemUtil.isNetworkAvailable(context)){
							
							System.out.println(listData.get(position).getTtfName());
							String name = list.get(position).getTtfName();
							String url = list.get(position).getTtfUrl();
							pDialog.setMessage("正在下载中...");
							// The .TTF suffix is added so the handler's reflash can match the
							// name; mode 0 and the handler go to EditTypeZWordTool. Without a
							// network the tap does nothing.
							EditTypeZWordTool down = new EditTypeZWordTool(url, name+".TTF", pDialog,0,handler);
							down.execute();
						}
					}
				});
			}else{
				if(listData.get(position).getIsInstalled()==0){
					holder.button_down.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
								
							// Mode 2 copies only this row's path. The row is marked imported
							// straight away, without waiting for the copy.
							CopyTTF copy = new CopyTTF(until, pDialog,handler,listData.get(position).getUrlPath(),2);
							copy.execute();
						
							reflash(listData, listData.get(position).getTtfName());
							
						}

						
					});
			  }
				
			}
			
			return convertView;
		}
		public final class TTFHolder{
			public TextView desciption;
			public CheckBox checkbox;
			public ImageView iv;
			public TextView urlpath;
			private TextView button_down;
		}
	}

}
