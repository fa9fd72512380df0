/*
 * Shows the selected vehicle on a Google map and keeps it current by polling: startTask schedules
 * a TimerTask that calls getCarTrack at once and then every 15 seconds, and getCarTrack posts a
 * serviceObjsRealTrack request only while the hosting MainTabActivity reports the car tab as
 * selected. uiSuccess, uiError and uiFailure dispatch each reply by its thread name; track replies
 * refresh the speed, time and status texts, redraw the car mark through addMark and may slide it
 * with startAnim. Tapping the car marker opens a popup whose two toggles send the public and
 * invisible requests, and their replies update curCarInfo, the matching entry in the stored car
 * list and the toggles. The flags curCarInfo, isCar, isFirst, isFirstAddMark, isOffLine, isOut and
 * animating are shared across these callbacks. initView, run from onActivityCreated, must have
 * found the views before initData or any reply touches them.
 */
package com.tordalia.app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ServiceTypedapter;
import com.tordalia.app.bean.DrivingRecordSwitchBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean.Track;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean.ServiceType;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.InstrumentPanelActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.widget.OutSlidingDrawer;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图界面
 */
public class MyCarMapFragment extends BaseAMapFragment implements IActionBarCarItem, OnClickListener, OnCheckedChangeListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener{

	/**
	 * Drawer and button bar are shown only when a default car exists, both in initView and after
	 * each car change event; onDestroyView drops the drawer reference.
	 */
	OutSlidingDrawer	mSlidingDrawer			= null;
	LinearLayout		mapLinearLayout			= null;

	View				btn_history				= null;
	TextView			txt_carlpno				= null;
	TextView			txt_speed				= null;
	TextView			txt_time				= null;
	TextView			txt_carstatus			= null;
	TextView			txt_carpublicstatus		= null;
	// 对某人可见
	TextView			txt_carhidestatus		= null;
	/**
	 * Both toggles stay null until fillPopView takes them from the marker popup, and each new
	 * popup replaces them with its own views.
	 */
	ToggleButton		toogle_publiccar		= null;
	ToggleButton		toogle_hidelocation		= null;

	/**
	 * 显示用户车辆的装换按钮
	 */
	Button				positionRoleBtn			= null;

	Button				btn_carcondition		= null;
	MyEditText			et_publicInfo			= null;
	private ListView	mListView				= null;
	OFAlertDialog		dialog					= null;
	Handler				animHandler				= new Handler();
	/**
	 * True when the map is centred on the user rather than the car; positionRoleBtn shows icon_car
	 * while true and icon_people while false, and onClick flips between the two views.
	 */
	private boolean		isCar					= false;
	/**
	 * Lets the 493 error toast appear once; uiError clears it and actionCarItem sets it again for
	 * a newly chosen car.
	 */
	private boolean		mTip					= true;
	View				popupWindow				= null;
	/**
	 * Makes the first addMark after a car change use MyApplication.MAPZOOM; later calls keep the
	 * map's current zoom.
	 */
	private boolean		isFirst					= true;
	/**
	 * Set when a track reply reports a new position; in the unchanged-position branch it allows
	 * exactly one redraw while onlineStatus is 0, after which it is cleared.
	 */
	private boolean		isOffLine				= true;
	/**
	 * True until the first track reply after a car change has placed the mark; that reply always
	 * redraws, whatever the position.
	 */
	public boolean		isFirstAddMark			= true;
	private TextView tvCancle;
	private RelativeLayout rlSign;

	private View vNetIndicator;

	private FrameLayout	roadlensFrameLayout;

	/**
	 * Stays null until the vehicleServiceTypeList reply arrives; showPublicDialog requests it
	 * again and backs out while it is missing.
	 */
	private VehicleServiceTypeListBean vehicleServiceTypeListBean;
	private ServiceType selectType;
	/**
	 * Private preferences file "isDoSign"; its "isDo" key records that the sign overlay has
	 * already been shown once.
	 */
	SharedPreferences preferences;
	/**
	 * Set by checkService from contractOverdue; when true addMark still draws the car but centres
	 * the camera on the user.
	 */
	private boolean isOut=false;

	private static final String	tag						= "roadlensfragment";

	/** 行驶记录仪的开关值 */
	public String switchVal;

	/**
	 * Polling period in milliseconds, used as the Timer repeat interval.
	 */
	public static final int Task_Period_Time = 15000;// 定时获取实时任务的时间间隔

	/**
	 * A cancelled TimerTask cannot be scheduled again, so startTask builds a fresh one each time;
	 * mTimer is made once in initView and cancelled in onDestroyView, after which a Timer accepts
	 * no more tasks.
	 */
	TimerTask mTask;
	Timer mTimer;
	private Marker mMarker;	//地图的标点
	private PopupWindow mPopupWindow;
	/**
	 * Holds the car mark keyed by the car's objId; startAnim looks the mark up by that key, so it
	 * must be filled by addMark first.
	 */
	MarkLayer markLayer;

	/**
	 * curlat and curlng hold the coordinates last drawn; uiSuccess compares them with each reply's
	 * latitude and longitude to decide whether to redraw.
	 */
	CarInfo curCarInfo;
	double curlat;
	double curlng;
	LinearLayout mMapIndicateLayout;
	LinearLayout mMapslideLayout;
	private View viewCentre;

	@Override
	public void actionCarItem(CarInfo carInfo) {
		mTip = true;
		curCarInfo = carInfo;
		curlat = curCarInfo.latitude;
		curlng = curCarInfo.longitude;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Passes the result on to EasyPermissions so its callbacks reach this fragment.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * 刷新标题栏的车辆数目 显示当前选中车辆名称
	 *
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		// Runs for each UpdateCarChangeEvent: refreshes the action bar car icon, reloads the
		// default car and resets both first-draw flags, so initData and the next track reply
		// redraw with the default zoom.
		if (mActionBar != null) {
			if (this instanceof IActionBarCarItem) {
				mActionBar.setCarBtnIcon();
			}
		}
		curCarInfo = MyApplication.getDefaultCar();
		isFirst = true;
		isFirstAddMark = true;
		initData();
		//判断当前选择的车辆类型是否是行车记录仪，来判断是否显示
		if(curCarInfo != null){
			// Only a car whose deviceType is "backmirror" gets the send-position button and, the
			// very first time, the sign overlay.
			if(curCarInfo.deviceType != null && curCarInfo.deviceType.equals("backmirror")){
				btnSendPosition.setVisibility(View.VISIBLE);

				// Trace: on the first backmirror car "isDo" reads false, so the overlay shows and
				// true is committed; on every later change it reads true and the overlay stays
				// hidden.
				if(!preferences.getBoolean("isDo", false)) {
					rlSign.setVisibility(View.VISIBLE);
					Editor edit = preferences.edit();
					edit.putBoolean("isDo",true);
					edit.commit();
				}else {
					rlSign.setVisibility(View.GONE);
				}

			}else{
				btnSendPosition.setVisibility(View.GONE);
				rlSign.setVisibility(View.GONE);
			}
		}else{
			btnSendPosition.setVisibility(View.GONE);
			rlSign.setVisibility(View.GONE);
		}
		
		// Repeats the visibility rule from initView and asks again for the driving record switch
		// of the new car.
		if (curCarInfo != null) {
			getDrivingRecordSwitch();
			mSlidingDrawer.setVisibility(View.VISIBLE);
			mapLinearLayout.setVisibility(View.VISIBLE);
		} else {
			mSlidingDrawer.setVisibility(View.GONE);
			mapLinearLayout.setVisibility(View.GONE);
		}

		if (txt_carlpno != null) {
			// Shows the no_vehicles text when no default car is left.
			txt_carlpno.setText(curCarInfo == null ? getString(R.string.no_vehicles) : curCarInfo.getLpnoName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycarmap, null);
		// Requests the service type list early so the public dialog usually finds it loaded.
		getVehicleServiceTypeList();


		// The layer must exist before setUpMap and any addMark or startAnim call reads it.
		markLayer = new MarkLayer();
		// 初始化地图
		setUpMap();

		setAnimated(true);
		return view;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		// Registers this fragment for info windows, marker taps and map taps, then runs initData
		// now that getAMap returns a map.
		getAMap().setInfoWindowAdapter(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnMapClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(true);
		initData();
	}

	private void setUpMap() {

		initMap();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be read before initView and before any car change event, because the event handler
		// reads "isDo" from it.
		preferences=getActivity().getSharedPreferences("isDoSign", Context.MODE_PRIVATE);
		initView();
	}

	public void initData() {
		// Skips all work while the fragment is detached or its activity is closing, since
		// getString and the views need a live activity.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		setTitles(getString(R.string.main_position));

		// Before onMapReady there is no map; onMapReady calls initData again once it is ready.
		if (getAMap() == null) {
			return;
		}

		// With no car: polling stops, marks and texts are cleared, and the camera moves to the
		// user with positionRoleBtn in its car state.
		if (curCarInfo == null) {
			stopTask();
			if (markLayer != null) {
				clear(markLayer);
			}

			txt_speed.setText("");
			txt_time.setText("");
			txt_carstatus.setText("");
			setInitMyPos(true);
			isCar = true;
			positionRoleBtn.setBackgroundResource(R.drawable.icon_car);

			changeCameraToMyPosition();
			return;
		} else {
			curlat = curCarInfo.latitude;
			curlng = curCarInfo.longitude;
			// A bound car keeps the user's own position marker off, may draw its mark at once
			// through checkService, and starts polling with no initial delay.
			if (curCarInfo.isBinded()) {
				setInitMyPos(false);
				// 根据合同是否过期区分合同过期和未过期
				checkService();
				startTask();

			} else {
				// An unbound car gets the same reset as having no car at all.
				stopTask();
				if (markLayer != null) {
					clear(markLayer);
				}

				txt_speed.setText("");
				txt_time.setText("");
				txt_carstatus.setText("");
				setInitMyPos(true);
				isCar = true;
				positionRoleBtn.setBackgroundResource(R.drawable.icon_car);
				changeCameraToMyPosition();
				return;

			}

		}

	}



	private void checkService() {

		// Only the string "1" marks the contract overdue and draws the mark at once; any other
		// value, null included, clears isOut.
		if ("1".equals(curCarInfo.contractOverdue)) {
			// 以过期
			isOut = true;
			addMark();

		} else {
			// 未过期
			isOut = false;
		}

	}

	private void initView() {
		// Reads the default car directly because curCarInfo may not be set yet when the view is
		// first built.
		CarInfo carinfo = MyApplication.getDefaultCar();
		vNetIndicator = findView(R.id.netIndicator);
		mActionBar.showCar(this);
		mActionBar.getLeftView().setVisibility(View.GONE);

		mMapslideLayout = (LinearLayout) findView(R.id.mycarmapslide_layout);
		viewCentre = findView(R.id.view_centre);

		mMapIndicateLayout = (LinearLayout) findView(R.id.mapviewtoolbar_layout);

		mapLinearLayout = (LinearLayout) findView(R.id.maplinearbutton);
		mSlidingDrawer = (OutSlidingDrawer) findView(R.id.slidingdraw);

		// The drawer starts opened.
		mSlidingDrawer.open();

		btn_history = findView(R.id.btn_carhistory);
		btn_history.setOnClickListener(this);
		txt_carlpno = (TextView) findView(R.id.txt_carlpno);
		txt_speed = (TextView) findView(R.id.txt_speed);
		txt_time = (TextView) findView(R.id.txt_time);

		positionRoleBtn = (Button) findView(R.id.positionRoleBtn);

		positionRoleBtn.setOnClickListener(this);
		positionRoleBtn.setBackgroundResource(R.drawable.icon_people);
		txt_carstatus = (TextView) findView(R.id.carStatus);

		// 添加 隐私权地址 公开
		txt_carpublicstatus = (TextView) findView(R.id.carPublicStatus);
		txt_carhidestatus = (TextView) findView(R.id.carHideStatus);
		// Finds the right-side map buttons and the sign overlay, which starts hidden.
		ensureMapRightBtn();

		// A daemon Timer, so its thread does not keep the process alive; getCarTrack therefore
		// runs on that thread, not the main thread.
		mTimer = new Timer(true);

		if (carinfo != null) {
			getDrivingRecordSwitch();
			mSlidingDrawer.setVisibility(View.VISIBLE);
			mapLinearLayout.setVisibility(View.VISIBLE);
		} else {
			mSlidingDrawer.setVisibility(View.GONE);
			mapLinearLayout.setVisibility(View.GONE);
		}

	}

	private void getVehicleServiceTypeList(){
		// Reply is handled in uiSuccess under the same thread name and stored in
		// vehicleServiceTypeListBean.
		netPost("vehicleServiceTypeList", PackagePostData.vehicleServiceTypeList(), VehicleServiceTypeListBean.class);
	}

	private void getDrivingRecordSwitch() {
		if (curCarInfo == null) {
			return;
		}
		// Cancelling first leaves at most one switch request in flight when cars change quickly.
		cancelNet("getDrivingRecordSwitch");
		netPostAlone("getDrivingRecordSwitch", PackagePostData.getDrivingRecordSwitch(MyApplication.getDefaultCar().objId), DrivingRecordSwitchBean.class);
	}


	/**
	 * 地图上的右边的几个按钮
	 */
	ImageView			btnSendPosition;	//发送行车记录仪坐标的按钮
	private void ensureMapRightBtn() {
		btn_carcondition = (Button) findView(R.id.carcondition);
		btn_carcondition.setOnClickListener(this);

		btnSendPosition =  (ImageView) findView(R.id.btn_send_position);
		btnSendPosition.setOnClickListener(this);

		tvCancle = (TextView) findView(R.id.tv_cancle);
		rlSign = (RelativeLayout) findView(R.id.rl_sign);
		// The empty click listener makes the overlay take taps itself, so views underneath do not
		// receive them; only tvCancle hides it.
		rlSign.setVisibility(View.GONE);
		rlSign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//空实现，消耗button的事件

			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				rlSign.setVisibility(View.GONE);

			}
		});

	}


	/**
	 * isError picks R.color.text_state for the indicator, otherwise R.color.text_green.
	 */
	private void setvNetIndicator(boolean isError) {
		if (isError) {
			vNetIndicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_state));
		} else {
			vNetIndicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_green));
		}
	}


	@Override
	public void uiSuccess(final OFNetMessage msg) {
		super.uiSuccess(msg);
		// While a marker slide runs, every reply reaching this method is ignored, not only track
		// replies.
		if (animating) {
			return;
		}

		if (msg.threadName.equals("serviceObjsRealTrack")) {
			setvNetIndicator(false);
			ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) msg.responsebean;
			// Only the first entry of objList is read, since a single car's objId was requested.
			final Track track = bean.detail.objList.get(0);
			// Example: posSpeed "42" shows "42 KM/H"; an empty or null posSpeed shows the
			// speed_unknow text.
			String speed = TextUtils.isEmpty(track.posSpeed) ? getString(R.string.speed_unknow) : track.posSpeed + " KM/H";
			txt_speed.setText(speed);
			// Rewrites posTime from the server pattern into the shorter day, month and time
			// pattern.
			txt_time.setText(TimeUtil.parseTime(track.posTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, HH:mm"));
			String carstatus = Utils.getOnlineState(track.onlineStatus);
			txt_carstatus.setText(carstatus);

			if (track.ispublic == 1) {
				txt_carpublicstatus.setVisibility(View.GONE);
			} else {
				txt_carpublicstatus.setVisibility(View.GONE);
			}

			if (track.invisibleStatus == 1) {
				txt_carhidestatus.setVisibility(View.VISIBLE);
			} else {
				txt_carhidestatus.setVisibility(View.GONE);
			}

			// First reply after a car change: the mark is drawn at lastLatitude/lastLongitude,
			// then after one second slides to latitude/longitude when the two points are under 100
			// apart by Utils.distance or onlineStatus is not 0. Example: distance 250 with
			// onlineStatus 0 leaves the mark at the last point; distance 50 slides it.
			if (isFirstAddMark) {
				curCarInfo.latitude = track.lastLatitude;
				curCarInfo.longitude = track.lastLongitude;
				curCarInfo.onlineStatus = track.onlineStatus;
				curCarInfo.direction = track.getposDirection();
				curlat = curCarInfo.latitude;
				curlng = curCarInfo.longitude;
				addMark();
				if (Utils.distance(new LatLng(track.lastLatitude, track.lastLongitude), new LatLng(track.latitude, track.longitude)) < 100f || curCarInfo.onlineStatus != 0) {
					animHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startAnim(track.lastLatitude, track.lastLongitude, track.latitude, track.longitude);
						}
					}, 1000);
				}
				isFirstAddMark = false;
			} else {
				// curlat holds the lastLatitude drawn before, so a reply whose latitude differs
				// from it is treated as a move and redrawn with the same one-second delayed slide.
				if (curlat != track.latitude || curlng != track.longitude) {
					isOffLine = true;
					curCarInfo.latitude = track.lastLatitude;
					curCarInfo.longitude = track.lastLongitude;
					curCarInfo.onlineStatus = track.onlineStatus;
					curCarInfo.direction = track.getposDirection();
					curlat = curCarInfo.latitude;
					curlng = curCarInfo.longitude;

					addMark();
					if (Utils.distance(new LatLng(track.lastLatitude, track.lastLongitude), new LatLng(track.latitude, track.longitude)) < 100f || curCarInfo.onlineStatus != 0) {
						animHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								startAnim(track.lastLatitude, track.lastLongitude, track.latitude, track.longitude);
							}
						}, 1000);
					}

				} else {
					// Position unchanged: when both stored coordinates are 0 nothing happens;
					// otherwise a pending isOffLine with onlineStatus 0 causes one redraw, and
					// repeated identical replies afterwards draw nothing.
					if (!(curlat == 0d && curlng == 0d)) {
						if (isOffLine) {
							if (track.onlineStatus == 0) {
								curCarInfo.latitude = track.lastLatitude;
								curCarInfo.longitude = track.lastLongitude;
								curCarInfo.onlineStatus = track.onlineStatus;
								curCarInfo.direction = track.getposDirection();
								curlat = curCarInfo.latitude;
								curlng = curCarInfo.longitude;
								addMark();
								if (Utils.distance(new LatLng(track.lastLatitude, track.lastLongitude), new LatLng(track.latitude, track.longitude)) < 100f || curCarInfo.onlineStatus != 0) {
									animHandler.postDelayed(new Runnable() {

										@Override
										public void run() {
											startAnim(track.lastLatitude, track.lastLongitude, track.latitude, track.longitude);
										}
									}, 1000);
								}
								isOffLine = false;
							}
						}

					}
				}
			}

			// Every track reply copies the visibility flags and sets existsContract to "1", which
			// lets addMark draw the car again after a 493 error had set it to "0".
			curCarInfo.ispublic = track.ispublic;
			curCarInfo.invisibleStatus = track.invisibleStatus;
			curCarInfo.existsContract = "1";
		}
		else if ("transformVehiclePublicState".equals(msg.threadName)) {
			// The Boolean read here is the isPublic value setCarPublic passed to netPost, so the
			// toggle follows what was requested.
			Boolean result = (Boolean) msg.object;
			curCarInfo.ispublic = result ? 1 : 0;
			toogle_publiccar.setChecked(result);
			if (curCarInfo.ispublic == 1) {
				txt_carpublicstatus.setVisibility(View.VISIBLE);
			} else {
				txt_carpublicstatus.setVisibility(View.GONE);
			}
			// The default car and its entry in privateCars, matched by objId, get the same
			// ispublic value.
			MyApplication.setDefaultCar(curCarInfo);

			ArrayList<CarInfo> cars = MyApplication.getPref().privateCars;

			for (int i = 0; i < cars.size(); i++) {
				CarInfo carInfo = cars.get(i);
				if (carInfo.objId.equals(curCarInfo.objId)) {
					carInfo.ispublic = curCarInfo.ispublic;
				}
			}
			// The application context is captured now so the broadcast five seconds later does not
			// depend on the fragment still being attached.
			final Context appContext = getActivity().getApplicationContext();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent("com.tordalia.cars.receiver");
					appContext.sendBroadcast(intent);
				}
			}, 5000);
		} else if ("transformVehicleInvisibleState".equals(msg.threadName)) {
			// Same flow as the public reply, for the invisible flag.
			Boolean result = (Boolean) msg.object;
			curCarInfo.invisibleStatus = result ? 1 : 0;
			toogle_hidelocation.setChecked(result);
			if (curCarInfo.invisibleStatus == 1) {
				txt_carhidestatus.setVisibility(View.VISIBLE);
			} else {
				txt_carhidestatus.setVisibility(View.GONE);
			}
			MyApplication.setDefaultCar(curCarInfo);
			ArrayList<CarInfo> cars = MyApplication.getPref().privateCars;
			for (int i = 0; i < cars.size(); i++) {
				CarInfo carInfo = cars.get(i);
				if (carInfo.objId.equals(curCarInfo.objId)) {
					carInfo.invisibleStatus = curCarInfo.invisibleStatus;
				}
			}
			final Context appContext = getActivity().getApplicationContext();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent("com.tordalia.cars.receiver");
					appContext.sendBroadcast(intent);
				}
			}, 5000);
		} else if (msg.threadName.equals("getDrivingRecordSwitch")) {
			DrivingRecordSwitchBean bean = (DrivingRecordSwitchBean) msg.responsebean;
			// "0" hides the history button; any other value, null included, shows it, and onClick
			// checks the same value again.
			switchVal = bean.detail.switchVal;
			if ("0".equals(switchVal)) {
				btn_history.setVisibility(View.GONE);
			} else {
				btn_history.setVisibility(View.VISIBLE);
			}
		}else if("vehicleServiceTypeList".equals(msg.threadName)){
			vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
		}else if("closeNavigateTask".equals(msg.threadName)){
			// Storing null for each navigation key removes it from the preferences.
			Editor edit = NavigatePrefenrence.getSharedPreferences(getActivity()).edit();
			edit.putString("taskId", null);
			edit.putString("startTime", null);
			edit.putString("splatitude", null);
			edit.putString("splongitude", null);
			edit.putString("eplatitude", null);
			edit.putString("eplongitude", null);
			edit.putString("currentStateWord", null);
			edit.commit();
		}

	}

	@Override
	public void uiError(OFNetMessage msg) {

		// Track errors skip the base class's error handling and are handled only below.
		if (!"serviceObjsRealTrack".equals(msg.threadName)) {
			super.uiError(msg);
		}

		// Result 493 on the track request: the toast shows once while mTip is set, texts fall back
		// to the cached car, and existsContract becomes "0" so the next addMark centres on the
		// user instead of drawing the car.
		if ("serviceObjsRealTrack".equals(msg.threadName) && msg.responsebean.result == 493) {
			if (mTip)
				Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
			mTip = false;
			txt_speed.setText("0.0km/h");
			String carstatus = Utils.getOnlineState(curCarInfo.onlineStatus);
			txt_carstatus.setText(carstatus);
			if (curCarInfo.ispublic == 1) {
				txt_carpublicstatus.setVisibility(View.GONE);
			} else {
				txt_carpublicstatus.setVisibility(View.GONE);
			}
			if (curCarInfo.invisibleStatus == 1) {
				txt_carhidestatus.setVisibility(View.VISIBLE);
			} else {
				txt_carhidestatus.setVisibility(View.GONE);
			}

			// 改变车辆合同的状态

			if (!"0".equals(curCarInfo.existsContract)) {
				curCarInfo.existsContract = "0";
			}

		}

		// Puts both toggles back to the cached flags; the onCheckedChanged this triggers finds
		// toggle and flag equal and sends nothing.
		if ("transformVehicleInvisibleState".equals(msg.threadName)) {

			if (curCarInfo != null) {
				toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
				toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
			}
		} else if ("transformVehiclePublicState".equals(msg.threadName)) {
			// Marks that the next public toggle change comes from this reset and must not send a
			// request.
			isPublicError = true;
			if (curCarInfo != null) {
				toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
				toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
			}

		}

	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// A failed track request only recolours the net indicator; the timer keeps polling.
		if ("serviceObjsRealTrack".equals(msg.threadName)) {
			setvNetIndicator(true);
		} else if ("transformVehicleInvisibleState".equals(msg.threadName)) {
			if (curCarInfo != null) {
				toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
				toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
			}
		} else if ("transformVehiclePublicState".equals(msg.threadName)) {
			isPublicError = true;
			if (curCarInfo != null) {
				toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
				toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
			}
		}

	}

	/**
	 * Set when a public request fails; the next onCheckedChanged from toogle_publiccar only clears
	 * it.
	 */
	boolean isPublicError;

	/**
	 * 获取车辆轨迹
	 */
	private void getCarTrack() {
		// Runs on the timer thread; without a car, outside MainTabActivity, or while the car tab
		// is not selected it returns, so the task keeps ticking but posts nothing.
		if (curCarInfo == null) {
			return;
		}

		if (getActivity() instanceof MainTabActivity) {
			if (!((MainTabActivity) getActivity()).isSelectMyCar()) {
				return;
			}

		} else {
			return;
		}

		// Cancelling first keeps one track request in flight when a tick comes before the last
		// reply.
		cancelNet("serviceObjsRealTrack");
		netPostAlone("serviceObjsRealTrack", PackagePostData.serviceObjsRealTrack(curCarInfo.objId), ServiceObjsRealTrackBean.class);

	}


	/**
	 * Clears and redraws the single car mark, then chooses the camera target from the contract
	 * state; it returns early without a map or car.
	 */
	private void addMark() {
		//1、判断地图是否为空
		if (getAMap() == null) {
			return;
		}
		//2、判断车辆信息是否为空
		if (curCarInfo == null) {
			return;
		}
		//3、清除所有的Marker
		if (markLayer != null) {
			clear(markLayer);
		}

		//4、获取车辆的状态，来添加不同的Marker样式
		if ("0".equals(curCarInfo.existsContract)) {
			// 合同过期
			isCar = true;
			// existsContract "0" draws no mark and switches to the user view.
			positionRoleBtn.setBackgroundResource(R.drawable.icon_car);

			changeCameraToMyPosition();
			return;
		}else{

			// Icon by onlineStatus: 0 uses the disable icon, 1 the orange one, any other value the
			// default car icon.
			Bitmap bitmapDescriptor = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
			if (curCarInfo.onlineStatus == 0) {
				bitmapDescriptor = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car_disable);
			} else if (curCarInfo.onlineStatus == 1) {
				bitmapDescriptor = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car_orange);
			}
			// The mark carries the CarInfo so onPrepareInfoWindow can fill the popup from it, and
			// is keyed by objId for startAnim.
			Mark mark = Mark.create(bitmapDescriptor, curCarInfo.latitude, curCarInfo.longitude);
			mark.setDirection(curCarInfo.direction);
			mark.setData(curCarInfo);
			markLayer.addPoi(curCarInfo.objId,mark);

			printMarkLayer(markLayer,"middle");

		}

		// Overdue contract: the car mark stays on the map but the camera goes to the user.
		if (isOut) {
			//合同过期
			isCar = true;
			positionRoleBtn.setBackgroundResource(R.drawable.icon_car);

			changeCameraToMyPosition();
		}else{
			float mapZomm;
			// 地图的放大倍数
			if (isFirst) {
				// Example: right after a car change isFirst is true, so MAPZOOM is used and the
				// flag cleared; afterwards the user's own zoom is kept.
				mapZomm = MyApplication.MAPZOOM;
				isFirst = false;
				Logs.d(TAG, "addMark() isFirst current map zomm is " + mapZomm);
			} else {
				mapZomm = getAMap().getCameraPosition().zoom;
				Logs.d(TAG, "addMark() getAMap current map zomm is " + mapZomm);
			}
			isCar = false;
			positionRoleBtn.setBackgroundResource(R.drawable.icon_people);
			Logs.d(TAG, "addMark() current map zomm is " + mapZomm);

			changeCamera(curCarInfo.latitude, curCarInfo.longitude,mapZomm);

		}
	}

	/**
	 * Shows the has_not_add_car toast and returns false when no default car exists.
	 */
	public boolean IsUserHasCar() {
		if (MyApplication.getDefaultCar() == null) {
			Toast.makeText(getActivity(), R.string.has_not_add_car, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 显示当前车辆的车牌
		txt_carlpno.setText(curCarInfo == null ? getString(R.string.no_vehicles) : curCarInfo.getLpnoName());
		// Redraws and restarts polling only for a bound car with a ready map; otherwise onMapReady
		// or initData handles it later.
		if (curCarInfo != null && curCarInfo.isBinded()) {

			if (getAMap() == null) {
				return;
			}
			addMark();
			startTask();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Polling stops whenever the fragment is paused and restarts in onResume.
		stopTask();

	}

	/** Cancels the polling task and its pending request; startTask makes a new one. */
	private void stopTask() {
		// Nothing happens before the first task has been created.
		if (mTimer != null && mTask != null) {
			mTask.cancel();
			cancelNet("serviceObjsRealTrack");
		}
	}

	public void startTask() {
		// Cancelling the old task keeps a single polling task alive. Example: started at time T,
		// getCarTrack runs at T, T+15 s, T+30 s, until stopTask.
		if (mTimer != null && mTask != null) {
			mTask.cancel();
		}
		mTask = new TimerTask() {
			@Override
			public void run() {
				getCarTrack();
			}
		};
		// mTask was just assigned, so scheduling always happens here.
		if (mTask != null)
			mTimer.schedule(mTask, 0, Task_Period_Time);

	}

	/**
	 * 按钮点击
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(btn_history)) {

			// History needs a default car and a switch value other than "0".
			if (!IsUserHasCar())
				return;
			if ("0".equals(switchVal)) {
				Toast.makeText(getActivity(), getString(R.string.toast_switchval_msg), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), CarHistoryListActivity.class);
				startActivity(intent);
			}
		} else if (v.equals(positionRoleBtn)) {
			addaddFunctionClicks("2", "", getString(R.string.people_car_change_button));

			// Switching to the user view stops polling; switching back needs a bound car, then
			// redraws the mark and restarts polling.
			if (!isCar) {
				isCar = true;
				positionRoleBtn.setBackgroundResource(R.drawable.icon_car);

				changeCameraToMyPosition();

				// 取消定时任务
				stopTask();
			} else {

				if (curCarInfo == null) {
					showToast(getString(R.string.curcarinfo_null_msg));
					return;
				}

				if (!curCarInfo.isBinded()) {
					showToast(getString(R.string.not_bound));
					return;
				}
				positionRoleBtn.setBackgroundResource(R.drawable.icon_people);
				isCar = false;
				addMark();
				startTask();
			}
		} else if (v == btn_carcondition) {
			if (!IsUserHasCar())
				return;
			// The instrument panel opens only for a bound default car; when existsContract is "0"
			// it does not open, and showExpirationOfContract runs only if isOut is also true.
			if (!MyApplication.getDefaultCar().isBinded()) {
				showToast(getString(R.string.showtoast_msg));
				return;
			}

			if (!TextUtils.isEmpty(curCarInfo.existsContract) && "0".equals(curCarInfo.existsContract)) {
				// 提示合同过期
				if (isOut) {
					showExpirationOfContract();
				}

			} else {
				startActivity(new Intent(getActivity(), InstrumentPanelActivity.class));
			}

		}
	}


	/**
	 * CheckBox改变事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggle changes are ignored with no current car.
		if (curCarInfo == null) {
			return;
		}

		if (buttonView.equals(toogle_publiccar)) {

			// A change fired by the error reset is consumed here; real changes send a request only
			// when toggle and cached flag disagree.
			if (!isPublicError) {
				if (isChecked && curCarInfo.ispublic == 0) {
					// Turning public on while the car is invisible asks first; the dialog's
					// positive button clears invisibility, then opens the public dialog.
					if (curCarInfo.invisibleStatus == 1) {
						showTipDialog(R.string.open_vehicle_share_tip, true);
					} else {
						showPublicDialog();
					}
				} else if (!isChecked && curCarInfo.ispublic == 1) {
					setCarPublic(false, "", "");
				}
			} else {
				isPublicError = false;
			}

		} else if (buttonView.equals(toogle_hidelocation)) {

			// Turning invisibility on while the car is public asks first; the positive button sets
			// invisible and turns public off.
			if (isChecked && curCarInfo.invisibleStatus == 0) {

				if (curCarInfo.ispublic == 1) {
					showTipDialog(R.string.close_vehilce_share_tip, false);
				} else {
					setCarInvisible(true);
				}

			} else if (!isChecked && curCarInfo.invisibleStatus == 1) {
				setCarInvisible(false);
			}
		}

	}

	/**
	 * 车辆共享提示
	 *
	 * @param resId
	 */
	private void showTipDialog(int resId, final boolean isOpen) {
		// The negative button flips the toggle back, undoing the user's change, and closes the
		// dialog.
		final OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(resId);
		dialog.setNegativeButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOpen) {
					toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
				} else {
					toogle_hidelocation.setChecked(!toogle_hidelocation.isChecked());
				}
				dialog.dismiss();
			}
		});
		dialog.setPositiveButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOpen) {
					setCarInvisible(false);
					showPublicDialog();
				} else {
					setCarInvisible(true);
					setCarPublic(false, "", "");
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 设置公开信息
	 */
	private void showPublicDialog() {
		// Without the service type list the dialog cannot be filled: the list is requested again,
		// the toggle flipped back, and the user must toggle once more.
		if (vehicleServiceTypeListBean == null) {
			getVehicleServiceTypeList();
			toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
			return;
		}
		dialog = new OFAlertDialog(getActivity());
		dialog.setCustomView(R.layout.mycarmapforpublic);
		dialog.setTitles(R.string.input_public_info);
		dialog.setNegativeButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
			}
		});
		dialog.setPositiveButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the chosen service type, or the first entry of the list when none was
				// chosen.
				if(selectType!=null){
					setCarPublic(true, et_publicInfo.getText().toString(),selectType.serviceTypeId);
				}else{
					setCarPublic(true, et_publicInfo.getText().toString(),vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
				}
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}

		// Back flips the public toggle back and dismisses, returning true so the key goes no
		// further.
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});

		// The custom views are looked up after show, once the dialog's content exists.
		et_publicInfo = (MyEditText) dialog.findViewById(R.id.et_publicinfo);
		et_publicInfo.setLines(5);
		// Public info is limited to 20 characters.
		et_publicInfo.setMaxLength(20);
		et_publicInfo.setHint(getString(R.string.input_publicInfo));
		mListView = (ListView) dialog.findViewById(R.id.mlistview);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		final ArrayAdapter adapter = new ServiceTypedapter(getActivity(),R.layout.listitem_textview,vehicleServiceTypeListBean.detail.dataList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Keeps the chosen type and marks its row in the adapter so the list redraws the
				// selection.
				selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
				((ServiceTypedapter)parent.getAdapter()).setSelectPosition(position);
				adapter.notifyDataSetChanged();
			}
		});

	}

	private void setCarPublic(boolean isPublic, String info,String serviceTypeId) {
		// The progress HUD is tagged with the request name.
		showProgressHUD("", "transformVehiclePublicState");
		// isPublic travels with the request and comes back as msg.object in uiSuccess.
		netPost("transformVehiclePublicState", PackagePostData.transformVehiclePublicState(curCarInfo.objId, isPublic,null, info,serviceTypeId), null, isPublic);
	}


	private void setCarInvisible(boolean isInvisible) {
		showProgressHUD("", "transformVehicleInvisibleState");
		// The server gets "1" for invisible and "0" for visible, while the Boolean goes back in
		// the reply.
		String invisibleValue = isInvisible ? "1" : "0";
		netPost("transformVehicleInvisibleState", PackagePostData.transformVehicleInvisibleState(curCarInfo.objId, invisibleValue), null, isInvisible);

	}

	/**
	 * True while startAnim's frames run; uiSuccess skips replies meanwhile.
	 */
	boolean animating;

	/**
	 * Slides the car mark from the start point to the target over 1500 ms, one frame about every
	 * 16 ms. Example: start latitude 10.0, target 10.2, at 750 ms the eased fraction is 0.5, so
	 * the mark sits at 10.1.
	 */
	public void startAnim(final double startLat, final double startLon, final double tlat, final double tlon) {
		if (curCarInfo == null) {
			return;
		}
		// The mark is found by objId in markLayer; without a drawn marker no frames run and
		// animating stays false.
		Mark mark = markLayer.getMap().get(curCarInfo.objId);
		final long start = SystemClock.uptimeMillis();

		final double tlatBetween = tlat - startLat;
		final double tlonBetween = tlon - startLon;

		if (mark != null && mark.getHolder() != null) {
			final Marker marker = (Marker) mark.getHolder();

			final Interpolator interpolator = new AccelerateDecelerateInterpolator();
			animating = true;
			// 1.5秒内把车辆标记从上次位置平滑移动到当前位置，地图跟随
			animHandler.post(new Runnable() {

				@Override
				public void run() {
					if (getActivity() != null && !getActivity().isFinishing()) {
						long elapsed = SystemClock.uptimeMillis() - start;
						float t = interpolator.getInterpolation(elapsed / 1500f);
						double lngNow = startLon + tlonBetween * t;
						double latNow = startLat + tlatBetween * t;

						marker.setPosition(new LatLng(latNow, lngNow));
						// The camera follows each frame at the zoom already on the map.
						CameraPosition cp=new CameraPosition.Builder().target(new LatLng(latNow, lngNow)).zoom(getAMap().getCameraPosition().zoom).build();
						getAMap().moveCamera(CameraUpdateFactory.newCameraPosition(cp));

						// After 1500 ms the loop stops posting frames and clears animating.
						if (elapsed < 1500) {
							animHandler.postDelayed(this, 16);
						} else {
							Log.i("anim", "end");
							animating = false;
						}
					} else {
						// If the activity is gone, the loop ends and animating is cleared so later
						// replies are handled again.
						animating = false;
					}
				}
			});

		}

	}

	private void showPop(final Marker marker) {
		// Recentres on the car at the current zoom, then builds the popup 500 ms later.
		float mapZomm = getAMap().getCameraPosition().zoom;
		changeCamera(curCarInfo.latitude, curCarInfo.longitude,mapZomm);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// A new popup view is inflated each time, and fillPopView rebinds the two toggle
				// fields to it.
				popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.mycar_info_change, null);
				onPrepareInfoWindow(getPOIFromLayer(markLayer,marker));
				popupWindow.findViewById(R.id.btn_navigate).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						// The navigate button closes the popup and passes the marker's position to
						// showBaiDduNavi.
						showBaiDduNavi(marker.getPosition().latitude, marker.getPosition().longitude);
					}
				});

				// The popup is focusable, touchable and dismissed by outside taps, and hangs below
				// viewCentre.
				mPopupWindow = new PopupWindow(popupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAsDropDown(viewCentre, 0, 0);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.update();
				mPopupWindow.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {

					}
				});
			}
		}, 500);

	}

	/**
	 * 是否公开 已经是否显示给某人
	 */
	protected void onPrepareInfoWindow(Mark mark) {
		// The mark's data is the CarInfo set in addMark.
		CarInfo carinfo = (CarInfo) mark.getData();
		fillPopView(carinfo);
	}

	private void fillPopView(CarInfo info) {

		// Listeners are set before setChecked, so the callbacks fire here, but toggle and flag
		// already match and no request is sent.
		toogle_hidelocation = (ToggleButton) popupWindow.findViewById(R.id.toogle_hidelocation);
		toogle_publiccar = (ToggleButton) popupWindow.findViewById(R.id.toogle_publiccar);
		toogle_hidelocation.setOnCheckedChangeListener(this);
		toogle_publiccar.setOnCheckedChangeListener(this);
		toogle_publiccar.setChecked(info.ispublic == 1);
		toogle_hidelocation.setChecked(info.invisibleStatus == 1);
	}

	/** 监听自定义infowindow窗口的infocontents事件回调 */
	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves Google Maps to draw its default info
		// window.
		return null;
	}

	/** 监听自定义infowindow窗口的infowindow事件回调 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/** 监听点击infowindow窗口事件回调 */
	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/** 监听点击Marker事件的回调 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker tagged "myPosition" does nothing; any other opens the popup, and returning
		// true stops the map's default marker handling.
		if (marker.getTag() != null) {
			if (marker.getTag().equals("myPosition")) {
				return true;
			}
		}
		showPop(marker);
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap on the map closes an open popup.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timer thread with the view; initView makes a new Timer when the view is built
		// again.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mSlidingDrawer = null;
		popupWindow = null;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}


	private void showExpirationOfContract() {


	}

}
