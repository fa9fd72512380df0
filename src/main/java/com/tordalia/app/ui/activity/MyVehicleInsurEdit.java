/*
 * Lets the user edit a vehicle's insurance record, held in the JSONObject insurProperty, and posts
 * it back as modInsurProperty. The record comes from a "json" intent extra, or, given an "objId"
 * extra, from two requests whose replies uiSuccess routes by thread name. The insuranceCorpList
 * reply fills the shared VehicleProperty vendor arrays, and the vehicleProperty reply passes the
 * vehicle's insurance object to show. show loads the record into the form; after that,
 * text-watcher, date-picker and drop-down callbacks write each edit straight back into
 * insurProperty under its field key. The save button runs modifyInsur, which checks required
 * fields and the date pair before posting the object; a success reply finishes the activity with
 * RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVehicleInsurEdit extends BaseActivtiy implements MyEditText.myTextWatcherChangedListener, DropDownBox.DropItemClickListener2 {
	/**
	 * Working copy of the insurance record, keyed by the names show reads and the listeners write.
	 * show replaces the instance, so callbacks must go through this field rather than keep an old
	 * reference.
	 */
	JSONObject insurProperty = new JSONObject();
	private MyEditText et_vendorPhone, et_serviceStaffPhone, et_serviceStaff, et_note, et_policyDetail, et_policyNo, et_insur_premium;
	private TextView startTime, dueTime;
	private OFDatePicker startTimeDialog, dueTimeDialog;
	private DropDownBox drop_insuranceVendor;
	private DropDownBox.DropDownListAdapter insuranceAdapter;
	/**
	 * Set by show after its first getDictionary call, so the vendor adapter is built only once
	 * even if show runs again.
	 */
	private boolean isgetDictionary = false;// 判断是否获取了数据字典
	String vehicleId;
	boolean isTrack= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_insurproperty);
		String json = getIntent().getStringExtra("json");
		String vehicleId = getIntent().getStringExtra("objId");
		setTitles(getString(R.string.modify_insurance_information));
		setRightBtn(R.string.save, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modifyInsur();
			}
		});
		mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
		drop_insuranceVendor = (DropDownBox) findViewById(R.id.edit_insur_insuranceVendor);
		et_policyNo = (MyEditText) findViewById(R.id.edit_insur_policyNo);
		// Each registered field reports its text to afterMyEditTextChanged, which copies it into
		// insurProperty. The two date labels are plain TextViews and are stored by the picker
		// callbacks instead.
		et_policyNo.setTextWatcherListener(this);
		et_policyDetail = (MyEditText) findViewById(R.id.edit_insur_policyDetail);
		et_policyDetail.setTextWatcherListener(this);
		startTime = (TextView) findViewById(R.id.edit_insur_startTime);
		dueTime = (TextView) findViewById(R.id.edit_insur_dueTime);
		et_note = (MyEditText) findViewById(R.id.edit_insur_note);
		et_note.setTextWatcherListener(this);
		et_serviceStaff = (MyEditText) findViewById(R.id.edit_insur_serviceStaff);
		et_serviceStaff.setTextWatcherListener(this);
		et_serviceStaffPhone = (MyEditText) findViewById(R.id.edit_insur_serviceStaffPhone);
		
		et_serviceStaffPhone.setRawInputType(3);
		et_serviceStaffPhone.setTextWatcherListener(this);
		et_vendorPhone = (MyEditText) findViewById(R.id.edit_insur_vendorPhone);
		et_insur_premium = (MyEditText) findViewById(R.id.edit_insur_premium);
		
		et_vendorPhone.setRawInputType(3);
		et_vendorPhone.setTextWatcherListener(this);
		et_insur_premium.setTextWatcherListener(this);
		// Premium input is capped at 8 characters.
		et_insur_premium.setMaxLength(8);
		
		et_insur_premium.setInputType(2);
		
		startTimeDialog = new OFDatePicker(MyVehicleInsurEdit.this, 5);
		dueTimeDialog = new OFDatePicker(MyVehicleInsurEdit.this, 5);
		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startTimeDialog.showDate(new OFDatePicker.DateCallBack() {

					@Override
					public void onDateSet(String time_ymd) {
						// The label shows the date as dd MMM yyyy, while insurProperty keeps the
						// picker's yyyy-MM-dd string, which is what modifyInsur compares and
						// posts.
						startTime.setText(TimeUtil.parseTime(time_ymd, "yyyy-MM-dd", "dd MMM yyyy"));
						try {
							insurProperty.put("startTime", time_ymd);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		dueTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dueTimeDialog.showDate(new OFDatePicker.DateCallBack() {

					@Override
					public void onDateSet(String time_ymd) {
						// Same split as the start date: formatted text on the label, raw picker
						// string under dueTime.
						dueTime.setText(TimeUtil.parseTime(time_ymd, "yyyy-MM-dd", "dd MMM yyyy"));
						try {
							insurProperty.put("dueTime", time_ymd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		// A "json" extra takes precedence over "objId". With neither extra, the form stays empty
		// and so does insurProperty.
		if (!TextUtils.isEmpty(json)) {
			show(json);
		} else if (!TextUtils.isEmpty(vehicleId)) {
			// The vendor list is requested before the vehicle detail, and each reply is handled
			// separately in uiSuccess.
			getinsuranceVendor();
			getVehicleDetail(vehicleId);
		}

	}
	
	/**
	 * The progress HUD and the request share the tag vehicleProperty; uiSuccess matches that name
	 * to hand the reply's insurProperty to show.
	 */
	public void getVehicleDetail(String vehicleId) {
			showProgressHUD("", "vehicleProperty");
			netPost("vehicleProperty", PackagePostData.vehicleProperty(vehicleId), VehiclePropertyBean.class);
	}
	
	/**
	 * Posted without a progress HUD; its reply reaches initInsurance through uiSuccess.
	 */
	private void getinsuranceVendor() {
		netPost("insuranceCorpList", PackagePostData.getAllInsuranceCorpList(), InsuranceCorpListBean.class);
	}

	/**
	 * Checks run in order, and the first failure shows a message and returns without posting.
	 */
	private void modifyInsur() {
		String startTimeString = null, dueTimeString = null;
		// getString throws if a date was never stored. A missing startTime leaves both strings
		// null; a missing dueTime leaves only dueTimeString null. In either case the date-order
		// check below is skipped and only the label checks apply.
		try {
			startTimeString = insurProperty.getString("startTime");
			dueTimeString = insurProperty.getString("dueTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both the box text and the stored value must be non-empty. Choosing the "not set" entry
		// stores "" in insurProperty, so that choice fails here whatever the box displays.
		if (TextUtils.isEmpty(drop_insuranceVendor.getText().toString().trim()) || TextUtils.isEmpty(insurProperty.optString("insuranceVendor").trim())) {
			Toast.makeText(this, getString(R.string.please_enter_the_auto_insurance_company), Toast.LENGTH_LONG).show();
			return;
		}
		
		if (TextUtils.isEmpty(et_policyNo.getText().toString())) {
			showToast(getResources().getString(R.string.empty_caseLpno));
			return;
		}
		
		// The date checks read the labels, which show fills from the record and the pickers fill
		// on selection.
		if (TextUtils.isEmpty(startTime.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.please_enter_the_policy_effective_date), Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(dueTime.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.please_enter_policy_expiration_date), Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(et_insur_premium.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.please_enter_premium), Toast.LENGTH_LONG).show();
			return;
		}
		// Runs only when both dates are present in insurProperty. If TimeUtil.compareTime with
		// flag 0 returns true for start and due, the save is refused with modifyinsur_msg.
		if (!TextUtils.isEmpty(startTimeString) && !TextUtils.isEmpty(dueTimeString)) {
			if (TimeUtil.compareTime(startTimeString, dueTimeString, 0)) {
				Toast.makeText(this, R.string.modifyinsur_msg, Toast.LENGTH_LONG).show();
				return;
			}
		}
		showProgressHUD("", "modInsurProperty");
		// The whole insurProperty object, including any loaded keys this form never edits, goes to
		// PackagePostData.modInsurProperty; no response bean class is given.
		netPost("modInsurProperty", PackagePostData.modInsurProperty(insurProperty), null);
	}

	/**
	 * Builds the vendor drop-down from VehicleProperty.insurancekeys and insurancevalues as they
	 * stand at this call, then selects the record's insuranceVendor. If that key is absent, the
	 * selection step is skipped by the caught exception.
	 */
	private void getDictionary() {
		insuranceAdapter = drop_insuranceVendor.new DropDownListAdapter(VehicleProperty.insurancekeys, VehicleProperty.insurancevalues);
		drop_insuranceVendor.setDropDownListAdapter(insuranceAdapter);
		drop_insuranceVendor.setDropItemClickListener2(MyVehicleInsurEdit.this);
		try {
			VehicleProperty.setValue(drop_insuranceVendor, insurProperty.getString("insuranceVendor"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces insurProperty with the parsed record. org.json's getString throws on a missing key,
	 * so one absent field aborts the rest. The parsed record is kept; only unparseable JSON resets
	 * it to an empty object, which later puts can still fill; fields already filled keep their text.
	 */
	public void show(String json) {
		et_vendorPhone.requestFocus();
		JSONObject parsed = null;
		try {
			parsed = new JSONObject(json);
			// Assigned before getDictionary so that its insuranceVendor lookup reads the new
			// record.
			insurProperty = parsed;
			if (!isgetDictionary) {// 如果数据字典没有获取
				getDictionary();
				isgetDictionary = true;
			}
			VehicleProperty.setValue(et_policyNo, insurProperty.getString("policyNo"));
			VehicleProperty.setValue(et_policyDetail, insurProperty.getString("policyDetail"));
			// Stored yyyy-MM-dd dates are converted to the same dd MMM yyyy form the pickers put
			// on the labels.
			VehicleProperty.setValue(startTime, TimeUtil.parseTime(insurProperty.getString("startTime"), "yyyy-MM-dd", "dd MMM yyyy"));
			VehicleProperty.setValue(dueTime, TimeUtil.parseTime(insurProperty.getString("dueTime"), "yyyy-MM-dd", "dd MMM yyyy"));
			VehicleProperty.setValue(et_note, insurProperty.getString("note"));
			VehicleProperty.setValue(et_serviceStaff, insurProperty.getString("serviceStaff"));
			VehicleProperty.setValue(et_serviceStaffPhone, insurProperty.getString("serviceStaffPhone"));
			VehicleProperty.setValue(et_vendorPhone, insurProperty.getString("vendorPhone"));
			VehicleProperty.setValue(drop_insuranceVendor, insurProperty.getString("insuranceVendor"));
			VehicleProperty.setValue(et_insur_premium, insurProperty.getString("premium"));
		} catch (JSONException e) {
			if (parsed == null) {
				insurProperty = new JSONObject();
			}
			Toast.makeText(this, R.string.show_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Each reply is recognised by the thread name it was posted under; any other name is
		// ignored.
		if ("modInsurProperty".equals(msg.threadName)) {
			Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}else if ("vehicleProperty".equals(msg.threadName)){
			VehiclePropertyBean bean3=(VehiclePropertyBean) msg.responsebean;
			// The bean's insurance object is serialised back to JSON text, so it loads through the
			// same show path as the "json" extra.
			show(OFJsonUtil.getJsonFromObject(bean3.detail.insurProperty));
		}else if ("insuranceCorpList".equals(msg.threadName)){
			initInsurance(msg.responsebean);
		}
	}
	
	/**
	 * Rebuilds the shared arrays with a leading "not set" entry whose key is "", followed by one
	 * entry per corporation in list order. With two corporations, both arrays get length 3: keys
	 * are "", the first corpId and the second corpId; values are no_setvalue, the first name and
	 * the second name. An empty list leaves only the "not set" entry.
	 */
	private void initInsurance(OFBaseBean obj) {

		InsuranceCorpListBean bean=(InsuranceCorpListBean) obj;
		ArrayList<InsuranceCorpListBean.CorpInfo> corpList = bean.detail.corpList;
		int count = corpList.size();

		VehicleProperty.insurancekeys = new String[count + 1];
		VehicleProperty.insurancevalues = new String[count + 1];

		VehicleProperty.insurancekeys[0] = "";
		VehicleProperty.insurancevalues[0] = getString(R.string.no_setvalue);

		// Index i reads corpList at i - 1 because slot 0 holds the "not set" entry.
		for (int i = 1; i < VehicleProperty.insurancekeys.length; i++) {
			InsuranceCorpListBean.CorpInfo corpInfo = corpList.get(i - 1);
			VehicleProperty.insurancekeys[i]=corpInfo.corpId;
			VehicleProperty.insurancevalues[i]=corpInfo.name;
		}
	}

	@Override
	public void onClick(DropDownBox parant, int position, String key, String value) {
		try {
			if (parant.equals(drop_insuranceVendor)) {
				// Stores the displayed value of the chosen entry, not its key; the "not set" entry stores "".
				insurProperty.put("insuranceVendor", TextUtils.isEmpty(key) ? "" : value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterMyEditTextChanged(MyEditText view, String newStr) {
		try {
			if (view.equals(et_vendorPhone)) {
				insurProperty.put("vendorPhone", newStr == null ? "" : newStr);
			} else if (view.equals(et_policyNo)) {
				insurProperty.put("policyNo", newStr == null ? "" : newStr);
			} else if (view.equals(et_serviceStaff)) {
				insurProperty.put("serviceStaff", newStr == null ? "" : newStr);
			} else if (view.equals(et_serviceStaffPhone)) {
				insurProperty.put("serviceStaffPhone", newStr == null ? "" : newStr);
			} else if (view.equals(et_policyDetail)) {
				insurProperty.put("policyDetail", newStr == null ? "" : newStr);
			} else if (view.equals(et_note)) {
				insurProperty.put("note", newStr == null ? "" : newStr);
			} else if (view.equals(et_insur_premium)) {
				insurProperty.put("premium", newStr == null ? "" : newStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
