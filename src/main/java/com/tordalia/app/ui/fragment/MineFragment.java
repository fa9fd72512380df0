/*
 * Builds the account screen: avatar, nickname, driving score, points, today's task count, and
 * links to the points, tasks, feedback and about pages. Each piece of data comes from a netPost
 * request tagged with a name. uiSuccess matches msg.threadName against those tags and updates
 * views or preferences. onResume refreshes most of it through initData, and EventBus events posted
 * elsewhere trigger narrower refreshes, so the fragment registers in onCreateView and unregisters
 * in onDestroy. Daily sign-in runs as a chain: availability request, then attendance request, then
 * a points reload.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.DailyAttendenceAvaiableBean;
import com.tordalia.app.bean.DailyAttendenceBean;
import com.tordalia.app.bean.GetUserBackgroundImgBean;
import com.tordalia.app.bean.GetUserPicURLBean;
import com.tordalia.app.bean.GetVehicleDrivingBehaviorScoreBean;
import com.tordalia.app.bean.OrderType;
import com.tordalia.app.bean.PointsTaskForUserInfoBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.event.UpdateSignEvent;
import com.tordalia.app.event.UpdateUserCardEvent;
import com.tordalia.app.event.UpdateUserIconOrBackgroundEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.AboutActivity;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private ImageView user_icon;

	private PopupWindow completeTaskpopupWindow;

	private RelativeLayout user_rl;
	private TextView user_nickname_tv;
	private TextView vDrivescoreTv;
	private RelativeLayout my_points_rl;
	private TextView my_points_tv;
	private RelativeLayout integral_task_rl;
	private TextView integral_task_tv;
	private RelativeLayout feedback_rl;
	private RelativeLayout about;
	private TextView version;
	protected ImageLoader imageLoader;
	/**
	 * Set up in onCreate: head icon as the stub and empty-URI image, caching in memory and on
	 * disk, and a circular displayer for the avatar.
	 */
	protected DisplayImageOptions optionIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		optionIcon = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.ic_head_icon)
					            .showImageForEmptyUri(R.drawable.ic_head_icon)
					            .cacheInMemory()
					            .cacheOnDisc()
					            .displayer(new CircleBitmapDisplayer())
					            .build();
	}

	/**
	 * EventBus calls the onEventMainThread handlers on the main thread, so they may touch views
	 * directly.
	 */
	public void onEventMainThread(UpTaskpointsEvent event) {
		getPointsTaskForUserInfo(MyApplication.getPref().userId);
	}

	/**
	 * Starts the sign-in chain, which ends by reloading points.
	 */
	public void onEventMainThread(UpdateSignEvent event) {
		setDailyAttendenceAvaiable(MyApplication.getPref().userId);
	}

	public void onEventMainThread(UpdateUserCardEvent event) {
		initData();
	}

	/**
	 * Re-fetches the driving score, which depends on the current default car.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		getBehaviorScore();
	}

	/**
	 * Flag 0 carries a new avatar URL and flag 2 a nickname, which falls back to the stored
	 * username when null or empty. Flag 1 and any other value change nothing here.
	 */
	public void onEventMainThread(UpdateUserIconOrBackgroundEvent event) {
		if (event != null) {
			if (event.flag == 0) {
				imageLoader.displayImage(event.eventValue, user_icon, optionIcon);
			} else if (event.flag == 1) {

			} else if (event.flag == 2) {
				if (event.eventValue != null && !"".equals(event.eventValue)) {
					user_nickname_tv.setText(event.eventValue);
				} else {
					user_nickname_tv.setText(MyApplication.getPref().username);
				}
			}
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// onCreateView can run again for the same instance while the registration lasts until
		// onDestroy. EventBus throws when one subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		View view = inflater.inflate(R.layout.layout_for_mine, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because initView has already filled the fields in
		// onCreateView.
		setListener();
	}

	/**
	 * 界面可见时调用接口刷新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView(View view) {
		user_rl = (RelativeLayout) view.findViewById(R.id.user_rl);
		user_icon = (ImageView) view.findViewById(R.id.user_icon);
		user_nickname_tv = (TextView) view.findViewById(R.id.user_nickname_tv);
		vDrivescoreTv = (TextView) view.findViewById(R.id.tv_drive_score);
		getOderType();
		my_points_rl = (RelativeLayout) view.findViewById(R.id.my_points_rl);
		my_points_tv = (TextView) view.findViewById(R.id.my_points_tv);

		integral_task_rl = (RelativeLayout) view.findViewById(R.id.integral_task_rl);
		integral_task_tv = (TextView) view.findViewById(R.id.integral_task_tv);

		feedback_rl = (RelativeLayout) view.findViewById(R.id.feedback_rl);
		about = (RelativeLayout) view.findViewById(R.id.about);

		// The cast needs user_rl's parent to be a LinearLayout. The block is sized to the screen
		// width and half that height, so a 1080 px wide screen gives 1080 by 540.
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) user_rl.getLayoutParams();

		float x = AndroidUtils.getScreenInfoWidth(getActivity());
		layoutParams.height = (int) (x / 2.0f);
		layoutParams.width = (int) x;
		user_rl.setLayoutParams(layoutParams);
		version = (TextView) view.findViewById(R.id.version);
		StringBuffer buffer = new StringBuffer();
		// The label is built from a fixed literal, so it reads "V1.1.5" whatever the installed
		// package says.
		buffer.append("V").append("1.1.5");
		version.setText(buffer.toString());

		// Sent once per view creation, not on resume. The reply is cached in default preferences
		// in uiSuccess.
		getVehicleServiceTypeList();

	}

	/**
	 * Sends four requests whose replies arrive later in uiSuccess. The nickname is shown at once
	 * from stored preferences.
	 */
	private void initData() {
		getPointsTaskForUserInfo(MyApplication.getPref().userId);
		getUserBackgroundImg();
		getBehaviorScore();
		dealUserPic();
		user_nickname_tv.setText(MyApplication.getPref().username);
	}

	private void setListener() {
		user_icon.setOnClickListener(this);
		my_points_rl.setOnClickListener(this);
		integral_task_rl.setOnClickListener(this);
		feedback_rl.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	public void setDailyAttendenceAvaiable(String userId) {
		String dataJson = PackagePostData.dailyAttendenceAvaiable(userId);
		// Only the two sign-in requests show a progress display; the other requests here run
		// without one.
		showProgressHUD("", "dailyAttendenceAvaiable");
		netPost("dailyAttendenceAvaiable", dataJson, DailyAttendenceAvaiableBean.class);
	}

	public void setDailyAttendence(String userId) {
		String dataJson = PackagePostData.dailyAttendence(userId);
		showProgressHUD("", "dailyAttendence");
		netPost("dailyAttendence", dataJson, DailyAttendenceBean.class);
	}

	public void getPointsTaskForUserInfo(String userId) {
		String dataJson = PackagePostData.pointsTaskForUserInfo(userId);
		netPost("pointsTaskForUserInfo", dataJson, PointsTaskForUserInfoBean.class);
	}

	private void getUserBackgroundImg() {
		String dataJson = PackagePostData.getUserBackgroundImg();
		netPost("getUserBackgroundImg", dataJson, GetUserBackgroundImgBean.class);
	}


	/**
	 * 获取驾驶评分
	 */
	private void getBehaviorScore() {

		// With no default car, or an empty objId, a placeholder score is shown and no request is
		// sent.
		CarInfo defaultCar = MyApplication.getDefaultCar();
		String objId = "";
		if (defaultCar != null) {
			objId = defaultCar.objId;
		}
		if (TextUtils.isEmpty(objId)) {
			vDrivescoreTv.setText(getString(R.string.empty_driving_score));
			return;
		} else {
			netPost("getVehicleUBIScore", PackagePostData.getVehicleDrivingBehaviorScore(objId, MyApplication.getPref().userId), GetVehicleDrivingBehaviorScoreBean.class);
		}
	}

	private void getVehicleServiceTypeList() {
		netPost("vehicleServiceTypeList", PackagePostData.vehicleServiceTypeList(), VehicleServiceTypeListBean.class);
	}

private void dealUserPic(){
	getUserPicURL();
}

	private void getUserPicURL() {
		netPost("getUserPicURL", PackagePostData.getUserPicURL(MyApplication.getPref().userId), GetUserPicURLBean.class);
	}
	/**
	 * Used only as a fallback when the user picture reply has no URL and a facebookId is stored.
	 */
	private void getfacebookUserPicURL() {
		netPost("getfacebookPic", PackagePostData.getFacebookPicUrl(MyApplication.getPref().userId), GetUserPicURLBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {

		super.uiSuccess(msg);
		// Tags are compared with the names passed to netPost. This first chain is case-sensitive;
		// the second chain below uses equalsIgnoreCase and is checked independently.
		if ("dailyAttendenceAvaiable".equals(msg.threadName)) {
			DailyAttendenceAvaiableBean responseBean = (DailyAttendenceAvaiableBean) msg.responsebean;
			// Any successful availability reply moves on to the attendance request, whose reply in
			// turn reloads points.
			setDailyAttendence(MyApplication.getPref().userId);
		} else if ("dailyAttendence".equals(msg.threadName)) {
			getPointsTaskForUserInfo(MyApplication.getPref().userId);
		} else if ("pointsTaskForUserInfo".equals(msg.threadName)) {
			PointsTaskForUserInfoBean responseBean = (PointsTaskForUserInfoBean) msg.responsebean;
			my_points_tv.setText(responseBean.detail.points + " pts");
			// The flag is stored as the string "true" or "false" in the user preferences. commit
			// writes it synchronously.
			if (responseBean.detail.hasDailyAttendence) {
				SharedPreferences share = UserPrefenrence.getSharedPreferences(getActivity());
				SharedPreferences.Editor edit = share.edit();
				edit.putString("hasDailyAttendence", "true");
				edit.commit();
			} else {
				SharedPreferences share = UserPrefenrence.getSharedPreferences(getActivity());
				SharedPreferences.Editor edit = share.edit();
				edit.putString("hasDailyAttendence", "false");
				edit.commit();
			}
			// Completed tasks are all tasks minus those still available: 5 in total with 2
			// available shows 3 of 5.
			int completeTask = responseBean.detail.allTodayTasks - responseBean.detail.avaiableTodayTasks;
			integral_task_tv.setText(getString(R.string.today_mission_number, completeTask, responseBean.detail.allTodayTasks));
		}

		if ("vehicleServiceTypeList".equals(msg.threadName)) {
			VehicleServiceTypeListBean responseBean = (VehicleServiceTypeListBean) msg.responsebean;

			// This cache lives in the default shared preferences, not the user preferences used
			// above, under the key VehicleProperty.serviceTypekeyvalue.
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
			String json = OFJsonUtil.getJsonFromObject(responseBean.detail.dataList);
			edit.putString(VehicleProperty.serviceTypekeyvalue, json);
			edit.commit();
		} else if ("getVehicleUBIScore".equalsIgnoreCase(msg.threadName)) {
			try {
				GetVehicleDrivingBehaviorScoreBean responseBean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
				// exactScore is parsed and floored, so "87.9" shows 87. A missing detail or an
				// unparsable value falls into the catch and shows the placeholder.
				int score = (int) Math.floor(Double.valueOf(responseBean.detail.exactScore));
				vDrivescoreTv.setText(getString(R.string.drive_score_d, score));
			} catch (Exception e) {
				vDrivescoreTv.setText(getString(R.string.empty_driving_score));
			}
		}else if("getUserPicURL".equalsIgnoreCase(msg.threadName)){
			GetUserPicURLBean pergetUserPicURLBean=(GetUserPicURLBean)msg.responsebean;
			String facebookId=pergetUserPicURLBean.detail.facebookId;
			String picURL=pergetUserPicURLBean.detail.picURL;
			// A non-empty picURL is shown directly. Otherwise a second request is sent only if the
			// user has a stored facebookId, and its reply is handled in the branch below.
			if(!TextUtils.isEmpty(picURL)){
				imageLoader.displayImage(picURL, user_icon, optionIcon);
			}else{
				if(!TextUtils.isEmpty(MyApplication.getPref().facebookId)){
					getfacebookUserPicURL();
				}

			}
		}else if("getfacebookPic".equalsIgnoreCase(msg.threadName)){
			GetUserPicURLBean pergetUserPicURLBean=(GetUserPicURLBean)msg.responsebean;
				// This reply's URL is read from the picUrl field, not picURL.
				String picUrl=pergetUserPicURLBean.detail.picUrl;
				if(!TextUtils.isEmpty(picUrl)){
					imageLoader.displayImage(picUrl, user_icon, optionIcon);
				}

		}
	}

	@Override
	public void uiError(OFNetMessage error) {
		// Errors are left entirely to the base class, so no view here changes on failure.
		super.uiError(error);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_points_rl:
			Intent my_points = new Intent(getActivity(), MyPointsActivity.class);
			startActivity(my_points);
			break;
		case R.id.integral_task_rl:
			Intent integral_task = new Intent(getActivity(), MyTaskActivity.class);
			// Request code 110 is the one onActivityResult checks.
			startActivityForResult(integral_task, 110);
			break;
		case R.id.feedback_rl:
			Intent complaint = new Intent(getActivity(), ComplaintActivity.class);
			complaint.putExtra(ComplaintActivity.COMPLAINT,"1");
			startActivity(complaint);
			break;
		case R.id.about:
			Intent about = new Intent(getActivity(), AboutActivity.class);
			startActivity(about);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying a non-null Intent, whatever its result code, restarts the sign-in
		// chain.
		if (requestCode == 110 && data != null) {
			setDailyAttendenceAvaiable(MyApplication.getPref().userId);
		}
	}

	/**
	 * 订单
	 */
	private void getOderType() {
		// Builds five order entries, each a drawable, a label string and an empty third value, in
		// a list local to this method.
		List<OrderType> list = new ArrayList<OrderType>();
		list.add(new OrderType(R.drawable.user_icon_dfk, R.string.no_payment_prder, ""));
		list.add(new OrderType(R.drawable.user_icon_dxf, R.string.not_consume, ""));
		list.add(new OrderType(R.drawable.user_icon_dfh, R.string.not_eliver_goods, ""));
		list.add(new OrderType(R.drawable.user_icon_dqr, R.string.not_sure, ""));
		list.add(new OrderType(R.drawable.user_icon_tkth, R.string.not_refund, ""));
	}

}
