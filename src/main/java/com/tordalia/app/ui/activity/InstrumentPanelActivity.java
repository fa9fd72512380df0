/*
 * Shows live readings for the default car: mileage, fuel use, battery voltage, engine speed,
 * coolant temperature and road speed. Each onResume resets the fields to "--" and schedules a
 * TimerTask. The task posts a vehicleDynamicInfo request at once and then every 15 seconds.
 * onPause cancels the task and onDestroy also cancels the timer. The reply reaches uiSuccess,
 * which strips unit suffixes from the string fields before showing them. Two helpers animate a
 * progress dial and rotate an image.
 */
package com.tordalia.app.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleDynamicInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CustomInstrumentPanelProgress;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * instrument Panel Activity
 */
@SuppressLint("NewApi")
public class InstrumentPanelActivity extends BaseActivtiy {
	// animation duration in ms
	public static final int Time_Duration = 3000;

	// i : task time duration to get real time net message
	public static final int Task_Period_Time = 15000;
	TextView mTxt_miles;
	TextView mTxt_aveoil;
	TextView mTxt_aveoil_lab;
	TextView mTxt_countoil;
	TextView txt_speed;
	TextView mTxt_voltage;
	TextView mTxt_enginspeed;
	TextView mTxt_coolliquid;
	Timer mTimer;
	TimerTask mTask;
	CarInfo curCar;
	private static final float INIT_SPEED_DEGREE = 0;// 初始值
	public static final String UNKNOW = "--";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_instrument_panel);
		curCar = MyApplication.getDefaultCar();
		setTitles(R.string.realcondition);
		setRightBtn(R.string.detail, new View.OnClickListener() {

			@Override
			public void onClick(View vi) {
				Intent intent = new Intent(InstrumentPanelActivity.this, RealConditionDetailActivity.class);
				startActivity(intent);

			}
		});
		mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
		mTimer = new Timer(true);
		mTxt_miles = (TextView)findViewById(R.id.txt_miles);
		mTxt_aveoil = (TextView)findViewById(R.id.txt_aveoil);
		mTxt_aveoil_lab = (TextView)findViewById(R.id.txt_aveoil_lab);
		mTxt_countoil = (TextView)findViewById(R.id.txt_countoil);
		txt_speed = (TextView)findViewById(R.id.txt_speed);
		mTxt_voltage = (TextView)findViewById(R.id.txt_voltage);
		mTxt_enginspeed = (TextView)findViewById(R.id.txt_enginspeed);
		mTxt_coolliquid = (TextView)findViewById(R.id.txt_coolliquid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAllValues();
		startTask();
	}

	private void startTask() {
		// A cancelled TimerTask cannot be scheduled again, so any previous task is cancelled and a
		// new one is created on each resume.
		if (mTimer != null && mTask != null) {
			mTask.cancel();
		}
		mTask = new TimerTask() {
			@Override
			public void run() {
				vehicleDynamicInfo();
			}
		};
		// The first request runs immediately (delay 0), then every Task_Period_Time ms on the
		// timer's own thread, not the UI thread.
		mTimer.schedule(mTask, 0, Task_Period_Time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the task stops here; the timer stays alive so the next onResume can schedule a new
		// task on it.
		if (mTask != null) {
			mTask.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTask.cancel();
		mTimer.cancel();
	}

	private void vehicleDynamicInfo() {
		// Without a default car no request is sent, so the fields keep the "--" set by
		// initAllValues.
		if (curCar == null) {
			return;
		}
		netPost("vehicleDynamicInfo", PackagePostData.vehicleDynamicInfo(curCar.objId), VehicleDynamicInfoBean.class);
	}

	/**
	 * 判断数据是否为空
	 */
	public boolean isInvalidEmpty(String str) {
		// Returns true for null, "" and "--"; callers then show UNKNOW instead of cutting or
		// parsing the value.
		if (TextUtils.isEmpty(str)) {
			return true;
		} else if (UNKNOW.equals(str)) {
			return true;
		}
		return false;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		VehicleDynamicInfoBean bean = (VehicleDynamicInfoBean)msg.responsebean;
		// Drops the last two characters of the total distance, e.g. an 8-character value shows its
		// first 6. The value must be at least two characters long or substring throws.
		mTxt_miles.setText(isInvalidEmpty(bean.detail.distanceTotal) ? UNKNOW : bean.detail.distanceTotal.substring(0, bean.detail.distanceTotal.length() - 2));// 公里
																																									// 米
		mTxt_aveoil.setText(isInvalidEmpty(bean.detail.instantFuelConsumption) ? UNKNOW : bean.detail.instantFuelConsumption.substring(0, bean.detail.instantFuelConsumption.length()
				- MyApplication.getPref().fuelUnit.length()));// L/100KM L/H
		// The instant fuel value above is shortened by the length of the preferred fuelUnit, and
		// this label shows that unit. The value must end in exactly that unit text for the number
		// to come out whole.
		mTxt_aveoil_lab.setText(isInvalidEmpty(bean.detail.instantFuelConsumption) ? UNKNOW : MyApplication.getPref().fuelUnit);
		mTxt_countoil.setText(isInvalidEmpty(bean.detail.totalFuelConsumption) ? UNKNOW : bean.detail.totalFuelConsumption.substring(0, bean.detail.totalFuelConsumption.length() - 1));// 升
		String voltage = UNKNOW;
		if (!TextUtils.isEmpty(bean.detail.storageBatteryVoltage)) {
			// Splitting on "V" keeps the text before the first V, e.g. "12.6V" gives "12.6"; an
			// empty first piece leaves "--". The coolant value below is handled the same way with
			// ℃.
			String[] arr = bean.detail.storageBatteryVoltage.split("V");
			if (!TextUtils.isEmpty(arr[0])) {
				voltage = arr[0];
			}
		}
		mTxt_voltage.setText(voltage);// V
		String coolLiquid = UNKNOW;
		if (!TextUtils.isEmpty(bean.detail.coolLiquidTemp)) {
			String[] arr1 = bean.detail.coolLiquidTemp.split("℃");
			if (!TextUtils.isEmpty(arr1[0])) {
				coolLiquid = arr1[0];
			}
		}
		mTxt_coolliquid.setText(coolLiquid);// ℃
		// Engine speed arrives in thousands: "2.5" shows 2500. Null, empty and "--" show "--";
		// anything else must parse as a number, so a unit suffix throws here.
		if (isInvalidEmpty(bean.detail.rotateSpeed)) {
			mTxt_enginspeed.setText(UNKNOW);
		} else {
			float speed = Float.parseFloat(bean.detail.rotateSpeed);
			mTxt_enginspeed.setText(((int)(speed * 1000)) + "");
		}// rpm

		// Speed is clamped to 0..240 before display, e.g. -3 shows "0.0" and 250 shows "240.0".
		float speed = bean.detail.speed;
		if (speed < 0) {
			speed = 0;
		} else if (speed > 240) {
			speed = 240;
		}
		txt_speed.setText(speed + "");

		// 电压, 11V - 15V
		float voltageValue;
		try {
			// "--" parses as 11, the bottom of the 11–15 V range, and unparseable text also falls
			// back to 11; otherwise "12.6V" becomes 12.6.
			voltageValue = Float.parseFloat((UNKNOW.equals(bean.detail.storageBatteryVoltage) ? "11" : bean.detail.storageBatteryVoltage).replace("V", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			voltageValue = 11;
		}
		if (!(voltageValue < 11)) {
			int compare = voltageValue > 15 ? 1 : voltageValue == 15 ? 0 : -1;
		}

		// 转速, 0 - 10000 rpm
		float rotateValue;
		try {
			// Uses the same thousands scaling as the display above, but invalid text gives 0 and a
			// parse failure is caught instead of thrown.
			rotateValue = Float.parseFloat(isInvalidEmpty(bean.detail.rotateSpeed) ? "0" : bean.detail.rotateSpeed) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			rotateValue = 0;
		}
		if (!(rotateValue < 0)) {
			int compare = rotateValue > 10000 ? 1 : rotateValue == 10000 ? 0 : -1;
		}

		// 冷却液温度, -40℃ - 110℃
		float coolLiquidValue;
		try {
			// The regex keeps the leading run of digits and dots and drops the rest, so "85℃"
			// parses as 85; "--" maps to -40, the low end of the range.
			coolLiquidValue = Float.parseFloat((UNKNOW.equals(bean.detail.coolLiquidTemp) ? "-40" : bean.detail.coolLiquidTemp).replaceAll("([\\d\\.]+)(.*)", "$1"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			coolLiquidValue = -40;
		}
		if (!(coolLiquidValue < -40)) {
			int compare = coolLiquidValue > 110 ? 1 : coolLiquidValue == 110 ? 0 : -1;
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(this, msg.errors, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resets every reading except the fuel-unit label and the speed, which keep their last values
	 * until the next reply.
	 */
	private void initAllValues() {
		mTxt_miles.setText(UNKNOW);
		mTxt_aveoil.setText(UNKNOW);
		mTxt_countoil.setText(UNKNOW);
		mTxt_voltage.setText(UNKNOW);
		mTxt_enginspeed.setText(UNKNOW);
		mTxt_coolliquid.setText(UNKNOW);
	}

	/**
	 * 旋转指示针之动
	 */
	private void startAnim(float from, float to, final CustomInstrumentPanelProgress customProgress) {
		// Moves the value from 'from' to 'to' over Time_Duration ms and pushes each frame's value
		// into the progress view.
		ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(Time_Duration);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float curDegree = (Float)valueAnimator.getAnimatedValue();
				customProgress.setCurProgress(curDegree);
			}
		});
		anim.start();
	}

	private void addAnimation(ImageView imageView, boolean isLongTime, float from, float degree, float pivotX, float pivotY) {
		// 从from旋转到当前度数
		RotateAnimation animation = new RotateAnimation(from, degree, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		// fillAfter keeps the image at the end angle after the animation finishes instead of
		// snapping back.
		animation.setFillAfter(true);
		// Without isLongTime the animation keeps Android's default duration of zero, so the image
		// jumps straight to degree.
		if (isLongTime) {
			animation.setDuration(Time_Duration);
		}
		imageView.startAnimation(animation);
		imageView.setTag(Float.valueOf(degree));// 保存当前度数
	}

}
