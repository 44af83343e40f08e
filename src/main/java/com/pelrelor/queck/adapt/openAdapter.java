/*
 * Lists either file names from a List or entries from a String array, as rows of an icon and text,
 * choosing the source by i: 0 means the list and any other value means the array. Rows are
 * recycled through a HolderX kept in the view tag.
 */
package com.pelrelor.queck.adapt;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelor.queck.cn.R;

import java.util.List;

public class openAdapter extends BaseAdapter{
	
	private Activity context;
	private List<String>  listFile = null;
	private String[] list  = null;
	private int i ;
	

	//适配器
	public openAdapter(Activity context, List<String>  saveFileList, int i) {
		super();
		this.context = context;
		this.listFile = saveFileList;
		this.i=i;
	}
	//适配器
	public openAdapter(Activity context, String[] t1, int i) {
		super();
		this.context = context;
		this.list = t1;
		this.i=i;
	}
	
	

	@Override
	public int getCount() {
		// i has to agree with the constructor used, since each constructor fills only one source
		// and leaves the other null.
		return i == 0 ? listFile.size():list.length;
	}

	@Override
	public Object getItem(int position) {
		return i == 0 ?listFile.get(position):list[position];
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
		HolderX holder=null;
		
		if(convertView == null){
			holder =  new HolderX();
			convertView = inflat.inflate(R.layout.item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.desciption = (TextView) convertView.findViewById(R.id.desciptionX);
			convertView.setTag(holder);
		}else
			holder=(HolderX) convertView.getTag();
		if(i ==0){
			// File rows get black text and the type icon, while array rows get the size icon and
			// keep the layout's text color.
			holder.desciption.setTextColor(Color.BLACK);
			holder.iv.setImageResource(R.drawable.type);
			holder.desciption.setText(listFile.get(position));
		}else{
			holder.iv.setImageResource(R.drawable.size);
			holder.desciption.setText(list[position]+"");
		}
		
		return convertView;
	}
	public final class HolderX{
		public ImageView iv;
		public TextView desciption;
	}

}
