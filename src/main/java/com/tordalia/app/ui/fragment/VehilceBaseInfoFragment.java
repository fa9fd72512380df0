/*
 * Shows a vehicle's basic registration and ownership properties in a fixed layout and opens an
 * editor for them. setVehicleDetail stores a VehiclePropertyBean. onCreateView binds the views
 * and, if a bean was stored first, fills them through showVehicleDetail, which also serializes the
 * basic property block to JSON. gotoEdit passes that JSON to MyVehcileBasicEdit under request code
 * 1, and onActivityResult reacts to that code. showVehicleDetail writes into the views that
 * initProperty binds, so a direct call only works after onCreateView has run.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.vdrive.R;

public class VehilceBaseInfoFragment extends BaseFragment{
	
	private TextView basic_licensePlateNo ;
	private TextView basic_idName ;
	private TextView basic_brandName ;
	private TextView basic_productName ;
	private TextView basic_styleName ;
	private TextView basic_color ;
	private TextView basic_engineDisplacement ;
	private TextView basic_transmissionType ;
	private TextView basic_fuelType ;
	private TextView basic_emissionStd ;
	private TextView basic_vehicleType ;
	private TextView basic_ownerName ;
	private TextView basic_ownerTelephone ;
	private TextView basic_produceTime ;
	private TextView basic_serviceType ;
	private TextView basic_registTime ;
	private TextView basic_registAgency ;
	private TextView basic_curmile ;
	private TextView basic_roadtax ;
	private TextView mRegiterTime;
	private TextView basic_vin;
	private TextView basic_engine;
	
	private ImageView basic_quickMarkBtn;
	
	/**
	 * JSON copy of the displayed basic property, written by showVehicleDetail; while it is null or
	 * empty, gotoEdit does nothing.
	 */
	private String json_basicProperty;
	
	/**
	 * Set by setVehicleDetail; onCreateView fills the views only when this is non-null at that
	 * moment.
	 */
	private VehiclePropertyBean beans;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters from the XML are not resolved
		// against container.
		View layout = inflater.inflate(R.layout.vehicle_basicproperty, null);
		initProperty(layout);
		
		if (beans != null) {
			showVehicleDetail();
		}
		return layout;
	}
	
	private void initProperty(View layout) {
		basic_licensePlateNo = (TextView) layout.findViewById(R.id.basic_licensePlateNo) ;
		basic_idName = (TextView) layout.findViewById(R.id.basic_idName) ;
		basic_brandName = (TextView) layout.findViewById(R.id.basic_brandName) ;
		basic_productName = (TextView) layout.findViewById(R.id.basic_productName) ;
		basic_styleName = (TextView) layout.findViewById(R.id.basic_styleName) ;
		basic_color = (TextView) layout.findViewById(R.id.basic_color) ;
		basic_engineDisplacement = (TextView) layout.findViewById(R.id.basic_engineDisplacement) ;
		basic_transmissionType = (TextView) layout.findViewById(R.id.basic_transmissionType) ;
		basic_fuelType = (TextView) layout.findViewById(R.id.basic_fuelType) ;
		basic_emissionStd = (TextView) layout.findViewById(R.id.basic_emissionStd) ;
		basic_vehicleType = (TextView) layout.findViewById(R.id.basic_vehicleType) ;
		basic_ownerName = (TextView) layout.findViewById(R.id.basic_ownerName) ;
		basic_ownerTelephone = (TextView) layout.findViewById(R.id.basic_ownerTelephone) ;
		basic_ownerTelephone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text or the no-value placeholder (compared ignoring case) means there is
				// no number, so the tap is ignored.
				if (AndroidUtils.isStringEmpty(basic_ownerTelephone.getText().toString())||getActivity().getString(R.string.no_setvalue).equalsIgnoreCase(basic_ownerTelephone.getText().toString())) {
					return ;
				}
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + basic_ownerTelephone.getText()));
				startActivity(intent);
			}
		});
		basic_produceTime = (TextView) layout.findViewById(R.id.basic_produceTime) ;
		basic_serviceType = (TextView) layout.findViewById(R.id.basic_serviceType) ;
		basic_registTime = (TextView) layout.findViewById(R.id.basic_registTime) ;
		basic_registAgency = (TextView) layout.findViewById(R.id.basic_registAgency) ;
		basic_curmile = (TextView) layout.findViewById(R.id.basic_curmile) ;
		basic_roadtax = (TextView) layout.findViewById(R.id.basic_roadtax) ;
		mRegiterTime = (TextView) layout.findViewById(R.id.tv_regiter_time);
		basic_vin=(TextView)layout.findViewById(R.id.et_vin);
		basic_engine=(TextView)layout.findViewById(R.id.basic_engine);
		basic_quickMarkBtn = (ImageView) layout.findViewById(R.id.quickMarkBtn);
		// The quickMarkBtn image is hidden on this screen as soon as the views are bound.
		basic_quickMarkBtn.setVisibility(View.GONE);
	}
	
	@Override
	public void gotoEdit() {
		if (!TextUtils.isEmpty(json_basicProperty)) {
			Intent intent = new Intent(getActivity(), MyVehcileBasicEdit.class);
			intent.putExtra("json", json_basicProperty);
			// Started from the fragment itself, so the result for request code 1 comes back to
			// this fragment's onActivityResult.
			startActivityForResult(intent, 1);
		}
	}
	
	public void setVehicleDetail(VehiclePropertyBean beans) {
		this.beans = beans;
	}

	public void showVehicleDetail() {
		// Dereferences beans, detail and basicProperty with no checks, so all three must be
		// non-null.
		VehiclePropertyBean.BasicProperty basicProperty = beans.detail.basicProperty;
		//显示基本信息
		json_basicProperty = OFJsonUtil.getJsonFromObject(basicProperty);
		
		String licensePlateNo = basicProperty.licensePlateNo;
		String idName = basicProperty.idName;
		
		// The plate number is set directly, so unlike setValue it is neither trimmed nor replaced
		// by the placeholder when empty.
		basic_licensePlateNo.setText(licensePlateNo);
		
		setValue(basic_idName, idName);
		setValue(basic_brandName, basicProperty.brandName);
		setValue(basic_productName, basicProperty.productName);
		setValue(basic_styleName, basicProperty.styleName);
		setValue(basic_color, basicProperty.color);
		

		// Engine displacement goes through setBasicEngine, which decides whether a litre suffix is
		// added.
		setBasicEngine(basic_engineDisplacement, basicProperty.engineDisplacement);
		String transmissionType = basicProperty.transmissionType;
		String[] stringArray = getActivity().getResources().getStringArray(R.array.transmissionTypesvalues);
		// The raw transmission code is turned into display text by VehicleProperty.getvalue, given
		// the key array and the transmissionTypesvalues resource array.
		String transmissionTypeValue = VehicleProperty.getvalue(transmissionType, VehicleProperty.transmissionTypekeys,stringArray);
		setValue(basic_transmissionType, transmissionTypeValue);
		
		String fuelType = basicProperty.fuelType;
		String[] fuelTypevalues = getActivity().getResources().getStringArray(R.array.fuelTypevalues);
		
		
		// When fuelTypeName is empty the fuel view is left untouched and keeps whatever text it
		// already had.
		if (!TextUtils.isEmpty(basicProperty.fuelTypeName)) {
			setValue(basic_fuelType,basicProperty.fuelTypeName);
		}
		
		// Dates arrive in yyyy-MM-dd form and are shown as dd MMM yyyy through TimeUtil.parseTime.
		setValue(basic_produceTime, TimeUtil.parseTime(basicProperty.produceTime, "yyyy-MM-dd", "dd MMM yyyy"));
		
		String[] vehicleTypeValues = getActivity().getResources().getStringArray(R.array.vehicleTypevalues);
		String vehicleTypeValue = VehicleProperty.getvalue(basicProperty.vehicleType, VehicleProperty.vehicleTypekeys,vehicleTypeValues);
		setValue(basic_vehicleType, vehicleTypeValue);
		
		setValue(basic_ownerName, basicProperty.ownerName);

		setValue(basic_ownerTelephone, basicProperty.ownerTelephone);
		setValue(basic_registTime, TimeUtil.parseTime(basicProperty.registTime, "yyyy-MM-dd", "dd MMM yyyy"));
		setValue(basic_registAgency, basicProperty.registAgency);
		// The kilometre unit string is appended before setValue, so the trim and blank check apply
		// to the combined text.
		setValue(basic_curmile, (basicProperty.displayDistance) + getString(R.string.chat_nearby_unit_kilo));
		setValue(basic_roadtax, TimeUtil.parseTime(basicProperty.vehicleAuditTime, "yyyy-MM-dd", "dd MMM yyyy"));
		// mRegiterTime shows the same registTime value as basic_registTime, in the same format.
		setValue(mRegiterTime, TimeUtil.parseTime(basicProperty.registTime, "yyyy-MM-dd", "dd MMM yyyy"));
		
		setValue(basic_vin, basicProperty.vin);
		setValue(basic_engine, basicProperty.engineNumber);
		
		// Service type keys and values come from VehicleProperty with the activity as context,
		// then are resolved through getvalue like transmission and vehicle type.
		String[] valueList = VehicleProperty.getServiceTypevalue(getActivity());
		String[] keyList = VehicleProperty.getServiceTypekey(getActivity());
		String serviceTypeValue = VehicleProperty.getvalue(basicProperty.serviceType, keyList,valueList);
		setValue(basic_serviceType, serviceTypeValue);
	}
	
	/**
	 * Trims the value and shows the no_setvalue string when nothing remains. The value must be
	 * non-null because trim is called on it.
	 */
	private void setValue(TextView view, String value) {
		if ("".equals(value.trim())) {
			view.setText(getActivity().getString(R.string.no_setvalue));
		}else {
			view.setText(value.trim());
		}
	}
	/**
	 * Same placeholder rule as setValue. Otherwise a "T" after the first character keeps the text
	 * as is, e.g. "1.8T" (T at index 3), while "1.6" becomes "1.6 L". A "T" at index 0 does not
	 * count, so "T" alone becomes "T L".
	 */
	private void setBasicEngine(TextView view, String value) {
		if ("".equals(value.trim())) {
			view.setText(getActivity().getString(R.string.no_setvalue));
		}else {
			if(value.trim().indexOf("T")>0){
				view.setText(""+value.trim());
			}else{
				view.setText(value.trim()+" L");
			}
			
			
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the editor started by gotoEdit with code 1 that finishes with RESULT_OK;
		// data is then read without a null check.
		if(requestCode == 1&&resultCode == getActivity().RESULT_OK){
			String name = data.getStringExtra("name");
			String key = data.getStringExtra("key");
			// A missing points extra defaults to 0, giving the text "0".
			String points =  data.getIntExtra("points", 0)+"";
			// The task toast appears only when the editor returned a name.
			if(name!=null){
				Utils.showTaskToast(getActivity(), name, points);
			}
		}
	}
}
