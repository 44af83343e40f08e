/*
 * Lists font files (TtfInfo) with a checkbox, a name, a parent path and a delete button in each
 * row. Checked states are kept in isSelete by position. ischeck or isAllcheck has to build that
 * map before the first getView, because getView unboxes an entry for each row. Pressing a row's
 * button calls delete, which removes the file through TTFIoUtil, drops the row, moves the later
 * flags up and redraws the list.
 */
package com.pelrelor.queck.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.TtfInfo;
import com.pelrelor.queck.tool.TTFIoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字体适配器
 */
public class TTFAdapt extends BaseAdapter{
	private List<TtfInfo> list = null;
	public  Map<Integer, Boolean> isSelete; 
	private Context context = null;
	private int flag ;
	private TTFIoUtil until;
	public TTFAdapt(Context context,List<TtfInfo> ttflist ,int flag,TTFIoUtil untile){
		this.context = context;
		this.list = ttflist;
		this.flag = flag;
		this.until = untile;
	}
	
	public  void setList(List<TtfInfo> list){
		this.list = list;
	}
	//设置所有item  为isSelete = false
		public void ischeck(){
			isSelete = new HashMap<Integer, Boolean>(); 
			for (int i = 0; i < list.size(); i++) {  
				isSelete.put(i, false);  
		   }
		}
		//设置所有item   为isSelete = true
		public void isAllcheck(){
			isSelete = new HashMap<Integer, Boolean>(); 
			for (int i = 0; i < list.size(); i++) {  
				isSelete.put(i, true);  
		   }
		}
	@Override
	public int getCount() {
		 
		return list.size();
	}
	
	public void	Reflash(){
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflat = LayoutInflater.from(context);
		
		TTFHolder holder = new TTFHolder();
		
		// Each call inflates a new row, so the click listener set below carries the position this
		// row was built for.
		convertView = inflat.inflate(R.layout.ht_simple_list_ttf_item, null);
		holder.desciption = (TextView) convertView.findViewById(R.id.ttfdesciption);
		holder.checkbox =  (CheckBox) convertView.findViewById(R.id.ttfcheckbox);
		holder.urlpath = (TextView) convertView.findViewById(R.id.urlpath);
		holder.button_down = (TextView) convertView.findViewById(R.id.down);
		
		convertView.setTag(holder);
		
		holder.checkbox.setChecked(isSelete.get(position));	
		holder.button_down.setText("删除");
		holder.desciption.setText(list.get(position).getTtfName());
		holder.urlpath.setText(list.get(position).getParentsPath());
		holder.button_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     delete(position);
			}
		});
		return convertView;
	}
	/**
	 * The file is deleted on disk before the list changes, because its path is read from the entry
	 * at index.
	 */
	void delete(int index){
	  until.deleteFile(list.get(index).getUrlPath(), 1);
	  list.remove(list.remove(index));
	  // The checked flags of the rows below move up with them.
	  for (int i = index; i < list.size(); i++) {
		  isSelete.put(i, isSelete.get(i + 1));
	  }
	  // Drops the key past the new last row, which is left over once the flags have moved up.
	  isSelete.remove(list.size());
	  Reflash();
	}
	
	public final class TTFHolder{
		public TextView desciption,urlpath;
		public CheckBox checkbox ;
		private TextView button_down; 
	}
	
}
