/*
 * Shows a list of vehicle exam items in a ListView, or a "no code detected" message when no list
 * was handed over. onCreate picks the list source, sets the title from the "title" extra and hides
 * the action bar's car control. It then attaches DetailAdapter, which reads the same list field.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

/**
 * Lists the exam items passed in the "title" and "list" extras; without a "list" extra, those
 * handed over through MyApplication's transfer store under "list".
 */
public class VehicleExamDetailActivity extends BaseActivtiy{
	/**
	 * Stays null when neither source provides a list; the adapter is only created when it is not
	 * null, so getCount can call size on it.
	 */
	ArrayList<VehicleExamBean.VehicleExam> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicleexamdetaillist);
		Intent intent = getIntent();
		setTitles(intent.getStringExtra("title"));
		mActionBar.hideCar();
		// The intent extra takes precedence, even if the transfer store also holds a "list" entry.
		list=(ArrayList<VehicleExamBean.VehicleExam>) (intent.hasExtra("list") ? intent.getSerializableExtra("list") : MyApplication.getFromTransfer("list"));
		TextView no_data = (TextView) findViewById(R.id.no_data);
		ListView listView = (ListView) findViewById(R.id.listview);
		if(list==null){
			no_data.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			no_data.setText(R.string.no_code_was_detected);//无违章代码
			return;
		}else {
			no_data.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			DetailAdapter adapter=new DetailAdapter();
			listView.setAdapter(adapter);
		}
	}

	class DetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VehicleExamBean.VehicleExam bean = list.get(position);
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is passed in, and the
			// ViewHolder stored as its tag saves repeated findViewById lookups.
			if (convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitem, null);
				holder=new ViewHolder();
				holder.title=(TextView)convertView.findViewById(R.id.title);
				holder.desc=(TextView)convertView.findViewById(R.id.desc);
				holder.detail=(TextView)convertView.findViewById(R.id.detail);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			// Visibility is set in both branches because a recycled row may still carry the state
			// of an earlier item; an item with an empty paramValue shows only its penalty
			// description.
			if (!CheckUtil.isStringEmpty(bean.paramValue)) {
				holder.title.setVisibility(View.VISIBLE);
				holder.detail.setVisibility(View.VISIBLE);
				holder.title.setText(bean.paramValue);
				String str=String.format(getString(R.string.background_knowledge), bean.detail);
				holder.detail.setText(bean.detail);
			}else {
				holder.title.setVisibility(View.GONE);
				holder.detail.setVisibility(View.GONE);
			}
			holder.desc.setText(bean.penaltyDesc);
			
			return convertView;
		}
		private class ViewHolder {
			public TextView title,desc,detail;
		}
	}
}
