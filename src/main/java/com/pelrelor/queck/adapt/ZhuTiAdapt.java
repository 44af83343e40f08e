/*
 * Shows rows of an icon and a caption from one of three sources, picked by the mode number i. When
 * i is 0 it uses the list array with per-row icons, when i is 3 it uses the str array with one
 * fixed icon, and otherwise it uses the listx list. Each constructor fills only the source its
 * arguments match, so i has to agree with the constructor used. Rows are recycled through a Holder
 * stored as the view tag.
 */
package com.pelrelor.queck.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelor.queck.cn.R;

import java.util.List;

public class ZhuTiAdapt extends BaseAdapter{
	private Activity context;
	private List<String>  listx = null;
	private String[] list  = null;
	private String[] str = null;
	private int[] iv = null;
	private int i ;
	

	//适配器
	public ZhuTiAdapt(Activity context, List<String>  list, int i) {
		super();
		this.i=i;
		this.context = context;
		this.listx = list;
	
	}
	//适配器
	public ZhuTiAdapt(Activity context, List<String>  list,int[] iv, int i) {
		super();
		this.i=i;
		this.iv= iv;
		this.context = context;
		this.listx = list;
	
	}
		
	public ZhuTiAdapt(Activity context, String[] seven, int i) {
		super();
		this.i=i;
		this.context = context;
		this.str = seven;
	
	}
	//适配器
	public ZhuTiAdapt(Activity context, String[] list,int[] iv, int i) {
		super();
		this.i=i;
		this.context = context;
		this.iv= iv;
		this.list = list;
	
	}
	
	

	@Override
	public int getCount() {
		// Uses the same three-way choice on i as getItem and getView, so the count matches the
		// source the rows are drawn from.
		return (i == 0 ? list.length:(i == 3 ? str.length:listx.size()));
	}

	@Override
	public Object getItem(int position) {
		return (i == 0 ?list[position]:(i == 3 ? str[position]:listx.get(position)));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void reflash(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflat = LayoutInflater.from(context);
		Holder holder=null;
		
		// A new view is inflated only when none is offered for reuse. A reused view brings its
		// Holder through the tag, so findViewById runs once for each row view.
		if(convertView == null){
			holder =  new Holder();
			convertView = inflat.inflate(R.layout.zhuti_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.imageview);
			holder.desciption = (TextView) convertView.findViewById(R.id.desciption);
			convertView.setTag(holder);
		}else
			holder=(Holder) convertView.getTag();
		// For i other than 3, iv must hold at least as many entries as the chosen source, or be
		// absent for listx.
		if(i ==0){
			holder.iv.setImageResource(iv[position]);
			holder.desciption.setText(list[position]);
		}else if(i ==3){
			holder.iv.setImageResource(R.drawable.size);
			holder.desciption.setText(str[position]);
		}else{
			if(iv != null)
				holder.iv.setImageResource(iv[position]);
			holder.desciption.setText(listx.get(position));
		}
		
		return convertView;
	}
	public final class Holder{
		public ImageView iv;
		public TextView desciption;
	}
}
