package com.pelrelor.queck.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrelor.queck.tool.FaceTool;

/**
 * 表情适配器: each item shows a face; its id is the face's drawable and its tag the token "[n]".
 */
public class GridViewFaceAdapter extends BaseAdapter {
	private Context context;

	public GridViewFaceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FaceTool.faces.length;
	}

	@Override
	public Object getItem(int position) {
		return FaceTool.faces[position];
	}

	@Override
	public long getItemId(int position) {
		return FaceTool.faces[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(context);
		iv.setImageResource(FaceTool.faces[position]);
		iv.setTag("[" + position + "]");
		return iv;
	}
}
