/*
 * Shows the service period of a car that is already bound, lets the user unbind it, and opens the
 * renewal payment list. The car and the shared list adapter come from the MyApplication transfer
 * store under the CarListAdapter keys. The caller must put them there before launching this
 * activity. Three requests run: a contract check once on create, a service-period query on every
 * resume, and the unbind after confirmation. Their replies are routed by thread name. The temp
 * field gates renewal: it starts at 1, becomes 0 when the check succeeds, and returns to 1 if the
 * check fails.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.GetCurrentServicePeriodBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

/**
 *         交费绑定- 已经绑定的
 */
public class CarSetHasActivity extends BaseActivtiy implements View.OnClickListener {
	/**
	 * Only the title update checks carInfo for null; the requests and dialogs read its fields
	 * directly.
	 */
	private VehicleBean.Vehicle carInfo;
	private TextView titleText, beginContent, limitContent, endContent;
	private SettingItem unBindSelect;
	private CarListAdapter carListAdapter;
	private String key,name,from;
	private int points;
	private Button btXufei;
    private Intent intent;
    /**
     * 1 blocks the renewal button; 0 is set once validatePayAddServiceContract succeeds.
     */
    private int temp = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_set_has);
		setTitles(getString(R.string.pay_service));
		intent = getIntent();
		carInfo = (VehicleBean.Vehicle) MyApplication.getFromTransfer(CarListAdapter.CAR_INFO);
		carListAdapter = (CarListAdapter) MyApplication.getFromTransfer(CarListAdapter.CAR_ADAPTER);
		titleText = (TextView) findViewById(com.facebook.R.id.title);
		if (carInfo != null)
			titleText.setText(carInfo.getLpnoName());
		beginContent = (TextView) findViewById(R.id.beginContent);
		limitContent = (TextView) findViewById(R.id.limitContent);
		endContent = (TextView) findViewById(R.id.endContent);
		unBindSelect = (SettingItem) findViewById(R.id.unBindSelect);
		unBindSelect.setOnClickListener(this);

		btXufei= (Button) findViewById(R.id.bt_xufei);
		btXufei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The "demo" account, matched without regard to case, gets a toast instead of the
				// payment screen.
				if("demo".equalsIgnoreCase(MyApplication.getPref().username)){
					Toast.makeText(CarSetHasActivity.this, R.string.constants_demoname, Toast.LENGTH_SHORT).show();
					return;
				}

                // Renewal stays blocked until the contract check has succeeded.
                if(temp == 1){
                    Toast.makeText(CarSetHasActivity.this, R.string.constants_temp, Toast.LENGTH_SHORT).show();
                    return;
                }
				Intent intent = new Intent(CarSetHasActivity.this, PaymentPackageListActivity.class);
				intent.putExtra("vehicleId", carInfo.objId);
				intent.putExtra("lpno", carInfo.lpno);
				startActivity(intent);
			}
		});
        // name and points feed the task toast after the contract check, and from decides where
        // back navigation leads.
        name = intent.getStringExtra("name");
        key = intent.getStringExtra("key");
        points = intent.getIntExtra("points", 0);
        from = intent.getStringExtra("from");

        validatePayAddServiceContract();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-queried on every resume, so the dates refresh after returning from the payment
		// screen.
		queryService();
	}

	public void queryService() {
		netPost("getCurrentServicePeriod", PackagePostData.getCurrentServicePeriod(carInfo.objId),
				GetCurrentServicePeriodBean.class);
	}

    public void validatePayAddServiceContract() {
        netPost("validatePayAddServiceContract", PackagePostData.validatePayAddServiceContract(carInfo.objId),
                OFBaseBean.class);
    }

	/**
	 * The request is queued before the HUD is shown under the same thread name.
	 */
	public void unBindEquip(String equipId){
		netPost("carRemoveBind", PackagePostData.unBindDeviceVehicle(equipId,null), null);
		showProgressHUD(getString(R.string.carRemoveBind), "carRemoveBind");
	}
	
	@Override
	public void uiSuccess(OFNetMessage response) {
		super.uiSuccess(response);
		// Any successful reply, including the service-period query, sets RESULT_OK for the caller.
		setResult(RESULT_OK);
		String threadName = response.threadName;
		if ("carRemoveBind".equals(threadName)) {
			// The car is marked unbound locally and handed, with the adapter, to CarSetNoActivity
			// through the transfer store. The shared adapter is then refreshed so the caller's
			// list shows the change.
			carInfo.isbind = "0";
			finish();
			Intent intent = new Intent(CarSetHasActivity.this, CarSetNoActivity.class);
			MyApplication.putToTransfer(CarListAdapter.CAR_INFO, carInfo);
			MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, carListAdapter);
			startActivity(intent);
			carListAdapter.notifyDataSetChanged();

		} else if ("getCurrentServicePeriod".equals(threadName)) {
			GetCurrentServicePeriodBean bean = (GetCurrentServicePeriodBean) response.responsebean;
			beginContent.setText(bean.detail.contractStartDate);
			// An empty period shows "--"; otherwise the month suffix string is appended to the
			// value, for example "12" followed by that suffix.
			if (TextUtils.isEmpty(bean.detail.servicePeriod)) {
                limitContent.setText("--");
			} else {
                limitContent.setText(bean.detail.servicePeriod + getString(R.string.buycar_month));
			}
			endContent.setText(bean.detail.contractEndDate);
        } else if("validatePayAddServiceContract".equals(threadName)) {
            // Enables renewal, and when the "name" extra was given, shows the task toast with the
            // points as text.
            temp = 0;

            if(name!=null){
                Utils.showTaskToast(this,name,""+points);
            }
        }
	}

    @Override
    public void uiError(OFNetMessage response) {
        // Only a failed contract check changes state here, resetting temp to 1 so renewal stays
        // blocked.
        if("validatePayAddServiceContract".equals(response.threadName)){
            temp = 1;
        }
    }

    @Override
	public void onClick(View v) {
		// Opens a confirm dialog naming the car by idName; only the positive button starts the
		// unbind with the car's objId.
		if (v.getId() == unBindSelect.getId()) {
			OFAlertDialog mAlertDialog = new OFAlertDialog(CarSetHasActivity.this);
			mAlertDialog.setMessage(getString(R.string.sureRemoveBind) + carInfo.idName);
			mAlertDialog.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
			mAlertDialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unBindEquip(carInfo.objId);
				}
			});
			mAlertDialog.show();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When launched with from equal to "login", back also clears the activity stack and opens
		// MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP.
		if(!TextUtils.isEmpty(from) && from.equals("login")){
			startHomePageActivity();
		}
	}

	private void startHomePageActivity() {
		ActivityStack.getActivityManager().finishAllActivity();
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
