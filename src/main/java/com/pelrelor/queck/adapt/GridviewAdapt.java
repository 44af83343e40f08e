/*
 * Shows Ht_WriteModle entries in a grid or list layout, chosen by modle, with one checkbox per
 * row. Checked states live in the static isSelect map, keyed by position; isNotSelete or allSelete
 * rebuilds the whole map. getView inflates a new row on every call. It turns bracketed number
 * tokens in the body into emoticon images through strToSmiley, which looks each token up in
 * FaceTool.facelist.
 */
package com.pelrelor.queck.adapt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelor.queck.cn.R;
import com.pelrelor.queck.modle.Ht_WriteModle;
import com.pelrelor.queck.tool.FaceTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 最新书写信息适配器
 */
public class GridviewAdapt extends BaseAdapter{
	private List<Ht_WriteModle> list = null;
	private LayoutInflater inflat = null;
	private Context context = null; 
	int index = 0;
	private int flag; //为 1 时隐藏复选框
	private int modle = 0; //0 为网格模式 1 列表模式  
	/**
	 * Because the map is static, a new adapter or either reset method replaces the states that
	 * every instance sees. getView unboxes the entry for each position, so the map needs a key for
	 * every row.
	 */
	public static  Map<Integer, Boolean> isSelect; 
	
	//适配器
	public GridviewAdapt(Context context,List<Ht_WriteModle> listmodle,int flag,int modle) {
		super();
		this.context = context;
		this.list = listmodle;
		inflat = LayoutInflater.from(context);
		isNotSelete(); //设置布局默认是没有选中的
		this.flag = flag;
		this.modle = modle;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	
	public int getModle() {
		return modle;
	}

	public void setModle(int modle) {
		this.modle = modle;
	}

	//设置所有item  为isSelect = false
	public void isNotSelete(){
		isSelect = new HashMap<Integer, Boolean>(); 
		for (int i = 0; i < list.size(); i++) {  
			isSelect.put(i, false);  
	   }
	}
	//设置所有item   为isSelect = true
	public void allSelete(){
		isSelect = new HashMap<Integer, Boolean>(); 
		for (int i = 0; i < list.size(); i++) {  
			isSelect.put(i, true);  
	   }
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void reflash(){
		notifyDataSetChanged();
	}
	/**
	 * This leaves isSelect unchanged, so after a longer list is set, one of the reset methods has
	 * to run before the new rows are drawn.
	 */
	public void setList(List<Ht_WriteModle> list) {
		this.list = list;
	};
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyOrderView myView = new MyOrderView();
		
		// convertView is never reused. Each call inflates a new row, from the grid layout when
		// modle is 0 and from the list layout for any other value.
		if(modle == 0){
			convertView = inflat.inflate(R.layout.ht_gridview_item, null);
		}else{
			convertView = inflat.inflate(R.layout.listview_item, null);
		}
		myView.body = (TextView) convertView.findViewById(R.id.body);
		myView.time = (TextView) convertView.findViewById(R.id.time);
		myView.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		myView.typename = (TextView) convertView.findViewById(R.id.typename);
		myView.body.setText(strToSmiley(list.get(position).getBODY()));
		myView.body.setTextColor(list.get(position).getTYPECOLOR());
		myView.time.setText(list.get(position).getTIME());
		myView.typename.setText(list.get(position).getTypeName());
		// INVISIBLE keeps the checkbox's space in the row, so the text does not shift when the
		// boxes are hidden.
		if(flag == 1){
			myView.checkbox.setVisibility(View.INVISIBLE);
		}
		convertView.setTag(myView);
		
		if(myView.checkbox!=null)
			myView.checkbox.setChecked(isSelect.get(position));
		
		return convertView;
	}
	//字符串对象转表情
	public  CharSequence strToSmiley(CharSequence str) {
		SpannableStringBuilder wordToSpan = new SpannableStringBuilder(str);
		// 正则字符串
		Pattern mPattern = Pattern.compile("(\\[[0-9]{1,3}\\])");
		Matcher matcher = mPattern.matcher(str);
		int resId = 0;
		while (matcher.find()) {
			resId = 0;
			// Every map is scanned and the last one holding the token wins. If none holds it,
			// the token stays text.
			for (int i = 0; i < FaceTool.facelist.size(); i++) {

				// Concatenating with an empty string turns a missing key into the text "null",
				// which the next check skips; any other value is parsed as an int resource id.
				String id = "" + FaceTool.facelist.get(i).get(matcher.group());
				if (!id.equalsIgnoreCase("null")) {
					resId = Integer.parseInt(id);
				}

			}
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, 25, 25);

			ImageSpan span = new ImageSpan(drawable,
					ImageSpan.ALIGN_BOTTOM);
			wordToSpan.setSpan(span, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return wordToSpan;
	}
	
	public class MyOrderView {
		public TextView body = null ,time = null,typename =null;
		public CheckBox checkbox = null;
		public ImageView del_image;
	}

}
