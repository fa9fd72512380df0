/*
 * Posts a peccquery request for one vehicle, using the brand, VIN, engine number and city from the
 * intent, and lists the returned items. After each successful query the search is recorded through
 * savePeccOperRecord, and any points task in the response is shown as a toast and announced on
 * EventBus. Each row's map button posts getPosition for that row's address. Success or error of
 * that request both open PeccPositionMapActivity: with the returned coordinates, or with "0"
 * coordinates when the lookup fails. The where field carries the tapped address from the click
 * over to that response.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PeccQueryBean;
import com.tordalia.app.bean.PositionBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PeccResultsActivity extends BaseActivtiy {
	private String mBrandId;
	private ListView mResultList;
	private ListAdapter mAdapter;
	/**
	 * Holds the address of the last tapped map button. A tap made before an earlier response
	 * arrives overwrites it, so that response is shown with the newer address.
	 */
	private String where;
	private String mEngineNo;
	private String mVinNo;
	private String mCityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pecc_results);
		Intent intent = getIntent();
		mBrandId = intent.getStringExtra("brandId");
		mEngineNo = intent.getStringExtra("engineNo");
		mVinNo = intent.getStringExtra("vinNo");
		mCityId = intent.getStringExtra("city");
		setTitles(mBrandId);
		mResultList = (ListView) findViewById(R.id.pecc_list);
		mAdapter = new ListAdapter(this);
		mResultList.setAdapter(mAdapter);
		doQuery();
	}

	private void doQuery() {
		netPost("peccquery", PackagePostData.vehiclePeccQueryFor4S(mCityId,
				mBrandId, mVinNo, mEngineNo), PeccQueryBean.class);
	}

	private void savePeccOperRecord(String brandId, String vinNo,
			String engineNo, String mCityId) {
		// Any save request still running is cancelled first, so only the latest record request is
		// in flight.
		cancelNet("savePeccOperRecord");
		String userId = MyApplication.getPref().userId;
		Object currentCar = MyApplication.getDefaultCar();
		String devId;
		// When no default car is set, the device id is sent as an empty string.
		if (currentCar == null) {
			devId = "";
		} else {
			devId = MyApplication.getDefaultCar().objId;
		}
		String postData = PackagePostData.savePeccOperRecord(userId, devId,
				brandId, vinNo, engineNo, mCityId);
		// No bean class is given. Errors of this request are ignored in uiError.
		netPost("savePeccOperRecord", postData, null);
	}

	@Override
	public void uiSuccess(final OFNetMessage msg) {
		if (msg.threadName.equals("getPosition")) {
			PositionBean responsebean = (PositionBean) msg.responsebean;
			// A position response without detail only shows a toast; the map screen is not opened.
			if (null == responsebean.detail) {
				Toast.makeText(PeccResultsActivity.this,
						R.string.peccresultsactivity_msg, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String where2 = responsebean.detail.longitude;
			String where3 = responsebean.detail.latitude;
			Intent intent1 = new Intent(PeccResultsActivity.this,
					PeccPositionMapActivity.class);
			intent1.putExtra("mBrandId", mBrandId);
			intent1.putExtra("where", where);
			intent1.putExtra("longitude", where2);
			intent1.putExtra("latitude", where3);
			startActivity(intent1);
		} else if (msg.threadName.equals("peccquery")) {
			PeccQueryBean responsebean = (PeccQueryBean) msg.responsebean;
			// Cleared before filling, so a repeated query replaces the rows instead of adding to
			// them.
			mAdapter.clear();
			// With an empty data list, one row is shown holding the server's resultNote and the
			// current time. Its other fields are empty, so getView hides them.
			if (responsebean.detail.dataList.isEmpty()) {
				PeccQueryBean.PeccQueryItem item = new PeccQueryBean.PeccQueryItem();
				item.detail = responsebean.resultNote;
				item.date = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
				mAdapter.getDatas().add(item);

			} else {
				mAdapter.getDatas().addAll(responsebean.detail.dataList);
			}
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();
			// The query is recorded only after a successful response; a failed query is not saved.
			savePeccOperRecord(mBrandId, mVinNo, mEngineNo, mCityId);
			if(responsebean.pointsTask!=null)
			{
			    Utils.showTaskToast(this, responsebean.pointsTask.name, responsebean.pointsTask.points+"");
			    EventBus.getDefault().post(new UpTaskpointsEvent());
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if (msg.threadName.equals("savePeccOperRecord")) {
			return;
		} else if (msg.threadName.equals("peccquery")) {
			// On a query error, the list is likewise replaced by a single row holding the error's
			// resultNote and the current time.
			PeccQueryBean responsebean = (PeccQueryBean) msg.responsebean;
			mAdapter.clear();
			PeccQueryBean.PeccQueryItem item = new PeccQueryBean.PeccQueryItem();
			item.detail = responsebean.resultNote;
			item.date = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
			mAdapter.getDatas().add(item);
			mAdapter.notifyDataSetChanged();
		} else if (msg.threadName.equals("getPosition")) {
			PositionBean responsebean = (PositionBean) msg.responsebean;
			Intent intent1 = new Intent(PeccResultsActivity.this,
					PeccPositionMapActivity.class);
			intent1.putExtra("mBrandId", mBrandId);
			intent1.putExtra("where", where);
			// The "0" values make PeccPositionMapActivity centre on the user's own position.
			intent1.putExtra("longitude", "0");
			intent1.putExtra("latitude", "0");
			startActivity(intent1);
			showToast(responsebean.resultNote);
		}
	}

	/**
	 * Caches the row's views in the row's tag, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView txt_time;
		TextView txt_wsh;
		TextView txt_money;
		TextView txt_point;
		TextView txt_where;
		TextView txt_why;
		Button btn_map;

	}

	private class ListAdapter extends BaseAdapter {
		private ArrayList<PeccQueryBean.PeccQueryItem> datas = new ArrayList<PeccQueryBean.PeccQueryItem>();
		private Context context;

		public ListAdapter(Context context) {
			super();
			this.context = context;
		}

		public void clear() {
			datas.clear();
		}

		public ArrayList<PeccQueryBean.PeccQueryItem> getDatas() {
			return datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public PeccQueryBean.PeccQueryItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a newly inflated row gets a new holder; a recycled convertView reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pecc_item, null);
				holder = new ViewHolder();
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.peccTime);
				holder.txt_wsh = (TextView) convertView
						.findViewById(R.id.peccWsh);
				holder.txt_money = (TextView) convertView
						.findViewById(R.id.peccmoney);

				holder.txt_point = (TextView) convertView
						.findViewById(R.id.peccpoint);
				holder.txt_where = (TextView) convertView
						.findViewById(R.id.peccPlace);
				holder.txt_why = (TextView) convertView
						.findViewById(R.id.peccAction);
				holder.btn_map = (Button) convertView
						.findViewById(R.id.peccMap);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PeccQueryBean.PeccQueryItem item = getItem(position);
			holder.txt_time.setText(item.date);
			// The number, money and point lines are hidden when their value is empty and formatted
			// through string resources otherwise. A recycled row is therefore made visible again
			// before its text is set.
			if (TextUtils.isEmpty(item.num)) {
				holder.txt_wsh.setVisibility(View.GONE);
			} else {
				holder.txt_wsh.setVisibility(View.VISIBLE);
				holder.txt_wsh.setText(getString(R.string.pecc_wsh, item.num));
			}

			if (TextUtils.isEmpty(item.money)) {
				holder.txt_money.setVisibility(View.GONE);
			} else {
				holder.txt_money.setVisibility(View.VISIBLE);
				holder.txt_money.setText(getString(R.string.pecc_money,
						item.money));
			}

			if (TextUtils.isEmpty(item.point)) {
				holder.txt_point.setVisibility(View.GONE);
			} else {
				holder.txt_point.setVisibility(View.VISIBLE);
				holder.txt_point.setText(getString(R.string.pecc_point,
						item.point));
			}
			setTextValue(holder.txt_where, item.address);
			setTextValue(holder.txt_why, item.detail);
			holder.btn_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					where = item.address;
					netPost("getPosition", PackagePostData.getPosition(item.address), PositionBean.class);
				}
			});

			return convertView;
		}

		/**
		 * Hides the view for null or empty text and shows it again otherwise, so recycled rows
		 * never keep an old value.
		 */
		public void setTextValue(TextView tv, String string) {
			if (TextUtils.isEmpty(string)) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(string);
			}
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows cannot be selected as list items; the map button inside each row still takes
			// its own clicks.
			return false;
		}
	}

}
