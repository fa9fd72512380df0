/*
 * Lets the user share the default car under a chosen service type with a free-text note. onCreate
 * builds the views and requests the service-type list, whose reply fills a single-choice list. The
 * commit button sends transformVehiclePublicState with the selected type, or the first type when
 * none was picked. On that reply the default car's ispublic flag is updated, the cached
 * private-car list in shared preferences is rewritten, and the screen finishes with result code
 * 1001 and the returned points task.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ServiceTypedapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.vdrive.R;

public class CarShareActivity extends BaseActivtiy {
	VehicleServiceTypeListBean vehicleServiceTypeListBean;
	private ListView mListView;
	private ArrayAdapter<VehicleServiceTypeListBean.ServiceType> adapter;
	private VehicleServiceTypeListBean.ServiceType selectType;
	private EditText et_publicInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_car);
		initView();
		getVehicleServiceTypeList();
	}

	private void initView() {
		setTitles(getResources().getString(R.string.vehicle_share));
		setRightBtn(getResources().getString(R.string.commit), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectType != null) {
					setCarPublic(true, et_publicInfo.getText().toString(), selectType.serviceTypeId);
				}else if (vehicleServiceTypeListBean != null && !vehicleServiceTypeListBean.detail.dataList.isEmpty()) {
					// With nothing selected, the first service type is used. If the type list
					// has not loaded or is empty, the click does nothing.
					setCarPublic(true, et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
					selectType = vehicleServiceTypeListBean.detail.dataList.get(0);
				}
			}
		}, 18, getResources().getColor(R.color.merchant_green));
		et_publicInfo = (EditText) findViewById(R.id.et_publicinfo);
		et_publicInfo.setLines(5);
		et_publicInfo.setHint(getString(R.string.input_publicInfo));
		mListView = (ListView) findViewById(R.id.mlistview);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions map directly to dataList indexes, because the adapter is built on
				// that same list.
				selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
				((ServiceTypedapter)parent.getAdapter()).setSelectPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void getVehicleServiceTypeList() {
		netPost("vehicleServiceTypeList", PackagePostData.vehicleServiceTypeList(), VehicleServiceTypeListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Each reply is matched by the thread name passed to netPost.
		if ("vehicleServiceTypeList".equals(netMessage.threadName)) {
			vehicleServiceTypeListBean = (VehicleServiceTypeListBean) netMessage.responsebean;
			adapter = new ServiceTypedapter(this, R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
			mListView.setAdapter(adapter);
		}
		if ("transformVehiclePublicState".equals(netMessage.threadName)) {
			CompleteTaskBean completeTaskBean = (CompleteTaskBean) netMessage.responsebean;
			// The isPublic flag handed to netPost in setCarPublic comes back as netMessage.object,
			// so the stored state follows the request rather than the response body.
			boolean isPublic = (Boolean) netMessage.object;
			MyApplication.getDefaultCar().ispublic = isPublic ? 1 : 0;

			updatePreferenceData(MyApplication.getDefaultCar());
			Intent data = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("pointTask", completeTaskBean.pointsTask);
			data.putExtras(bundle);
			// The caller receives result code 1001 with the pointTask extra placed on the reused
			// launch intent.
			setResult(1001, data);
			finish();
		}
	}

	/**
	 * 更新用户sharedPreference
	 */
	public void updatePreferenceData(CarInfo carInfo) {
		SharedPreferences.Editor user;
		SharedPreferences mySharedPreferences = UserPrefenrence.getSharedPreferences(this);
		user = mySharedPreferences.edit();
		// 修改登陆后的sharedPreference信息
		for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
			if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
				MyApplication.getPref().privateCars.remove(i);
				MyApplication.getPref().privateCars.add(i, carInfo);
			}
		}
		user.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
		// commit writes synchronously before the delayed broadcast is scheduled.
		user.commit();
		// 异步通知车辆有更新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent("com.tordalia.cars.receiver");
				sendBroadcast(i);
			}
		}, 5000);
	}

	/**
	 * 根据id设置车辆是否共享
	 */
	private void setCarPublic(boolean isPublic, String remark, String serviceTypeCode) {
		String vehicleId = MyApplication.getDefaultCar().objId;
		// Without a default car id nothing is sent and no progress HUD appears.
		if (TextUtils.isEmpty(vehicleId))
			return;
		showProgressHUD("", "transformVehiclePublicState");
		netPost("transformVehiclePublicState", PackagePostData.transformVehiclePublicState(vehicleId, isPublic, null, remark, serviceTypeCode), CompleteTaskBean.class, isPublic);
	}
}
