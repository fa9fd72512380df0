/*
 * Shows a vehicle's purchase details (seller, staff, sale time, loan and contract) and opens an
 * editor for them. setVehicleDetail stores the bean. onCreateView binds the views and fills them
 * through showVehicleDetail when a bean is already stored. showVehicleDetail also keeps the sales
 * property as JSON, which gotoEdit passes to MyVehicleSalesEdit under request code 2.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehicleSalesEdit;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.vdrive.R;

public class VehilceSaleInfoFragment extends BaseFragment{

	private TextView sales_salerVendor ;
	private TextView sales_salerPhone ;
	private TextView sales_salerStaff ;
	private TextView sales_salerStaffPhone ;
	private TextView sales_saleTime ;
	private TextView sales_payByLoan ;
	private TextView sales_saleContractNo ;
	
	private VehiclePropertyBean beans;
	/**
	 * Written by showVehicleDetail; gotoEdit does nothing until it is non-empty.
	 */
	private String json_salesProperty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.vehicle_salesproperty, null);
		initProperty(layout);
		
		if (beans != null) {
			showVehicleDetail();
		}
		return layout;
	}
	
	private void initProperty(View layout) {
		sales_salerVendor = (TextView) layout.findViewById(R.id.sales_salerVendor) ;
		sales_salerPhone = (TextView) layout.findViewById(R.id.sales_salerPhone) ;
		sales_salerPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text and the no-value placeholder are skipped before opening the dialer.
				if (AndroidUtils.isStringEmpty(sales_salerPhone.getText().toString())
						|| getString(R.string.no_setvalue).equals(sales_salerPhone.getText().toString())) {
					return ;
				}
				// ACTION_DIAL only fills in the number in the dialer; the user still confirms the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sales_salerPhone.getText()));
				startActivity(intent);
			}
		});
		sales_salerStaff = (TextView) layout.findViewById(R.id.sales_salerStaff) ;
		sales_salerStaffPhone = (TextView) layout.findViewById(R.id.sales_salerStaffPhone) ;
		sales_salerStaffPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same check as for the vendor phone; the placeholder comparison here is
				// case-sensitive.
				if (AndroidUtils.isStringEmpty(sales_salerStaffPhone.getText().toString())
						|| getString(R.string.no_setvalue).equals(sales_salerStaffPhone.getText().toString())) {
					return ;
				}
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sales_salerStaffPhone.getText()));
				startActivity(intent);
			}
		});
		sales_saleTime = (TextView) layout.findViewById(R.id.sales_saleTime) ;
		sales_saleContractNo = (TextView) layout.findViewById(R.id.sales_saleContractNo) ;
		sales_payByLoan = (TextView) layout.findViewById(R.id.sales_payByLoan) ;
	}

	@Override
	public void gotoEdit() {
		if (!TextUtils.isEmpty(json_salesProperty)) {
			Intent intent = new Intent(getActivity(), MyVehicleSalesEdit.class);
			intent.putExtra("json", json_salesProperty);
			// Launched through the hosting activity, so the result for code 2 is delivered to that
			// activity's onActivityResult rather than to this fragment.
			getActivity().startActivityForResult(intent, 2);
		}
	}
	
	public void setVehicleDetail(VehiclePropertyBean beans) {
		this.beans = beans;
	}

	public void showVehicleDetail() {
		// Requires beans, detail and salesProperty to be non-null, and the views already bound by
		// initProperty.
		VehiclePropertyBean.SalesProperty salesProperty = beans.detail.salesProperty;
		//显示购车信息
		json_salesProperty = OFJsonUtil.getJsonFromObject(salesProperty);
		
		setValue(sales_salerVendor, salesProperty.salerVendor);
		setValue(sales_salerPhone, salesProperty.salerPhone);
		setValue(sales_salerStaff, salesProperty.salerStaff);
		setValue(sales_salerStaffPhone, salesProperty.salerStaffPhone);
		// saleTime goes through TimeUtil.formatDate, not the pattern conversion that the basic
		// info dates use.
		setValue(sales_saleTime, TimeUtil.formatDate(salesProperty.saleTime));
		String[] stringArray = getActivity().getResources().getStringArray(R.array.payByLoanvalues);
		// The payByLoan code is turned into display text by VehicleProperty.getvalue with
		// payByLoankeys and the payByLoanvalues resource array.
		String payByLoanValue = VehicleProperty.getvalue(salesProperty.payByLoan, VehicleProperty.payByLoankeys,stringArray);
		setValue(sales_payByLoan, payByLoanValue);
		setValue(sales_saleContractNo, salesProperty.saleContractNo);
	}
	
	/**
	 * Trims the value and shows the no_setvalue placeholder when it is blank, e.g. "  " shows the
	 * placeholder and " ABC " shows "ABC". A null value would throw on trim.
	 */
	private void setValue(TextView view, String value) {
		if ("".equals(value.trim())) {
			view.setText(getActivity().getString(R.string.no_setvalue));
		}else {
			view.setText(value.trim());
		}
	}
}
