/*
 * Binds a tracking device to the vehicle handed over through MyApplication's transfer store, shows
 * that vehicle's current service period, and can delete the vehicle. Each request goes through
 * netPost with a thread name, and uiSuccess dispatches on that same name. The bind button runs
 * validateDevice first, and its reply chooses between bindCar and roadlenExchangeTachograph
 * depending on carInfo.isbind. The device code is typed, prefilled from the launch intent, or
 * filled in by the scanner after the camera permission flow. A successful delete, bind or exchange
 * finishes the screen and broadcasts a vehicle-update intent five seconds later.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.GetCurrentServicePeriodBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.app.utils.easypermissions.EasyPermissions.PermissionCallbacks;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

public class CarSetNoActivity extends BaseActivtiy implements OnClickListener, PermissionCallbacks {
	private SettingItem carDelSelect;
	private CarListAdapter carListAdapter;
	private TextView titleText;
	/**
	 * Shared vehicle read from the transfer store; every request below uses its objId, so it must
	 * be present.
	 */
	private VehicleBean.Vehicle carInfo;
	private EditText codeInputEdit;
	private LinearLayout quickMarkBtn;
	private Button bindBtn;

	private static final int RC_CAMERA = 0;
	/**
	 * Request code of the app-settings dialog; its result in onActivityResult reruns rcCamera to
	 * check the permission again.
	 */
	private static final int RC_SETTINGS_CAMERA = 125;

	private View skip_view;
	/**
	 * Launch intent; a successful bind writes the points-task extras back onto it.
	 */
	private Intent intent;
	private String key;
	private int points;
	private String name;
	private String from;
	private String deviceID;
	private String[] mPermissions = new String[] { Manifest.permission.CAMERA };
	private TextView beginContent, limitContent, endContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_set_no);
		setTitles(getString(R.string.carSet));

		intent = getIntent();
		carInfo = (VehicleBean.Vehicle) MyApplication.getFromTransfer(CarListAdapter.CAR_INFO);
		mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
		// The skip button, shown only when coming from login, clears the activity stack and opens
		// the main tab screen, the same steps as startHomePageActivity.
		setRightBtn(R.string.skip, new OnClickListener() {
			public void onClick(View v) {
				ActivityStack.getActivityManager().finishAllActivity();
				Intent intent = new Intent(CarSetNoActivity.this, MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		carListAdapter = (CarListAdapter) MyApplication.getFromTransfer(CarListAdapter.CAR_ADAPTER);

		titleText = (TextView) findViewById(R.id.title);
		if (carInfo != null) {
			titleText.setText(carInfo.getLpnoName());
		}

		carDelSelect = (SettingItem) findViewById(R.id.delEquip);
		carDelSelect.setOnClickListener(this);
		codeInputEdit = (EditText) findViewById(R.id.equipIdEdit);
		quickMarkBtn = (LinearLayout) findViewById(R.id.quickMarkBtn);
		quickMarkBtn.setOnClickListener(this);
		bindBtn = (Button) findViewById(R.id.bindButton);
		bindBtn.setOnClickListener(this);
		beginContent = (TextView) findViewById(R.id.beginContent);
		limitContent = (TextView) findViewById(R.id.limitContent);
		endContent = (TextView) findViewById(R.id.endContent);
		// The service-period query starts before the extras are read; the task toast built from
		// name and points is shown only when its reply arrives in uiSuccess.
		queryService();
		name = intent.getStringExtra("name");
		key = intent.getStringExtra("key");
		points = intent.getIntExtra("points", 0);
		from = intent.getStringExtra("from");
		deviceID = intent.getStringExtra("deviceID");
		if (!TextUtils.isEmpty(from) && from.equals("login")) {//登陆跳转过来
			mActionBar.getRightButton().setVisibility(View.VISIBLE);
		} else {
			mActionBar.getRightButton().setVisibility(View.GONE);
		}
		//如果有默认设备，初始化设备id
		if(!TextUtils.isEmpty(from) && !TextUtils.isEmpty(deviceID))
		{
			codeInputEdit.setText(deviceID);
		}
	}

	public void delCar() {
		// No bean class is given, so uiSuccess reacts to the thread name alone; the progress HUD
		// uses the same name as its tag.
		netPost("carDelete", PackagePostData.delVehicle(carInfo.objId), null);
		showProgressHUD(getString(R.string.carDel), "carDelete");
	}

	public void roadlenExchangeTachograph(final String deviceCode) {
		netPost("roadlenExchangeTachograph", PackagePostData.roadlenExchangeTachograph(carInfo.objId, deviceCode), OFBaseBean.class);
	}

	public void bindCar() {
		// Sends the typed code, the vehicle id and the logged-in user id; the reply is parsed into
		// CompleteTaskBean for its points task.
		netPost("bindDeviceVehicle", PackagePostData.bindDeviceVehicleV1(codeInputEdit.getText().toString(), carInfo.objId, MyApplication.getPref().userId),CompleteTaskBean.class);
	}
	public void queryService(){
		netPost("getCurrentServicePeriod", PackagePostData.getCurrentServicePeriod(carInfo.objId), GetCurrentServicePeriodBean.class);
	}
	@Override
	public void uiError(OFNetMessage netMessage){
		// Failures of the service-period query are not passed to the base handler; every other
		// failure gets the default handling.
		if ("getCurrentServicePeriod".equals(netMessage.threadName)) {
			
		}else {
			super.uiError(netMessage);
		}
	}
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// The base handler runs first for every reply, before dispatching by thread name.
		super.uiSuccess(netMessage);
		String threadName = netMessage.threadName;
		if ("carDelete".equals(threadName)) {
			if (carListAdapter != null) {
				// The held adapter drops the deleted vehicle in place; when no adapter was
				// transferred this step is skipped.
				carListAdapter.removeItem(carInfo);
				carListAdapter.notifyDataSetChanged();
			}
			showToast(getString(R.string.delSuss));
			setResult(RESULT_OK);
			finish();
			// 异步广播在卸载车设备的时候 判断是否有车可用
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent("com.tordalia.cars.receiver");
					sendBroadcast(i);
				}
			}, 5000);
		} else if ("bindDeviceVehicle".equals(threadName)) {
			CompleteTaskBean completeTask = (CompleteTaskBean) netMessage.responsebean;
			showToast(getString(R.string.bindSuss));
			if (completeTask.pointsTask != null) {
				// These extras go onto the launch intent field; the local Intent declared below
				// shadows that field only inside the login block.
				intent.putExtra("name", completeTask.pointsTask.name);
				intent.putExtra("points", completeTask.pointsTask.points);
				intent.putExtra("key", completeTask.pointsTask.key);

				// Coming from login, a successful bind also opens the main tab screen with
				// CLEAR_TOP.
				if (!TextUtils.isEmpty(from) && from.equals("login")) {
					intent.putExtra("from", from);
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				Utils.showTaskToast(this, completeTask.pointsTask.name, "" + completeTask.pointsTask.points);
				EventBus.getDefault().post(new UpTaskpointsEvent());// 里程碑
			}

			// Vehicle and adapter go back into the transfer store under the same keys they were
			// read from.
			MyApplication.putToTransfer(CarListAdapter.CAR_INFO, carInfo);
			MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, carListAdapter);
			if (carListAdapter != null) {
				carListAdapter.notifyDataSetChanged();
			}
			
			MyApplication.isRefresh = 1;// 切换车辆
			// 标志位
			finish();
			MyApplication.mDeleteCar = true;
			// Marks the shared vehicle object as bound, so any holder of the same object now sees
			// isbind "1".
			carInfo.isbind = "1";

			// 异步通知桌面车辆有更新
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent("com.tordalia.cars.receiver");
					sendBroadcast(i);
				}
			}, 5000);
		} else if ("roadlenExchangeTachograph".equals(threadName)) {
			finish();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent("com.tordalia.cars.receiver");
					sendBroadcast(i);
				}
			}, 5000);
		} else if ("validateDevice".equals(threadName)) {
			try {
				// getString throws JSONException when alertMess is absent, which ends this branch
				// with only the printed stack trace.
				String alertMess = netMessage.rjson.detail.getString("alertMess");
				// isbind "0" binds directly, or after confirming the server's alert text; any
				// other value asks to confirm the empty-service-period message and then sends the
				// exchange request with the current code.
				if (carInfo.isbind.equals("0")) {
					if (AndroidUtils.isStringEmpty(alertMess)) {
						bindCar();
					} else {
						OFAlertDialog delAlert = new OFAlertDialog(this);
						delAlert.setTitles(R.string.remind);
						delAlert.setMessage(alertMess);
						delAlert.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
						delAlert.setPositiveButtonListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								bindCar();
							}
						});
						delAlert.show();
					}

				} else {
					OFAlertDialog delAlert = new OFAlertDialog(this);
					delAlert.setTitles(R.string.remind);
					delAlert.setMessage(getResources().getString(R.string.empty_service_period));
					delAlert.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
					delAlert.setPositiveButtonListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							roadlenExchangeTachograph(codeInputEdit.getText().toString());
						}
					});
					delAlert.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("getCurrentServicePeriod".equals(threadName)) {
			GetCurrentServicePeriodBean getCurrentServicePeriodBean = (GetCurrentServicePeriodBean) netMessage.responsebean;
			// Dates are shown as received; the period gets the month suffix only when non-empty,
			// so "12" is shown followed by the buycar_month text.
			beginContent.setText(getCurrentServicePeriodBean.detail.contractStartDate);
			if(!TextUtils.isEmpty(getCurrentServicePeriodBean.detail.servicePeriod)){
				limitContent.setText(getCurrentServicePeriodBean.detail.servicePeriod+ getString(R.string.buycar_month));
			}else {
				limitContent.setText("");
			}
			endContent.setText(getCurrentServicePeriodBean.detail.contractEndDate);
			// name is set only from the launch intent, so this toast appears once, after the
			// period has loaded.
			if (name != null) {
				Utils.showTaskToast(this, name, "" + points);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Delete asks for confirmation showing the vehicle's idName; the bind button validates the
		// code instead of binding directly.
		if (v.getId() == carDelSelect.getId()) {
			OFAlertDialog delAlert = new OFAlertDialog(this);
			delAlert.setTitles(getString(R.string.carDel));
			delAlert.setMessage(getString(R.string.sureDelCar) + carInfo.idName);
			delAlert.setPositiveButtonListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delCar();
				}
			});
			delAlert.show();
		} else if (v.getId() == bindBtn.getId()) {
			validateDevice();
		} else if (v.equals(quickMarkBtn)) {
			rcCamera();
		}
	}

	public void toScanActivity() {
		// Request code 100 is matched in onActivityResult to read SCAN_RESULT.
		startActivityForResult(new Intent(this, ScanActivity.class), 100);
	}

	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		// Opens the scanner when CAMERA is granted; otherwise asks for it, and a grant reruns this
		// method through the annotation.
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			toScanActivity();
		} else {
			EasyPermissions.requestPermissions(this, getResources().getString(R.string.camera_on), RC_CAMERA, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied and
		// reruns the annotated method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		// RC_CAMERA reruns the annotated rcCamera, which opens the scanner itself.
		if (requestCode != RC_CAMERA) {
			toScanActivity();
		}
	}
	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {

		// Only a permanent denial offers the settings dialog; an ordinary denial does nothing, and
		// the next scan click asks again.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
			String rationale = getResources().getString(R.string.camera_on);// 定制弹窗描述
			new AppSettingsDialog.Builder(this, rationale).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			})
			.setRequestCode(RC_SETTINGS_CAMERA).build().show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK scan fills the field; cancelling keeps the current code.
				String scanResult = data.getStringExtra("SCAN_RESULT");
				codeInputEdit.setText(scanResult);
			}
		} else if (requestCode == RC_SETTINGS_CAMERA) {
			rcCamera();
		}
	}

	public void validateDevice() {
		// An empty code stops here with a prompt, so no validation request is sent without a code.
		if (AndroidUtils.isStringEmpty(codeInputEdit.getText().toString()) ) {
			showToast(getString(R.string.inputCarId));
			return;
		}
		showProgressHUD(getString(R.string.pleaseWait), "validateDevice");
		// The reply carries no bean; uiSuccess reads alertMess from the raw JSON detail instead.
		netPost("validateDevice", PackagePostData.validateDevice("",codeInputEdit.getText().toString(),carInfo.objId,""), null);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first; when it came from login, the whole stack is then
		// cleared and the main tab screen opened.
		super.onBackPressed();
		if(!TextUtils.isEmpty(from) && from.equals("login")){
			startHomePageActivity();
		}
	}
	/*
	 * 返回主页
	 */
	private void startHomePageActivity(){
		ActivityStack.getActivityManager().finishAllActivity();
		Intent intent = new Intent(CarSetNoActivity.this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}


}
