/*
 * Backs two-column table rows of left and right text with a list that callers fill through
 * getData. setItemRightText edits only the right text of an existing row, and the change shows
 * once the caller calls notifyDataSetChanged. Every row is disabled, so the list only displays
 * data.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class TableCellAdapter extends BaseAdapter {

	private ArrayList<TableInfo> data=new ArrayList<TableInfo>();
	private LayoutInflater inflater;
	
	public TableCellAdapter(Context context) {
		inflater=LayoutInflater.from(context);
	}
	
	public ArrayList<TableInfo> getData(){
		return data;
	}
	
	public void setItemRightText(int paramInt,String rightstring){
		// Out-of-range positions, including any position on an empty list, are ignored instead of
		// throwing.
		if(paramInt<0 || paramInt>=this.getCount())
			return;
		TableInfo table=getItem(paramInt);
		table.right=rightstring;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TableInfo getItem(int paramInt) {
		return data.get(paramInt);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder viewholder;
		if(paramView==null){
			paramView=inflater.inflate(R.layout.table_cell_two_item, null);
			viewholder=new ViewHolder();
			viewholder.lefttxt=(TextView) paramView.findViewById(R.id.cell_left_text);
			viewholder.righttxt=(TextView) paramView.findViewById(R.id.cell_right_text);
			paramView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) paramView.getTag();
		}
		TableInfo table=getItem(paramInt);
		viewholder.lefttxt.setText(table.lefts);
		viewholder.righttxt.setText(table.right);
		return paramView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position stops rows from being clicked or highlighted.
		return false;
	}
	
	/**
	 * A non-static inner class, so instances are created through an adapter instance. Both fields
	 * start as empty strings, so unset cells show nothing.
	 */
	public class TableInfo{
		public String lefts="";
		public String right="";
	}
	
	private class ViewHolder{
		TextView lefttxt;
		TextView righttxt;
	}
}
