/*
 * Shows one recorded trip on a Google map, with its summary figures, driving-behaviour events and
 * attached picture or video resources. onCreate reads a JSON trip summary from MyApplication's
 * transfer store, fills the text views and loads every track point into markLayer. It then asks
 * for behaviour events, which needs startTime and endTime from the track first. onMapLoaded draws
 * the track and requests resources once. uiSuccess dispatches replies by thread name: events fill
 * pointMarkLayer, resources fill mVideoMarkLayer, and a share reply becomes share text. Buttons
 * toggle those layers, slide the bottom panel and play the track back with a SmoothMoveMarker,
 * tracked by shared boolean flags.
 */
package com.tordalia.app.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RoadlenTrackSegmentUserResourceListBean;
import com.tordalia.app.bean.RoadlenTrackSegmentUserResourceListBean.DetailBean.ResourcesBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean.VehicleBehaviorDetail;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.map.amap.MarkLayer.PathPoint;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.SmoothMoveMarker;
import com.tordalia.app.utils.SmoothMoveMarker.MoveListener;
import com.tordalia.app.utils.SpatialRelationUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.oxygen.util.LocationConvert.GeoPoint;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for map clicks and info-window clicks. It also overrides marker clicks
 * and the info-window view, and onMapReady registers all of these.
 */
public class RoadRecodeMapActivity extends BaseAMapActivity implements OnInfoWindowClickListener, OnMapClickListener {

	TextView txt_oilcount;// 油耗
	TextView txt_roadmile;// 里程
	TextView txt_roadmile_unit;

	TextView txt_ave_speed;
	TextView txt_ave_time;// 平均耗时
	TextView txt_avgoil;// 平均油耗
	TextView txt_avgoil_label;

	TextView txt_referenceoil;// 参考油费

	/**
	 * Raw first and last GPS times of the parsed track in "yyyy-MM-dd HH:mm:ss". They stay null
	 * until onCreate parses the points. They feed the behaviour request, the share request and the
	 * start/end info windows.
	 */
	String startTime = null, endTime = null;
	/**
	 * markLayer holds the track path, pointMarkLayer the behaviour-event marks, and
	 * mVideoMarkLayer the resource marks keyed "video"+index.
	 */
	MarkLayer markLayer = new MarkLayer();
	MarkLayer pointMarkLayer = new MarkLayer();
	MarkLayer mVideoMarkLayer = new MarkLayer();

	/**
	 * Sum of the four behaviour counters from the behaviour reply. While it is 0, hurryBtn shows a
	 * toast instead of drawing marks.
	 */
	double timeCounts;
	/**
	 * True while resource marks are drawn on the map.
	 */
	boolean isRoadVideoChick = false;

	/**
	 * True while behaviour marks are drawn on the map.
	 */
	boolean isChick = false;

	Button hurryBtn, cbPictureShow, btnShowCar;
	/**
	 * True while track playback is running.
	 */
	boolean isCarCheck = false;

	TextView accelerationText, decelerationText, brakesText, turningText;
	private TextView tvFrom, tvEnd;
	private String totalFuelAge;
	private RelativeLayout relativeLayout;
	private View customLinearLayout;
	/**
	 * True while the bottom panel is fully slid in, that is, at translationY 0.
	 */
	boolean isShow = true;
	/**
	 * Panel height and mileage-row height are captured on the first click that needs them. Both
	 * feed the slide distance.
	 */
	private int CustomLinearLayoutHeight;
	private RelativeLayout rlSpeed;
	private int txt_roadmileHeight;
	String objId;// 车辆id
	private String duration;// 持续时间
	private String totalMileAge;
	private LinearLayout ll_txt_roadmile;

	/**
	 * mStartTime and mEndTime come from the intent and are used only for the resource request.
	 * They are separate from startTime and endTime, which come from the track points.
	 */
	private String mStartTime;//开始时间
	private String mEndTime;//结束时间
	/**
	 * Distance with its unit appended, used in the share text.
	 */
	private String mTotalMileAge;

	private boolean isFirstCreate = true;
	/**
	 * Gates the one-time height measurement shared by btnShowCar and the mileage row.
	 */
	private boolean isFirstCalcute = true;
	private List<ResourcesBean> resourceListBean;
	/**
	 * Set by getInfoWindow so that a map click can hide the open window.
	 */
	Marker mMarker;//当前显示信息窗口的Marker
	private SmoothMoveMarker smoothMarker;

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		getAMap().setOnInfoWindowClickListener(this);
		getAMap().setOnMapClickListener(this);
		getAMap().setOnMarkerClickListener(this);
	}

	/**
	 * originFormat parses the server pattern. enFormat renders day, abbreviated English month and
	 * 24-hour time, with Locale.US fixing the month names.
	 */
	private SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat enFormat = new SimpleDateFormat("dd MMM, HH:mm", Locale.US);

	/**
	 * On a parse failure the view keeps its previous text and only a stack trace is printed.
	 */
	private void setTimeText(String source, TextView view) {
		try {
			view.setText(enFormat.format(originFormat.parse(source)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadrecodemap);
		setTitles(getString(R.string.history));
		setRightImageBtn(R.drawable.task_share, new OnClickListener() {

			@Override
			public void onClick(View v) {
				getTrackShare(objId, "html");
			}
		});

		initMap();

		// Vehicle id and resource time window passed in by the launching screen.
		objId = getIntent().getStringExtra("objId");
		mStartTime = getIntent().getStringExtra("mStartTime");
		mEndTime = getIntent().getStringExtra("mEndTime");
		if (resourceListBean == null) {
			resourceListBean = new ArrayList<ResourcesBean>();
		}
		txt_oilcount = (TextView) findViewById(R.id.txt_oilcount);
		txt_roadmile = (TextView) findViewById(R.id.txt_roadmile);
		txt_roadmile_unit = (TextView) findViewById(R.id.txt_roadmile_unit);
		txt_ave_time = (TextView) findViewById(R.id.txt_ave_time);
		txt_ave_speed = (TextView) findViewById(R.id.txt_ave_speed);
		txt_avgoil = (TextView) findViewById(R.id.txt_avgoil);
		txt_avgoil_label = (TextView) findViewById(R.id.km_metter);
		txt_referenceoil = (TextView) findViewById(R.id.txt_referenceoil);
		accelerationText = (TextView) findViewById(R.id.accelerationText);
		ll_txt_roadmile = (LinearLayout) findViewById(R.id.ll_txt_roadmile);
		decelerationText = (TextView) findViewById(R.id.decelerationText);
		brakesText = (TextView) findViewById(R.id.brakesText);
		turningText = (TextView) findViewById(R.id.turningText);
		tvFrom = (TextView) findViewById(R.id.tvFrom);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		hurryBtn = (Button) findViewById(R.id.hurryBtn);
		cbPictureShow = (Button) findViewById(R.id.btn_pitture_show_or_hiden);
		btnShowCar = (Button) findViewById(R.id.btn_show_car);
		// Toggles the behaviour-event marks. With no counted events, or before the behaviour reply
		// arrives, it only shows a toast and keeps the disabled background.
		hurryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isChick) {
					if (timeCounts == 0) {
						hurryBtn.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_disable);
						showToast(getString(R.string.roadrecodemapactivity_hurrybtn_msg));
						isChick = false;
					} else {
						addTimePoi2(pointMarkLayer);
						hurryBtn.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_activated);
						isChick = true;
					}
				} else {
					clearMarkLayer(pointMarkLayer);
					hurryBtn.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_disable);
					isChick = false;
				}

			}
		});

		cbPictureShow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The toggle works only after setRoadResource has put at least one mark into
				// mVideoMarkLayer; otherwise it shows a long toast.
				if (mVideoMarkLayer != null && mVideoMarkLayer.getMap() != null && mVideoMarkLayer.getMap().size() != 0) {
					if (!isRoadVideoChick) {
						isRoadVideoChick = true;
						cbPictureShow.setBackgroundResource(R.drawable.ic_picture_show);
						addVideoPoiMarker(mVideoMarkLayer);
					} else {
						isRoadVideoChick = false;
						cbPictureShow.setBackgroundResource(R.drawable.ic_picture_hidden);
						clearMarkLayer(mVideoMarkLayer);
					}
				} else {
					Toast.makeText(RoadRecodeMapActivity.this, getString(R.string.no_picture_or_video), Toast.LENGTH_LONG).show();
				}

			}
		});

		// Starts or stops track playback and moves the panel with it. Starting slides the panel
		// out only if it is shown; stopping always slides it back.
		btnShowCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Heights are read on the first click rather than in onCreate, because views are
				// not yet measured there and getHeight would return 0.
				if (isFirstCalcute) {
					CustomLinearLayoutHeight = customLinearLayout.getHeight();
					txt_roadmileHeight = ll_txt_roadmile.getHeight();
					isFirstCalcute = false;
				}

				if (!isCarCheck) {
					isCarCheck = true;
					btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move_hl);
					// Playback gets a new SmoothMoveMarker on every start; the old one is stopped
					// and destroyed when playback stops.
					smoothMarker = new SmoothMoveMarker(aMap);
					startMove(markLayer, smoothMarker);
					if (isShow) {
						// The slide distance leaves the mileage row plus 15dp visible. For
						// example, with a 600px panel, a 120px row and 15dp equal to 45px at
						// density 3, the panel moves down 435px.
						ObjectAnimator moveOut = ObjectAnimator.ofFloat(customLinearLayout, "translationY", 0, CustomLinearLayoutHeight - txt_roadmileHeight - AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15));
						moveOut.setDuration(500);
						moveOut.start();
						isShow = false;
					}
				} else {
					isCarCheck = false;
					btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move);
					if (smoothMarker != null) {
						smoothMarker.stopMove();
						smoothMarker.destroy();
						adjustMapBy(markLayer);
					}
					isShow = true;
					ObjectAnimator moveIn = ObjectAnimator.ofFloat(customLinearLayout, "translationY", CustomLinearLayoutHeight - txt_roadmileHeight - AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15), 0);
					moveIn.setDuration(500);
					moveIn.start();
				}

			}
		});
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_road);
		customLinearLayout = findViewById(R.id.ll);

		// Tapping the mileage row toggles the panel. Bringing it back also ends any running
		// playback and refits the map to the track.
		ll_txt_roadmile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFirstCalcute) {
					CustomLinearLayoutHeight = customLinearLayout.getHeight();
					txt_roadmileHeight = ll_txt_roadmile.getHeight();
					isFirstCalcute = false;
				}
				if (isShow) {

					isShow = false;
					ObjectAnimator moveOut = ObjectAnimator.ofFloat(customLinearLayout, "translationY", 0, CustomLinearLayoutHeight - txt_roadmileHeight - AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15));
					moveOut.setDuration(500);
					moveOut.start();
				} else {
					isShow = true;
					ObjectAnimator moveIn = ObjectAnimator.ofFloat(customLinearLayout, "translationY", CustomLinearLayoutHeight - txt_roadmileHeight - AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15), 0);
					moveIn.setDuration(500);
					moveIn.start();
					if (isCarCheck) {
						isCarCheck = false;
						btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move);
						if (smoothMarker != null) {
							smoothMarker.stopMove();
							smoothMarker.destroy();
							adjustMapBy(markLayer);
						}
					}
				}
			}
		});
		rlSpeed = (RelativeLayout) findViewById(R.id.rl_speed);

		// The trip JSON is passed through the application-level transfer store under "json". Any
		// missing key or parse error jumps to the catch. That leaves later views unset and
		// markLayer holding only the points parsed so far.
		String str = (String) MyApplication.getFromTransfer("json");
		try {
			JSONObject json = new JSONObject(str);
			JSONObject detail = json.getJSONObject("detail");
			// 油耗

			totalFuelAge = detail.getString("totalFuelAge");
			txt_oilcount.setText(totalFuelAge);

			// For example, "12.5Km" shows 12.5 with unit KM, and "850m" shows 850 with unit M.
			// Note that replace removes every occurrence, not just the suffix.
			totalMileAge = detail.getString("totalMileAge");
			// "Km" must be tested before "m" because "Km" also ends with "m". A value without a
			// suffix is taken as kilometres.
			if (totalMileAge.endsWith("Km")) {
				totalMileAge = totalMileAge.replace("Km", "");
				txt_roadmile.setText(totalMileAge);
				txt_roadmile_unit.setText("KM");
				mTotalMileAge = totalMileAge + "KM";
			} else if (totalMileAge.endsWith("m")) {
				totalMileAge = totalMileAge.replace("m", "");
				txt_roadmile.setText(totalMileAge);
				txt_roadmile_unit.setText("M");
				mTotalMileAge = totalMileAge + "M";
			} else {
				txt_roadmile.setText(totalMileAge);
				txt_roadmile_unit.setText("KM");
				mTotalMileAge = totalMileAge + "KM";
			}

			duration = detail.getString("duration");// 持续时间
			String averageSpeed = detail.getString("averageSpeed");// 平均速度
			setKMFormatText(averageSpeed, txt_ave_speed);
			String averageFuel = detail.getString("averageFuel");// 平均油耗
			// Drops as many trailing characters as the preferred fuel unit has, which relies on
			// the value ending with that unit. Empty or "--" values show "--". The unit itself
			// goes into the label below.
			if (!TextUtils.isEmpty(averageFuel) && !averageFuel.equalsIgnoreCase("--")) {
				txt_avgoil.setText((averageFuel.substring(0, averageFuel.length() - MyApplication.getPref().fuelUnit.length())));
			} else {
				txt_avgoil.setText("--");
			}


			txt_avgoil_label.setText(MyApplication.getPref().fuelUnit);
			String fuelCost = detail.getString("fuelCost");// 参考油费
			txt_referenceoil.setText(fuelCost);
			// Each point is an array: index 0 longitude, 1 latitude, 2 speed, 3 direction and 7
			// GPS time. Index 4 must be an int or parsing stops.
			JSONArray pointdata = detail.getJSONArray("pointdata");

			int len = pointdata.length();
			for (int i = 0; i < len; i++) {
				JSONArray itemArray = pointdata.getJSONArray(i);
				double lng = itemArray.getDouble(0);
				double lat = itemArray.getDouble(1);
				double speed = itemArray.getDouble(2);
				int dir = itemArray.getInt(3);
				itemArray.getInt(4);
				String gpstime = itemArray.getString(7);

				// The first point sets startTime and the last sets endTime, so a one-point track
				// uses the same time for both. A time without a space shows "--".
				if (i == 0) {
					startTime = gpstime;
					if (startTime != null && startTime.contains(" ")) {
						setTimeText(startTime, tvFrom);
					} else {
						tvFrom.setText("--");
					}
				}
				if (i == len - 1) {
					endTime = gpstime;
					if (endTime != null && endTime.contains(" ")) {
						setTimeText(endTime, tvEnd);
					} else {
						tvEnd.setText("--");
					}
				}
				// PathPoint takes latitude first, while the JSON array stores longitude first.
				PathPoint path = new PathPoint(lat, lng, speed);
				path.setDir(dir);

				markLayer.addPath(path);
			}

			txt_ave_time.setText(duration);
			// The layer receives the display-formatted start and end times.
			markLayer.setStartTime(TimeUtil.parseTime(startTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, HH:mm"));
			markLayer.setEndTime(TimeUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, HH:mm"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses the default car's objId, or "" when none is set. This is not the objId taken from
		// the intent.
		vehicleBehaviorDetail(MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().objId : "");

	}

	/**
	 * 设置"/"之前的文本
	 */
	private void setFormatText(String originText, TextView textView) {
		// Shows the text before the first "/" and leaves the view unchanged when there is no slash
		// or the text is empty.
		if (!TextUtils.isEmpty(originText)) {
			if (originText.contains("/")) {
				String[] split = originText.split("/");
				textView.setText(split[0]);
			}
		}
	}

	/**
	 * 设置千米格式的文本
	 */
	private void setKMFormatText(String originText, TextView textView) {
		// For example, "45.3Km/h" shows "45.3". Text without "Km" leaves the view unchanged.
		if (!TextUtils.isEmpty(originText)) {
			if (originText.contains("Km")) {
				String[] split = originText.split("Km");
				textView.setText(split[0]);
			}
		}
	}

	/**
	 * 设置地图上的行车视频标记
	 */
	private void setRoadResource(List<ResourcesBean> resourceListBean) {
		// Existing resource marks are removed from the map and from the layer first, so repeated
		// replies do not pile up duplicates.
		if (mVideoMarkLayer != null && mVideoMarkLayer.getMap() != null && mVideoMarkLayer.getMap().size() > 0) {
			clearMarkLayer(mVideoMarkLayer);
			mVideoMarkLayer.getMap().clear();
		}
		if (resourceListBean == null || resourceListBean.size() == 0) {
			return;
		}
		// Each resource position is converted from WGS-84 to GCJ-02 before its mark is built, with
		// the thumbnail, play URL and type attached.
		for (int i = 0; i < resourceListBean.size(); i++) {
			GeoPoint latLngNoOffset2 = LocationConvert.wgs84ToGcj02(new GeoPoint(resourceListBean.get(i).posLatitude, resourceListBean.get(i).posLongitude));
			Mark mark = Mark.create(resourceListBean.get(i).thumbImageUrl, latLngNoOffset2.lat, latLngNoOffset2.lng, resourceListBean.get(i).playUrl, resourceListBean.get(i).type);
			String name = "video" + i;
			mVideoMarkLayer.addPoi(name, mark);
		}

	}

	/**
	 * 返回时间差
	 */
	private String diffTime(String startTime, String endTime) {

		// Formats end minus start as "h:m:s", or "d h:m:s" once a day is reached, with no zero
		// padding. For example, 3725000 ms gives "1:2:5" and 90061000 ms gives "1 1:1:1". If
		// either time fails to parse, the difference counts as 0 and the result is "0:0:0".
		String timer = "";

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date start = null, end = null;
		try {
			start = simpleDateFormat.parse(startTime);
			end = simpleDateFormat.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 解析失败时按0计算
		long diff = 0;
		if (start != null && end != null) {
			diff = end.getTime() - start.getTime();
		}

		long day = diff / (24 * 60 * 60 * 1000);
		long hour = (diff / (60 * 60 * 1000) - day * 24);
		long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

		if (day == 0) {

			String a = hour + ":" + min + ":" + s;
			timer = a;
		} else {
			String b = day + " " + hour + ":" + min + ":" + s;
			timer = b;
		}
		return timer;
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		adjustMapBy(markLayer);
		printMarkLayer2(markLayer);
		addTimePoi2(pointMarkLayer);
		if (isFirstCreate) {
			isFirstCreate = false;
			getRoadlenTrackSegmentUserResourceList();
		}

		aMap.snapshot(new SnapshotReadyCallback() {
			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				if (snapshot == null) {
					return;
				}
			}
		});
	}

	/**
	 * The reply is handled in uiSuccess and failures are swallowed in uiError.
	 */
	public void vehicleBehaviorDetail(String objId) {
		// With no start or end time the request is skipped and no progress HUD is shown.
		if (startTime == null || startTime.equals("") || endTime == null || endTime.equals("")) {
			return;
		}
		showProgressHUD("", "vehicleBehaviorDetail");
		netPost("vehicleBehaviorDetail", PackagePostData.vehicleBehaviorDetail(objId, startTime, endTime), VehicleBehaviorDetailBean.class);

	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		if ("vehicleBehaviorDetail".equals(netMessage.threadName)) {

		} else {
			super.uiError(netMessage);
		}
	}

	/**
	 * The request passes no bean class, so uiSuccess parses the raw result text itself.
	 */
	public void getTrackShare(String objId, String format) {
		showProgressHUD("", "shareTrack");
		netPost("shareTrack", PackagePostData.getShareTrack(objId, format, startTime, endTime), null);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("shareTrack".equals(netMessage.threadName)) {
			String shareUrl = "";
			try {
				// If "detail.url" is missing, shareUrl stays "" and sharing still goes ahead. If
				// "pointsTask" is missing, getJSONObject throws, so the task toast and event are
				// skipped.
				JSONObject json = new JSONObject(netMessage.results);
				shareUrl = json.getJSONObject("detail").getString("url");
				JSONObject pointsTask = json.getJSONObject("pointsTask");
				if (pointsTask != null) {
					Utils.showTaskToast(this, pointsTask.getString("name"), pointsTask.get("points") + "");
					EventBus.getDefault().post(new UpTaskpointsEvent());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The share text joins duration, distance with unit, total fuel and the track URL
			// between the localized phrases.
			String content = getString(R.string.roadrecodemapactivity_content1) + " " + duration + " " + getString(R.string.roadrecodemapactivity_content2) + " " + mTotalMileAge + " " + getString(R.string.roadrecodemapactivity_content3) + " " + totalFuelAge + " " + getString(R.string.roadrecodemapactivity_content4) + " " + shareUrl + " ";
			String title = getString(R.string.roadrecodemapactivity_title);
			share(title, content);

		} else if ("vehicleBehaviorDetail".equals(netMessage.threadName)) {
			VehicleBehaviorDetailBean detailBean = (VehicleBehaviorDetailBean) netMessage.responsebean;
			accelerationText.setText(detailBean.detail.hAccelerateTimes);
			decelerationText.setText(detailBean.detail.hDecelerateTimes);
			brakesText.setText(detailBean.detail.hBrakeTimes);
			turningText.setText(detailBean.detail.hSwerveTimes);

			// Each counter is parsed with 0 as its fallback, so a non-numeric counter adds
			// nothing.
			timeCounts = Utils.parseStrToDouble(detailBean.detail.hAccelerateTimes, 0) + Utils.parseStrToDouble(detailBean.detail.hDecelerateTimes, 0) + Utils.parseStrToDouble(detailBean.detail.hBrakeTimes, 0) + Utils.parseStrToDouble(detailBean.detail.hSwerveTimes, 0);

			// Each event adds two marks at its start position: a red dot under "sosusercar1"+i and
			// a labelled mark under "sosusercar"+i. Types 1 to 4 map to Acceleration,
			// Deceleration, Cornering and Braking. Any other type is labelled Acceleration. The
			// marks are stored but drawn only when hurryBtn is on or the map reloads.
			for (int i = 0; i < detailBean.detail.dataList.size(); i++) {
				VehicleBehaviorDetail behaviorDetail = detailBean.detail.dataList.get(i);
				if (behaviorDetail.behaviorType.equals("1")) {
					Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.red_yuan), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "dian");
					pointMarkLayer.addPoi("sosusercar1" + i, mark);
					Mark mark1 = Mark.create(getSiJiMark("Acceleration"), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "Acceleration");
					pointMarkLayer.addPoi("sosusercar" + i, mark1);
				} else if (behaviorDetail.behaviorType.equals("2")) {
					Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.red_yuan), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "dian");
					pointMarkLayer.addPoi("sosusercar1" + i, mark);
					Mark mark1 = Mark.create(getSiJiMark("Deceleration"), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "Deceleration");
					pointMarkLayer.addPoi("sosusercar" + i, mark1);
				} else if (behaviorDetail.behaviorType.equals("3")) {
					Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.red_yuan), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "dian");
					pointMarkLayer.addPoi("sosusercar1" + i, mark);
					Mark mark1 = Mark.create(getSiJiMark("Cornering"), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "Cornering");
					pointMarkLayer.addPoi("sosusercar" + i, mark1);
				} else if (behaviorDetail.behaviorType.equals("4")) {
					Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.red_yuan), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "dian");
					pointMarkLayer.addPoi("sosusercar1" + i, mark);
					Mark mark1 = Mark.create(getSiJiMark("Braking"), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "Braking");
					pointMarkLayer.addPoi("sosusercar" + i, mark1);
				} else {
					Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.red_yuan), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "dian");
					pointMarkLayer.addPoi("sosusercar1" + i, mark);
					Mark mark1 = Mark.create(getSiJiMark("Acceleration"), behaviorDetail.startLatitude, behaviorDetail.startLongitude, "Acceleration");
					pointMarkLayer.addPoi("sosusercar" + i, mark1);
				}
			}

		} else if ("roadlenTrackSegmentUserResourceList".equals(netMessage.threadName)) {
			// 解析资源列表
			RoadlenTrackSegmentUserResourceListBean resourceDetailBean = (RoadlenTrackSegmentUserResourceListBean) netMessage.responsebean;
			// The list is refilled in place rather than replaced, and then all resource marks are
			// rebuilt.
			if (resourceListBean != null) {
				resourceListBean.clear();
			} else {
				resourceListBean = new ArrayList<ResourcesBean>();
			}
			resourceListBean.addAll(resourceDetailBean.detail.resources);
			setRoadResource(resourceListBean);
		}

	}

	/**
	 * Only the content is handed to AndroidUtils.ShareSDK.
	 */
	public void share(String title, String content) {
		AndroidUtils.ShareSDK(RoadRecodeMapActivity.this, "", null, content);
	}

	/***
	 * 截屏，将地图截图和各个view绘制到同一张图上
	 *
	 * @param mapShot
	 * @param parentPanel
	 * @param mapView
	 * @param views
	 * @return
	 */
	public Bitmap getMapAndViewScreenShot(Bitmap mapShot, ViewGroup parentPanel, MapView mapView, View... views) {
		// Composites a map snapshot and views into one bitmap the size of parentPanel. The map is
		// drawn at mapView's offset and each view's drawing cache at its own left and top. Those
		// offsets are relative to each view's own parent.
		Bitmap bmContainer = Bitmap.createBitmap(parentPanel.getWidth(), parentPanel.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bmContainer);

		canvas.drawBitmap(mapShot, mapView.getLeft(), mapView.getTop(), null);
		for (View view : views) {
			view.setDrawingCacheEnabled(true);
			canvas.drawBitmap(view.getDrawingCache(), view.getLeft(), view.getTop(), null);
		}

		return bmContainer;
	}

	/**
	 * Same as above, but the map bitmap is placed at parentPanel's own left and top instead of a
	 * map view's offset.
	 */
	public Bitmap getMapAndViewScreenShot(Bitmap mapShot, ViewGroup parentPanel, View... views) {
		Bitmap bmContainer = Bitmap.createBitmap(parentPanel.getWidth(), parentPanel.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bmContainer);

		canvas.drawBitmap(mapShot, parentPanel.getLeft(), parentPanel.getTop(), null);
		for (View view : views) {
			view.setDrawingCacheEnabled(true);
			canvas.drawBitmap(view.getDrawingCache(), view.getLeft(), view.getTop(), null);
		}

		return bmContainer;
	}

	@Override
	protected boolean setMapSliverStyle() {
		return true;
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (TextUtils.isEmpty(marker.getTitle())) {
			return true;
		}

		return true;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		mMarker = marker;
		View inflate = getLayoutInflater().inflate(R.layout.mark_infowindow, null);
		TextView title = (TextView) inflate.findViewById(com.facebook.R.id.title);
		ImageView iconView = (ImageView) inflate.findViewById(R.id.iconLeft);
		if (marker.getTitle().equals("start")) {
			title.setText(TimeUtil.parseTime(startTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, HH:mm"));
			iconView.setVisibility(View.GONE);
		} else if (marker.getTitle().equals("end")) {
			title.setText(TimeUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, HH:mm"));
			iconView.setVisibility(View.GONE);
		} else {

			Set<String> keySet = pointMarkLayer.getMap().keySet();
			for (String string : keySet) {
				Mark mark = pointMarkLayer.getMap().get(string);
				if (marker.getTitle().equals(string)) {
					title.setText(mark.getTime());
					iconView.setVisibility(View.GONE);
				}
			}
		}

		return inflate;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * Returns the four corners around center in counter-clockwise order, starting south-west, then
	 * south-east, north-east and north-west.
	 */
	private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
		return Arrays.asList(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth), new LatLng(center.latitude - halfHeight, center.longitude + halfWidth), new LatLng(center.latitude + halfHeight, center.longitude + halfWidth),
				new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (mMarker != null) {
			if (mMarker.isInfoWindowShown()) {
				mMarker.hideInfoWindow();
			}
		}
	}

	private void getRoadlenTrackSegmentUserResourceList() {
		netPost("roadlenTrackSegmentUserResourceList", PackagePostData.getRoadlenTrackSegmentUserResourceList(mStartTime, mEndTime, objId, 20), RoadlenTrackSegmentUserResourceListBean.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1000) {
			getRoadlenTrackSegmentUserResourceList();
		}
	}

	@Override
	public void onDestroy() {
		if (smoothMarker != null) {
			smoothMarker.stopMove();
			smoothMarker.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Needs at least two sampled points, otherwise it returns without moving. The camera fits the
	 * first and second-to-last sampled points with 50px padding.
	 */
	public void startMove(final MarkLayer markLayer, final SmoothMoveMarker smoothMarker) {
		if (smoothMarker != null) {
			smoothMarker.stopMove();
			smoothMarker.destroy();
		}
		List<LatLng> readLatLngs = readLatLngs(markLayer);
		if (readLatLngs.size() < 2) {
			return;
		}
		LatLngBounds bounds = new LatLngBounds.Builder().include(readLatLngs.get(0)).include(readLatLngs.get(readLatLngs.size() - 2)).build();
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
		aMap.animateCamera(cameraUpdate);
		smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.cxz_common_map_car_path));
		// 取轨迹点的第一个点 位置
		LatLng drivePoint = readLatLngs.get(0);
		// The point nearest the first sample is set to that sample, and playback starts from its
		// index.
		Pair pair = SpatialRelationUtil.calShortestDistancePoint(readLatLngs, drivePoint);
		readLatLngs.set((Integer) pair.first, drivePoint);
		List<LatLng> subList = readLatLngs.subList((Integer) pair.first, readLatLngs.size());
		smoothMarker.setPoints(subList);
		// Total duration is the sample count times 0.4, truncated; for example, 250 samples give
		// 100.
		smoothMarker.setTotalDuration((int) (readLatLngs.size() * 0.4));
		smoothMarker.startSmoothMove();

		smoothMarker.setMoveListener(new MoveListener() {
			@Override
			public void move(double distance) {
				// The camera follows the marker at the current zoom on each move callback.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(smoothMarker.getPosition(), aMap.getCameraPosition().zoom));

				// A remaining distance of 0.0 is taken as the end of playback. Flags reset, the
				// panel slides back on the UI thread, the marker is released and the map refits to
				// the whole track.
				if (distance == 0.0) {
					isCarCheck = true;
					isCarCheck = false;
					isShow = true;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ObjectAnimator moveIn = ObjectAnimator.ofFloat(customLinearLayout, "translationY", CustomLinearLayoutHeight - txt_roadmileHeight - AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15), 0);
							moveIn.setDuration(500);
							moveIn.start();
							btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move);
						}
					});

					smoothMarker.stopMove();
					smoothMarker.destroy();
					adjustMapBy(markLayer);
				}
			}
		});

	}

	/**
	 * 每隔一个轨迹点取出坐标
	 */
	private List<LatLng> readLatLngs(MarkLayer markLayer) {
		// Samples every second path point at indices 0, 2, 4 and so on, so 5 points give 3 LatLngs
		// and an empty layer gives an empty list.
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < markLayer.getPathLayer().size(); i += 2) {
			points.add(new LatLng(markLayer.getPathLayer().get(i).getLat(), markLayer.getPathLayer().get(i).getLng()));
		}
		return points;
	}

}
