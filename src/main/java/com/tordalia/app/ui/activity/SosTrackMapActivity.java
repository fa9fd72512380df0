/*
 * Shows live tracking of an ongoing rescue (resuceType 1), or uses a second title and error text
 * for any other resuceType. While the screen is resumed and a default car exists, it polls
 * resuceDynamicInfo every 15 seconds. The first reply requests the rescue vehicle's stored track
 * from the rescue start time, capped at one day, and the segTrackData reply draws that path and
 * frames the camera. Later replies append the vehicle's latest position to the path. Every reply
 * redraws the rescue-car and user-car marks in markLayer, which holds both the marks and the path.
 */
package com.tordalia.app.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ResuceDynamicInfoBean;
import com.tordalia.app.bean.SegTrackDataBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SosTrackMapActivity extends BaseAMapActivity {

	// Layers
	MarkLayer markLayer = new MarkLayer();

	/**
	 * One daemon timer lives for the whole activity; the task is replaced on each resume because a
	 * cancelled TimerTask cannot be scheduled again.
	 */
	Timer mTimer;
	TimerTask mTask;

	CarInfo curCarInfo;
	int resuceType;
	TextView trackinfo;
	public static final int Task_Period_Time = 15 * 1000;// 15s

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sostrackmap);
		initMap();
		setAnimated(true);
		// Defaults to 1 when the extra is missing.
		resuceType = getIntent().getIntExtra("resuceType", 1);
		if (resuceType == 1) {
			setTitles(R.string.rescuecarinfo);
		} else {
			setTitles(R.string.riskcarinfo);
		}
		trackinfo = (TextView) findViewById(R.id.trackinfo);
		mTimer = new Timer(true);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		markLayer.setHiddenEndFlag(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curCarInfo = MyApplication.getDefaultCar();
		if (curCarInfo != null) {
			startSosTask();
		}
	}

	private void startSosTask() {
		if (mTimer != null && mTask != null) {
			mTask.cancel();// task任务结束,但是timer依然后在执行
		}
		mTask = new TimerTask() {
			@Override
			public void run() {
				getSosCarTrack();
			}
		};
		// Runs getSosCarTrack at once and then every Task_Period_Time ms on the timer's thread;
		// curCarInfo must be set first because the request reads its objId.
		mTimer.schedule(mTask, 0, Task_Period_Time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mTimer != null) {
			if (mTask != null) {
				mTask.cancel();// 将原任务从队列中移除
			}
		}
	}

	@Override
	public void onDestroy() {
		if (mTimer != null) {
			// Cancelling the timer stops all further ticks and ends its thread; it is done before
			// super.onDestroy.
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void getSegTrackData(String vehicleId, String startTTime, String endTime) {
		netPost("segTrackData", PackagePostData.segTrackData(vehicleId, startTTime, endTime), SegTrackDataBean.class);
	}

	private void getSosCarTrack() {
		/**************** 防止误刷新 ****************/
		cancelNet("resuceDynamicInfo");
		netPost("resuceDynamicInfo", PackagePostData.resuceDynamicInfo(resuceType, curCarInfo.objId), ResuceDynamicInfoBean.class);
	}

	boolean firstPathFlag = true; // 用来标记是否是第一次画路径 ,不是重新调接口

	/**
	 * Frames the camera from whichever marks exist. With both marks, a distance that truncates to
	 * 0 centres on the rescue car (0.7 becomes 0, while 1.3 becomes 1 and fits the whole layer).
	 * One mark alone is centred on, and with none the camera stays put. Called only after the
	 * segTrackData reply.
	 */
	private void onLoadedMap() {
		Mark markSosResuce = markLayer.getPoi("sosresucecar");
		Mark markUserBug = markLayer.getPoi("sosusercar");
		if (markSosResuce != null && markUserBug != null) {
			LatLng sourceLatLng = new LatLng(markSosResuce.getLat(), markSosResuce.getLng());
			LatLng desLatLng = new LatLng(markUserBug.getLat(), markUserBug.getLng());
			double distance = Utils.distance(sourceLatLng, desLatLng);
			boolean nearby = (int) distance < 1;
			if (nearby) {
				changeCamera(sourceLatLng.latitude, sourceLatLng.longitude);
			} else {
				adjustMapBy(markLayer);
			}
		} else if (markSosResuce == null && markUserBug != null) {
			changeCamera(markUserBug.getLat(), markUserBug.getLng());
		} else if (markSosResuce != null && markUserBug == null) {
			changeCamera(markSosResuce.getLat(), markSosResuce.getLng());
		}
	}

	private boolean timeGreaterOneDay(String startTime, String endTime) {

		Date startDate = TimeUtil.formatTimeToDate(startTime, "yyyy-MM-dd HH:mm:ss");
		Date endDate = TimeUtil.formatTimeToDate(endTime, "yyyy-MM-dd HH:mm:ss");

		// Both strings must parse in the given format, and only more than 86400000 ms (24 hours)
		// counts: a start of 10:00 with now at 10:00 the next day gives false, while 11:00 the
		// next day gives true.
		long spaceTimeLong = endDate.getTime() - startDate.getTime();

		return spaceTimeLong > 86400000L;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("resuceDynamicInfo".equals(msg.threadName)) {
			ResuceDynamicInfoBean resuceDynamicInfoBean = (ResuceDynamicInfoBean) msg.responsebean;
			// 每次刷新完位置信息再画路线
			if (firstPathFlag) {// 第一次进来画路线，超过一天时 endTime 取 beginTime 加一天
				markLayer.setStartTime(resuceDynamicInfoBean.detail.rescueStartTime);
				String startTime = resuceDynamicInfoBean.detail.rescueStartTime;
				String endTime = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
				if(timeGreaterOneDay(startTime, endTime)){
					Date startDate = TimeUtil.formatTimeToDate(startTime, "yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					endTime = sdf.format(new Date(startDate.getTime() + 86400000L));
				}
				getSegTrackData(resuceDynamicInfoBean.detail.rescueVehicleId, startTime, endTime);
				firstPathFlag = false;
			} else {
				clearPath();
				// The live rescue position is appended to the layer's path, and the path is drawn
				// only once it holds at least two points.
				MarkLayer.PathPoint pathPoint3 = new MarkLayer.PathPoint(resuceDynamicInfoBean.detail.resuceLatitude, resuceDynamicInfoBean.detail.resuceLongitude, 0);
				markLayer.addPath(pathPoint3);
				if (markLayer.getPathLayer().size() > 1) {
					printPath(markLayer);
				}
			}
			trackinfo.setText(resuceDynamicInfoBean.detail.note);

			// Marks are rebuilt from scratch on each reply and stored under fixed names so that
			// onLoadedMap can look them up.
			clearPoi(markLayer);
			// A coordinate of exactly 0 means no position, and that mark is skipped.
			double rescueLatitude = resuceDynamicInfoBean.detail.resuceLatitude;
			double rescueLongitude = resuceDynamicInfoBean.detail.resuceLongitude;
			if (rescueLatitude != 0 && rescueLongitude != 0) {
				Mark markSosResuce = Mark.create(
						BitmapFactory.decodeResource(getResources(), R.drawable.cxz_sos_help_map_car),
						resuceDynamicInfoBean.detail.resuceLatitude, resuceDynamicInfoBean.detail.resuceLongitude);
				if (!AndroidUtils.isStringEmpty(resuceDynamicInfoBean.detail.resuceDirection)) {
					// The direction string is parsed as an integer to rotate the rescue-car icon.
					markSosResuce.setDirection(Integer.valueOf(resuceDynamicInfoBean.detail.resuceDirection));
				}
				markLayer.addPoi("sosresucecar", markSosResuce);
			}
			double userLatitude = resuceDynamicInfoBean.detail.userLatitude;
			double userLongitude = resuceDynamicInfoBean.detail.userLongitude;
			if (userLatitude != 0 && userLongitude != 0) {
				Mark markUserBug = Mark.create(
						BitmapFactory.decodeResource(getResources(), R.drawable.cxz_sos_accident_map_car),
						Double.valueOf(resuceDynamicInfoBean.detail.userLatitude),
						Double.valueOf(resuceDynamicInfoBean.detail.userLongitude));
				markLayer.addPoi("sosusercar", markUserBug);
			}
			addPoi(markLayer);
		} else if ("segTrackData".equals(msg.threadName)) {
			SegTrackDataBean segbean = (SegTrackDataBean) msg.responsebean;
			ArrayList<SegTrackDataBean.PointList> pointLists = segbean.detail.pointList;
			// The stored track replaces any drawn path, with one path point per returned position,
			// in order.
			clearPath();

			for (SegTrackDataBean.PointList pointList : pointLists) {
				MarkLayer.PathPoint pathPoint = new MarkLayer.PathPoint(pointList.latitude, pointList.longitude, 0);
				markLayer.addPath(pathPoint);
			}
			if (markLayer.getPathLayer().size() > 1) {
				printPath(markLayer);
			}

			onLoadedMap();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("resuceDynamicInfo".equals(msg.threadName)) {
			// The failure text depends on the track type.
			if (resuceType == 1) {
				trackinfo.setText(R.string.sospusherror);
			} else {
				trackinfo.setText(R.string.insurepusherror);
			}
		} else if ("segTrackData".equals(msg.threadName)) {
			// Without a stored track the camera is still framed from the marks already placed.
			onLoadedMap();
		}
	}

}
