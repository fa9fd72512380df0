/*
 * Lets the user edit a vehicle's sales record, held in the JSONObject salesProperty, and posts it
 * as modSalesProperty. onCreate wires up the fields, then calls show with the "json" intent extra,
 * which parses the record and fills the form. From then on, text-watcher, drop-down and
 * date-picker callbacks write edits back into salesProperty. The save button runs modifySalesPro,
 * which requires a vendor and a contract number before posting the object, and a success reply
 * closes the screen with RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售属性
 */
public class MyVehicleSalesEdit extends BaseActivtiy implements MyEditText.myTextWatcherChangedListener, DropDownBox.DropItemClickListener2 {
	private MyEditText et_salerVendor, et_salerPhone, et_salerStaff, et_salerStaffPhone, et_saleContractNo;
	private TextView saleTime;
	private OFDatePicker saleTimeDialog;
	private DropDownBox drop_payByLoan;
	/**
	 * Null until show runs at the end of onCreate; show assigns it, either to the parsed record or
	 * to an empty object, before user callbacks can write to it.
	 */
	JSONObject salesProperty;
	/**
	 * Today's date as formatted by TimeUtil.formatDate; the sale-date picker compares each choice
	 * against it.
	 */
	private String currentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_salesproperty);
		String json = getIntent().getStringExtra("json");
		setTitles(getString(R.string.modify_sales_information));
		setRightBtn(R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifySalesPro();
			}
		});
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based and is passed to formatDate exactly as read.
		currentTime = TimeUtil.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		et_salerVendor = (MyEditText) findViewById(R.id.edit_sales_salerVendor);
		et_salerVendor.setTextWatcherListener(this);
		et_salerPhone = (MyEditText) findViewById(R.id.edit_sales_salerPhone);
		et_salerPhone.setTextWatcherListener(this);
		et_salerPhone.setRawInputType(3);
		et_salerStaff = (MyEditText) findViewById(R.id.edit_sales_salerStaff);
		et_salerStaff.setTextWatcherListener(this);
		et_salerStaffPhone = (MyEditText) findViewById(R.id.edit_sales_salerStaffPhone);
		et_salerStaffPhone.setRawInputType(3);
		et_salerStaffPhone.setTextWatcherListener(this);
		saleTime = (TextView) findViewById(R.id.edit_sales_saleTime);
		et_saleContractNo = (MyEditText) findViewById(R.id.edit_sales_saleContractNo);
		et_saleContractNo.setTextWatcherListener(this);
		drop_payByLoan = (DropDownBox) findViewById(R.id.edit_sales_payByLoan);

		String[] payByLoanvalues = getResources().getStringArray(R.array.payByLoanvalues);
		// Keys come from the shared VehicleProperty.payByLoankeys and labels from the
		// payByLoanvalues resource array, paired by index.
		DropDownBox.DropDownListAdapter payByLoanAdapter = drop_payByLoan.new DropDownListAdapter(VehicleProperty.payByLoankeys, payByLoanvalues);
		drop_payByLoan.setDropDownListAdapter(payByLoanAdapter);
		drop_payByLoan.setDropItemClickListener2(this);

		saleTimeDialog = new OFDatePicker(this, 3);

		saleTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saleTimeDialog.showDate(new OFDatePicker.DateCallBack() {

					@Override
					public void onDateSet(String time_ymd) {
						// A date for which compareTime against today returns true is rejected with
						// dateset_msg3, and neither the label nor salesProperty changes. Otherwise
						// the picker's string is shown unformatted and stored under saleTime.
						if (TimeUtil.compareTime(time_ymd, currentTime, 0)) {
							Toast.makeText(MyVehicleSalesEdit.this, R.string.dateset_msg3, Toast.LENGTH_SHORT).show();
						} else {
							saleTime.setText(time_ymd);
							try {
								salesProperty.put("saleTime", time_ymd);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
		// Called last, once every view has been found, because it writes into those views.
		show(json);

	}

	public void show(String json) {
		et_salerVendor.requestFocus();
		try {
			// A missing key reads as an empty string. If the json cannot be parsed, salesProperty
			// is reset to an empty object so later puts still work.
			salesProperty = new JSONObject(json);
			VehicleProperty.setValue(et_salerVendor, salesProperty.optString("salerVendor"));
			VehicleProperty.setValue(et_salerPhone, salesProperty.optString("salerPhone"));
			VehicleProperty.setValue(et_salerStaff, salesProperty.optString("salerStaff"));
			VehicleProperty.setValue(et_salerStaffPhone, salesProperty.optString("salerStaffPhone"));
			VehicleProperty.setValue(saleTime, salesProperty.optString("saleTime"));
			VehicleProperty.setValue(drop_payByLoan, salesProperty.optString("payByLoan"));
			VehicleProperty.setValue(et_saleContractNo, salesProperty.optString("saleContractNo"));
		} catch (JSONException e) {
			salesProperty = new JSONObject();
			Toast.makeText(this, R.string.show_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Only the vendor and the contract number are required, checked on the field text; every other
	 * field and the sale time may stay empty.
	 */
	private void modifySalesPro() {
		if(AndroidUtils.isStringEmpty(et_salerVendor.getText().toString())){
			Toast.makeText(this, getString(R.string.salerVendornotnull), Toast.LENGTH_LONG).show();;
			return;
		}
		if(AndroidUtils.isStringEmpty(et_saleContractNo.getText().toString())){
			Toast.makeText(this, getString(R.string.saleContractNonotnull), Toast.LENGTH_LONG).show();;
			return;
		}
		showProgressHUD("", "modSalesProperty");
		netPost("modSalesProperty", PackagePostData.modSalesProperty(salesProperty), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The thread name is not checked: modSalesProperty is the only request this screen posts,
		// so any success counts as a completed save.
		Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(DropDownBox parant, int position, String key, String value) {
		try {
			if (parant.equals(drop_payByLoan)) {
				// Stores the drop-down's displayed value, not its key.
				salesProperty.put("payByLoan", value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterMyEditTextChanged(MyEditText view, String newStr) {
		try {
			if (view.equals(et_salerVendor)) {
				// newStr is stored as given, so a null value makes org.json's put remove the key.
				salesProperty.put("salerVendor", newStr);
			} else if (view.equals(et_salerPhone)) {
				salesProperty.put("salerPhone", newStr);
			} else if (view.equals(et_salerStaff)) {
				salesProperty.put("salerStaff", newStr);
			} else if (view.equals(et_salerStaffPhone)) {
				salesProperty.put("salerStaffPhone", newStr);
			} else if (view.equals(et_saleContractNo)) {
				salesProperty.put("saleContractNo", newStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
