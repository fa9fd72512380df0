/*
 * Lists the default car's repair records (intent extra "data" = "1") or maintenance records ("2")
 * in a pull-to-refresh list. getMaintainList posts "repairMaintainList" for the default car; it
 * runs at start, on pull-to-refresh and whenever the refresh broadcast arrives. uiSuccess flattens
 * the year-grouped response into ListAdapter's single list and tags the first entry of each year
 * so getView can show a year header. It then swaps between the list and the empty prompt. The same
 * data value picks the title, the empty-state text, the item type and the labels each row shows.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MaintainListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ServiceDetailActivity extends BaseActivtiy {

	private ListView listView;
	private PullListVeiwContainer pullListVeiwContainer;
	private ProgressBar progress;
	private LinearLayout server_ll;
	private RelativeLayout server_rel;
	private ImageButton server_btn;
	private TextView server_txt;
	/**
	 * Mode from the "data" extra: "1" means repair records and "2" means maintenance records. It
	 * is read by initView, the adapter and uiSuccess.
	 */
	private String data;
	/**
	 * Broadcast receiver kept in a field so registerReciver and onDestroy can unregister it.
	 */
	RereshData mRereshData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicedetail);
		data = getIntent().getStringExtra("data");
		// The receiver is registered before the first load. Each "com.tordalia.refresh.receiver"
		// broadcast reloads the list.
		registerReciver();
		getMaintainList();
		initView(data);
	}

	// 维修保养详情
	public void getMaintainList() {
		// Uses the application's default car; the request carries no page number, so every call
		// reloads the whole history.
		String carId = MyApplication.getDefaultCar().objId;
		netPost("repairMaintainList", PackagePostData.repairMaintainList(carId), MaintainListBean.class);
	}

	private ListAdapter adapter;

	public void initView(final String data) {
		// 1、 维修记录界面；2、维护保养记录界面；
		if ("1".equals(data)) {
			setTitles(getString(R.string.service_record));
		} else {
			setTitles(getString(R.string.maintenance_record));
		}
		progress = (ProgressBar) findViewById(R.id.progress);
		server_ll = (LinearLayout) findViewById(R.id.server_ll);
		server_rel = (RelativeLayout) findViewById(R.id.server_rel);
		server_btn = (ImageButton) findViewById(R.id.server_btn);
		// The add button opens AddServiceActivity with the same mode, so a new record is of the
		// list's own kind.
		server_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ServiceDetailActivity.this, AddServiceActivity.class);
				intent.putExtra("data", data);
				startActivity(intent);
			}
		});

		server_txt = (TextView) findViewById(R.id.server_txt);
		if ("1".equals(data)) {
			server_txt.setText(getString(R.string.there_is_no_maintenance_information_add_a_bar));
		} else {
			server_txt.setText(getString(R.string.add_maintenance_record));
		}

		pullListVeiwContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
		// The page number is ignored: a pull reloads the full list, and uiFinish ends the refresh
		// indicator.
		pullListVeiwContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int page) {
				getMaintainList();
			}
		});
		listView = pullListVeiwContainer.getListView();
		adapter = new ListAdapter(this);
		listView.setAdapter(adapter);
		// Hidden until uiSuccess has rows; until then the empty prompt in server_rel is what the
		// user sees.
		listView.setVisibility(View.GONE);

	}

	/**
	 * Holds either RepairInfo or MaintainInfo objects in a raw list, depending on the activity's
	 * mode; getView casts each item by that mode.
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList list = new ArrayList();
		/**
		 * Input format of record dates; formatDay and formatMonth render the day and the
		 * abbreviated month shown in each row's date badge.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		private SimpleDateFormat formatDay = TimeUtil.getEnFormat("dd");
		private SimpleDateFormat formatMonth = TimeUtil.getEnFormat("MMM");

		public ArrayList getData() {
			return list;
		}

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Splits a yyyy-MM-dd date into day and month strings: "2021-03-07" gives {"07", the
		 * abbreviated month from formatMonth}. On a parse failure both entries stay null, and
		 * getView shows "--" instead.
		 */
		private String[] convertFormatData(String data) {
			String datas[] = new String[2];
			try {
				Date date = format.parse(data);
				datas[0] = formatDay.format(date);
				datas[1] = formatMonth.format(date);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			return datas;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// Rows are recycled through the ViewHolder tag, so the findViewById lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.list_server_data_last, null);
				holder.server_name = (TextView) view.findViewById(R.id.server_name);
				holder.server_name_data = (TextView) view.findViewById(R.id.server_name_data);
				holder.server_content_name = (TextView) view.findViewById(R.id.server_content_name);
				holder.server_content_name_data = (TextView) view.findViewById(R.id.server_content_name_data);
				holder.server_substance_name = (TextView) view.findViewById(R.id.server_substance_name);
				holder.server_substance_name_data = (TextView) view.findViewById(R.id.server_substance_name_data);
				holder.server_date = (TextView) view.findViewById(R.id.server_date);
				holder.server_year = (TextView) view.findViewById(R.id.server_year);
				holder.time = (TextView) view.findViewById(R.id.time);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if ("1".equals(data)) {
				//维修记录
				MaintainListBean.RepairInfo repairInfo = (MaintainListBean.RepairInfo) list.get(position);
				if (repairInfo != null) {
					// Only the first record of each year group has its year set by uiSuccess, so
					// the year header appears once per group.
					if (!TextUtils.isEmpty(repairInfo.repairYear)) {
						holder.time.setText(repairInfo.repairYear);
						holder.time.setVisibility(View.VISIBLE);
					} else {

						holder.time.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(repairInfo.date)) {
						String dates[] = convertFormatData(repairInfo.date);
						holder.server_date.setText(dates[0] != null ? dates[0] : "--");
						holder.server_year.setText(dates[1] != null ? dates[1] : "--");
					} else {
						holder.server_date.setText("--");
						holder.server_year.setText("--");
					}

					holder.server_name.setText(getString(R.string.maintenance_project));
					holder.server_name_data.setText(repairInfo.itemName);
					holder.server_content_name.setText(getString(R.string.replace_parts));

					// An isReplace of "1" shows yes; any other value, including null, shows no.
					if ("1".equals(repairInfo.isReplace)) {
						holder.server_content_name_data.setText(getString(R.string.yes));
					} else {
						holder.server_content_name_data.setText(getString(R.string.no));
					}
					holder.server_substance_name.setText(getString(R.string.service_provider));
					holder.server_substance_name_data.setText(repairInfo.provide);
				}
			} else if ("2".equals(data)) {
			//	维护保养记录	
				MaintainListBean.MaintainInfo maintainInfo = (MaintainListBean.MaintainInfo) list.get(position);
				if (maintainInfo != null) {

					if (!TextUtils.isEmpty(maintainInfo.maintainYear)) {
						holder.time.setText(maintainInfo.maintainYear);
						holder.time.setVisibility(View.VISIBLE);
					} else {
						holder.time.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(maintainInfo.date)) {
						String dates[] = convertFormatData(maintainInfo.date);
						holder.server_date.setText(dates[0] != null ? dates[0] : "--");
						holder.server_year.setText(dates[1] != null ? dates[1] : "--");
					} else {
						holder.server_date.setText("--");
						holder.server_year.setText("--");
					}

					holder.server_name.setText(getString(R.string.maintenance_program));
					holder.server_name_data.setText(maintainInfo.itemName);
					holder.server_content_name.setText(getString(R.string.maintenance_mileage));
					holder.server_content_name_data.setText(maintainInfo.maintainMile);
					holder.server_substance_name.setText(getString(R.string.service_provider));
					holder.server_substance_name_data.setText(maintainInfo.provide);
				}
			}
			return view;
		}

	}

	/**
	 * Cached views of one list_server_data_last row; the three label/value pairs are relabelled
	 * per mode in getView.
	 */
	class ViewHolder {
		TextView time, server_name, server_name_data, server_content_name, server_content_name_data;
		TextView server_substance_name, server_substance_name_data, server_date, server_year;
	}

	/**
	 * A receiver left from an earlier call is unregistered before registering again, so the same
	 * receiver is never registered twice.
	 */
	private void registerReciver() {
		if (mRereshData == null) {
			mRereshData = new RereshData();
		} else {
			unregisterReceiver(mRereshData);
		}
		IntentFilter filter = new IntentFilter("com.tordalia.refresh.receiver");
		registerReceiver(mRereshData, filter);
	}

	private class RereshData extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getMaintainList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Responses are matched by request name; only "repairMaintainList" updates the list.
		if ("repairMaintainList".equals(netMessage.threadName)) {
			// The spinner is hidden on the first successful response and stays hidden for later
			// reloads.
			progress.setVisibility(View.GONE);
			MaintainListBean responsebean = (MaintainListBean) netMessage.responsebean;
			if(responsebean.detail != null){
				// The group list for the current mode must be non-empty. Otherwise, or for any
				// other mode value, the else branch clears the rows and shows the empty prompt.
				if ("1".equals(data) && responsebean.detail.repairList.size() > 0) {
					if(adapter.getData() != null){
						adapter.getData().clear();
					}
					ArrayList<MaintainListBean.Repair> repairList = responsebean.detail.repairList;
					// Flattens the groups into one row list and copies each group's year onto its
					// first entry only: groups 2019 {a, b} and 2020 {c} give rows a(2019), b,
					// c(2020).
					for (int i = 0; i < repairList.size(); i++) {
						MaintainListBean.Repair repair = repairList.get(i);
						ArrayList<MaintainListBean.RepairInfo> repairListInfo = repair.repairListInfo;
						for (int j = 0; j < repairListInfo.size(); j++) {
							MaintainListBean.RepairInfo repairInfo = repairListInfo.get(j);
							if (j == 0) {
								repairInfo.repairYear = repair.repairYear;
							}
							adapter.getData().add(repairInfo);
						}
					}
					adapter.notifyDataSetChanged();
					// With rows present, the list replaces the empty prompt.
					server_rel.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else if ("2".equals(data) && responsebean.detail.maintainList.size() > 0) {
					if(adapter.getData() != null){
						adapter.getData().clear();
					}
					ArrayList<MaintainListBean.Maintain> maintainList = responsebean.detail.maintainList;
					// Same flattening for maintenance groups, using maintainYear.
					for (int i = 0; i < maintainList.size(); i++) {
						MaintainListBean.Maintain maintain = maintainList.get(i);
						ArrayList<MaintainListBean.MaintainInfo> maintainListInfos = maintain.maintainListInfo;
						for (int j = 0; j < maintainListInfos.size(); j++) {
							MaintainListBean.MaintainInfo maintainInfo = maintainListInfos.get(j);
							if (j == 0) {
								maintainInfo.maintainYear = maintain.maintainYear;
							}
							adapter.getData().add(maintainInfo);
						}
					}
					adapter.notifyDataSetChanged();
					server_rel.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					server_rel.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so broadcasts no longer reach this
		// activity after it is destroyed.
		if(mRereshData != null){
			unregisterReceiver(mRereshData);
		}
	}
	@Override
	public void uiFinish(OFNetMessage netMessage) {
		// Ends the pull-to-refresh animation when a request finishes, then lets the base class
		// finish its handling.
		pullListVeiwContainer.onRefreshComplete();
		super.uiFinish(netMessage);
	}
}
