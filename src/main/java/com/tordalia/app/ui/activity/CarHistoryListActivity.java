/*
 * Shows a car's trips for one day: fuel and mileage totals in a header and one list row per trip
 * segment, with previous, next and date-picker controls that stop at today. The car comes from the
 * transfer store under CAR_INTENT, or when none is there, the default car, which the action bar
 * may then switch through actionCarItem. Each day change goes through setEnDateText and trackList,
 * which posts "TrackSegmentListWithTime"; that request's success fills the list and posts
 * "roadlenTrackSegmentParkEventPhotos" for the segment ids, and its reply is merged into the rows
 * by position. Tapping a row or the header posts "segTrackPressData" and opens the map screen with
 * the returned JSON. Replies come back through uiSuccess, uiError and uiFailure, told apart by
 * thread name.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RoadHistoryAdapter;
import com.tordalia.app.bean.GrantedVehicleListBean;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.bean.RoadlenTrackSegmentParkEventPhotos;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 行车历史
 */
public class CarHistoryListActivity extends BaseActivtiy implements View.OnClickListener, IActionBarCarItem {
	ImageView im_caricon, imgNext;
	TextView txt_lpno, txt_oilcount, txt_roadmile, txt_avgoil, txt_referenceoil, txt_curDay;
	View btn_curDay, btn_nextDay, btn_preDay;
	LinearLayout llNextMonth, ll_alldaytrack, ll_headview;

	ListView mListview;// 天
	RoadHistoryAdapter mAdapter;
	MyFootView mFootView;
	public static final String CAR_INTENT = "car_intent";

	OFDatePicker mStarttimePicker, mEndtimePicker, mCurDatePicker;
	CarInfo curCarInfo;
	public static final String STARTTIME = "00:00";
	public static final String ENDTIME = "23:59";
	public static final String TIME_START_MIN = " 00:00:00";
	public static final String TIME_END_MIN = " 23:59:59";
	private String mEndTime;
	private String mStartTime;
	boolean markJumpActivity = false;// 是否从ChatActivity跳转过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String PActivity = getIntent().getStringExtra("ChatActivity");
		if(null!= PActivity && "ChatActivity".equals(PActivity)) {
			markJumpActivity = true;
		}
		setContentView(R.layout.roadhistorylist);
		// A car handed over by another screen is copied into a new CarInfo and gets showCar(null);
		// only when there is none does the action bar receive this activity as its
		// IActionBarCarItem.
		GrantedVehicleListBean.GrantedVehicle carInfo = (GrantedVehicleListBean.GrantedVehicle) MyApplication.getFromTransfer(CAR_INTENT);
		if (carInfo == null) {
			curCarInfo = MyApplication.getDefaultCar();
			mActionBar.showCar(this);
		} else {
			curCarInfo = new CarInfo();
			curCarInfo.objId = carInfo.objId;
			curCarInfo.lpno = carInfo.lpno;
			curCarInfo.picture = carInfo.picture;
			curCarInfo.idName = carInfo.idName;
			mActionBar.showCar(null);
		}
		setTitles(R.string.carhistory);
		im_caricon = findViewById(R.id.img_caricon);
		txt_lpno = findViewById(R.id.car_lpno);
		txt_oilcount = findViewById(R.id.txt_oilcount);
		txt_roadmile = findViewById(R.id.txt_roadmile);
		txt_avgoil = findViewById(R.id.txt_avgoil);
		txt_referenceoil = findViewById(R.id.txt_referenceoil);
		ll_alldaytrack = findViewById(R.id.ll_alldaytrack);
		ll_headview = findViewById(R.id.ll_headview);
		mListview = findViewById(R.id.listview);
		btn_preDay = findViewById(R.id.preMonth);
		btn_nextDay = findViewById(R.id.nextMonth);
		imgNext = findViewById(R.id.img_next);
		// Same view id as btn_nextDay, so enabling or disabling it in setEnDateText also enables
		// or disables the next-day button.
		llNextMonth = findViewById(R.id.nextMonth);
		btn_curDay = findViewById(R.id.curMonth);
		txt_curDay = findViewById(R.id.date);
		btn_preDay.setOnClickListener(this);
		btn_nextDay.setOnClickListener(this);
		btn_curDay.setOnClickListener(this);

		mAdapter = new RoadHistoryAdapter(this);
		mFootView = new MyFootView(this);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RoadSegItem item = mAdapter.getItem(position);
				getSegTrackData(item.recUid,curCarInfo.objId, item.startTime, item.endTime);
			}
		});

		ll_headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is true after the day's segment list loads and false after a list
				// error. The header's "dd MMM yyyy" text is parsed back to yyyy-MM-dd, and "
				// 00:00:00" and " 23:59:59" are appended so the whole day is requested under the
				// group id "oneseg".
				if (trackSegmentListFlag) {
					String startTime, endTime, temp;
					try {
						String formatStr = txt_curDay.getText().toString();
						temp = formater.format(enFormater.parse(formatStr));
						startTime = temp + TIME_START_MIN;
						endTime = temp + TIME_END_MIN;
						getSegTrackData("oneseg", curCarInfo.objId, startTime, endTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(CarHistoryListActivity.this, R.string.novehicletrack, Toast.LENGTH_LONG).show();
				}

			}
		});

		mStarttimePicker = new OFDatePicker(this, 2);
		mEndtimePicker = new OFDatePicker(this, 2);
		// Year range for the day picker runs from 2010 to the current year, read once when the
		// screen is created.
		mCurDatePicker = new OFDatePicker(this, 0);
		mCurDatePicker.setStartYear(2010);
		mCurDatePicker.setEndYear(Calendar.getInstance().get(Calendar.YEAR));
		String curDay = TimeUtil.getNowTime("yyyy-MM-dd");
		setEnDateText(curDay);
		// The first load is always today, from midnight to 23:59:59.
		trackList(curDay + TIME_START_MIN, curDay + TIME_END_MIN);// 默认当天

		if (curCarInfo != null)
		{
			// The image address is vehicle_picUrl with the car's picture name appended directly.
			ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + curCarInfo.picture, im_caricon, options);
			txt_lpno.setText(curCarInfo.getLpnoName());

		}
	}

	// 转为英文日期
	private void setEnDateText(String strDate) {
		try {
			String enDateStr = enFormater.format(formater.parse(strDate));
			txt_curDay.setText(enDateStr);
			try {
				String curDay = TimeUtil.getNowTime("yyyy-MM-dd");
				if (formater.parse(strDate).getTime() >= formater.parse(curDay).getTime()) {
					imgNext.setImageResource(R.drawable.icon_arrowright_d);
					llNextMonth.setBackground(null);
					llNextMonth.setEnabled(false);
				} else {
					llNextMonth.setEnabled(true);
					imgNext.setImageResource(R.drawable.icon_arrowright);
					llNextMonth.setBackgroundResource(com.tordalia.oxygen.R.drawable.tranbutton);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Instance field initializers run during construction, before onCreate, so both formatters are
	 * ready even though they are declared after it.
	 */
	SimpleDateFormat enFormater = TimeUtil.getEnFormat("dd MMM yyyy");
	SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

	boolean trackSegmentListFlag;// 是否有行车

	private void trackList(String startDate, String endDate) {
		if (curCarInfo == null) {
			return;
		}
		// Cancels any pending list request so a late reply for an earlier day cannot refill the
		// list; a photo reply still pending for the earlier day is dropped.
		cancelNet("TrackSegmentListWithTime");
		photoGroupIds = null;
		mAdapter.clear();
		// The footer is removed before being re-added so it is never attached twice; false makes
		// it unselectable.
		mListview.removeFooterView(mFootView);
		mListview.addFooterView(mFootView, null, false);
		// Setting the adapter again after adding the footer lets the footer show on ListView
		// versions that need footers added before setAdapter.
		mListview.setAdapter(mAdapter);
		mFootView.showGetingProgress();
		netPost("TrackSegmentListWithTime", PackagePostData.trackSegmentListWithTime(curCarInfo.objId, startDate, endDate), TrackSegmentListWithTimeBean.class);
	}

	private void getSegTrackData(String groupId, String objId, String startTime, String endTime) {
		// Saved for the map intent built when the reply arrives; a second tap before then
		// overwrites them.
		mStartTime = startTime;
		mEndTime = endTime;
		showProgressHUD("", "segTrackPressData");
		netPost("segTrackPressData", PackagePostData.segTrackPressData(groupId, objId, startTime, endTime), null);
	}

	private List<String> photoGroupIds;

	private void getRoadlenTrackSegmentParkEventPhotos(List<String> groupIdList) {
		// This list instance is what uiSuccess compares, by reference, against the reply's object,
		// so only the reply to the latest request is merged.
		photoGroupIds = groupIdList;
		netPost("roadlenTrackSegmentParkEventPhotos", PackagePostData.getRoadlenTrackSegmentParkEventPhotos(groupIdList, curCarInfo.objId), RoadlenTrackSegmentParkEventPhotos.class, groupIdList);
	}

	/**
	 * Backing data for the adapter; the photo merge edits its items in place and then only
	 * notifies the adapter.
	 */
	private ArrayList<RoadSegItem> list = new ArrayList<RoadSegItem>();

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			// The loading footer is dropped and old rows cleared before the new segments and
			// totals are shown.
			mListview.removeFooterView(mFootView);
			mAdapter.clear();
			TrackSegmentListWithTimeBean responsebean = (TrackSegmentListWithTimeBean) msg.responsebean;
			txt_avgoil.setText(responsebean.detail.averageFuel);
			txt_referenceoil.setText(responsebean.detail.fuelCost);
			txt_oilcount.setText(responsebean.detail.totalFuelAge);
			txt_roadmile.setText(responsebean.detail.totalMileAge);
			trackSegmentListFlag = true;
			list.clear();
			list.addAll(responsebean.detail.segList);
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
			// One group id per segment, in list order; the photo merge relies on that order to
			// line entries up by index.
			List<String> groupIdList = new ArrayList<String>();
			for (RoadSegItem item : list) {
				groupIdList.add(item.recUid);
			}
			if (!groupIdList.isEmpty()) {
				getRoadlenTrackSegmentParkEventPhotos(groupIdList);
			}

		} else if ("segTrackPressData".equals(msg.threadName)) {
			// The raw JSON reply goes through the transfer store under "json"; the times saved in
			// getSegTrackData go along as extras.
			MyApplication.putToTransfer("json", msg.results);
			Intent intent = new Intent(this, RoadRecodeMapActivity.class);
			intent.putExtra("title", curCarInfo.getLpnoName());
			intent.putExtra("objId", curCarInfo.objId);
			intent.putExtra("mStartTime", mStartTime);
			intent.putExtra("mEndTime", mEndTime);
			intent.putExtras(new Bundle());
			startActivity(intent);
		} else if ("roadlenTrackSegmentParkEventPhotos".equals(msg.threadName) && msg.object == photoGroupIds) {
			RoadlenTrackSegmentParkEventPhotos resbean = (RoadlenTrackSegmentParkEventPhotos) msg.responsebean;
			List<RoadlenTrackSegmentParkEventPhotos.DetailBean.ParkEventPhotosBean> roadLenphotoList = new ArrayList<RoadlenTrackSegmentParkEventPhotos.DetailBean.ParkEventPhotosBean>();
			roadLenphotoList.addAll(resbean.detail.parkEventPhotos);

			if (roadLenphotoList.size() > 0) {
				// Photo entries are matched to segments by position i. A null or missing entry leaves
				// its segment untouched, and missing string fields become "".
				for (int i = 0; i < list.size() && i < roadLenphotoList.size(); i++) {
					if (roadLenphotoList.get(i) != null) {
						list.get(i).resourceId = roadLenphotoList.get(i).resourceId == null ? "" : roadLenphotoList.get(i).resourceId;
						list.get(i).type = roadLenphotoList.get(i).type == null ? "" : roadLenphotoList.get(i).type;
						list.get(i).playUrl = roadLenphotoList.get(i).playUrl == null ? "" : roadLenphotoList.get(i).playUrl;
						list.get(i).thumbImageUrl = roadLenphotoList.get(i).thumbImageUrl == null ? "" : roadLenphotoList.get(i).thumbImageUrl;
						list.get(i).fileName = roadLenphotoList.get(i).fileName == null ? "" : roadLenphotoList.get(i).fileName;
						list.get(i).bussinessType = roadLenphotoList.get(i).bussinessType == null ? "" : roadLenphotoList.get(i).bussinessType;
						list.get(i).eventType = roadLenphotoList.get(i).eventType == null ? "" : roadLenphotoList.get(i).eventType;
						list.get(i).date = roadLenphotoList.get(i).date == null ? "" : roadLenphotoList.get(i).date;
						list.get(i).time = roadLenphotoList.get(i).time == null ? "" : roadLenphotoList.get(i).time;
						list.get(i).posLongitude = roadLenphotoList.get(i).posLongitude;
						list.get(i).posLatitude = roadLenphotoList.get(i).posLatitude;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void clearData() {
		mAdapter.clear();
		txt_oilcount.setText("--");
		txt_roadmile.setText("--");
		txt_avgoil.setText("--");
		txt_referenceoil.setText("--");
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			// A list error resets the totals to "--", ends the footer spinner, shows the server's
			// resultNote if there is one, and sets the flag false so a header tap shows the
			// no-track message.
			clearData();
			mFootView.showGetOverText("");
			if (msg.responsebean != null && !TextUtils.isEmpty(msg.responsebean.resultNote)) {
				Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_LONG).show();
			}
			trackSegmentListFlag = false;
		} else if ("segTrackPressData".equals(msg.threadName)) {
			Toast.makeText(this, msg.rjson.resultNote, Toast.LENGTH_LONG).show();
		} else if ("roadlenTrackSegmentParkEventPhotos".equals(msg.threadName)) {
			// A photo error keeps the segment rows as they are and only refreshes the view.
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			clearData();
			mFootView.showGetOverText("");
		} else if ("segTrackPressData".equals(msg.threadName)) {
			Toast.makeText(this, msg.errors, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void InterruptNet(String threadName) {
		super.InterruptNet(threadName);

	}

	@Override
	public void onClick(View v) {
		// The picked day is rejected with a message when it is after today; otherwise it is shown
		// and loaded as a whole day.
		if (v.equals(btn_curDay)) {
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String fmtDate) {
					// This local formatter shadows the field of the same name inside the callback.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					String curDay = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						long setDay = formater.parse(fmtDate).getTime();
						long curDateL = formater.parse(curDay).getTime();
						if (setDay > curDateL) {
							Toast.makeText(CarHistoryListActivity.this, R.string.tip_cartrips_date, Toast.LENGTH_LONG).show();
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					setEnDateText(fmtDate);
					trackList(fmtDate + TIME_START_MIN, fmtDate + TIME_END_MIN);
				}
			});
		} else if (v.equals(btn_preDay)) {
			// The previous day is derived from the displayed text; Calendar.add handles rollover,
			// so the first day of a month becomes the last day of the month before.
			Calendar cal = Calendar.getInstance();
			try {
				cal.setTime(enFormater.parse(txt_curDay.getText().toString()));
				cal.add(Calendar.DATE, -1);
				String dayfmt = formater.format(cal.getTime());
				setEnDateText(dayfmt);
				trackList(dayfmt + TIME_START_MIN, dayfmt + TIME_END_MIN);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (v.equals(btn_nextDay)) {
			Calendar cal = Calendar.getInstance();
			String dayfmt;
			try {
				cal.setTime(enFormater.parse(txt_curDay.getText().toString()));
				cal.add(Calendar.DATE, 1);
				dayfmt = formater.format(cal.getTime());
				String curDay = TimeUtil.getNowTime("yyyy-MM-dd");
				// Moving past today returns with nothing changed; setEnDateText also disables this
				// control once today is shown.
				if (formater.parse(dayfmt).getTime() > formater.parse(curDay).getTime()) {
					return;
				}
				setEnDateText(dayfmt);
				trackList(dayfmt + TIME_START_MIN, dayfmt + TIME_END_MIN);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Switching cars shows the new plate and picture and reloads today's trips for that car.
	 */
	public void actionCarItem(CarInfo carInfo) {
		curCarInfo = carInfo;
		txt_lpno.setText(curCarInfo.getLpnoName());
		ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + curCarInfo.picture, im_caricon, options);
		String curDay = TimeUtil.getNowTime("yyyy-MM-dd");
		setEnDateText(curDay);
		trackList(curDay + TIME_START_MIN, curDay + TIME_END_MIN);
	}

}
