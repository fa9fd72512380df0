/*
 * Shows one vehicle's insurance record as label/value rows and passes it on to an edit screen.
 * setVehicleDetail only stores the bean. showVehicleDetail turns the bean into rows inside a
 * scrolling vertical LinearLayout and keeps a JSON copy of the insurance part, which gotoEdit
 * sends to MyVehicleInsurEdit. Rows can only be built once onCreateView has made the container, so
 * onCreateView also shows any bean stored before it ran.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.vdrive.R;

/**
 * Shows a vehicle's insurance properties read-only and opens MyVehicleInsurEdit for editing them.
 * The phone numbers dial when tapped.
 */
public class VehicleInsurInfoFragment extends BaseFragment {
	private LinearLayout mRows;
	private VehiclePropertyBean beans;
	/**
	 * JSON of the insurance record last shown. It stays null until showVehicleDetail gets past its
	 * checks.
	 */
	private String json_insurProperty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		mRows = new LinearLayout(getActivity());
		mRows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mRows);
		// The bean may arrive before the view exists; then it is shown now.
		if (beans != null) {
			showVehicleDetail();
		}
		return scroll;
	}

	@Override
	public void gotoEdit() {
		// Does nothing until insurance data has been shown, since only showVehicleDetail fills the
		// JSON.
		if (!TextUtils.isEmpty(json_insurProperty)) {
			Intent intent = new Intent(getActivity(), MyVehicleInsurEdit.class);
			intent.putExtra("json", json_insurProperty);
			// The activity's onActivityResult reloads the properties after a save.
			getActivity().startActivityForResult(intent, 3);
		}
	}

	/**
	 * Only stores the bean; the caller must then call showVehicleDetail unless the view has yet to
	 * be created.
	 */
	public void setVehicleDetail(VehiclePropertyBean beans) {
		this.beans = beans;
	}

	public void showVehicleDetail() {
		// Returns when the view does not exist yet or the bean has no insurance record; in that
		// case earlier rows and JSON remain.
		if (mRows == null || beans.detail == null || beans.detail.insurProperty == null) {
			return;
		}
		VehiclePropertyBean.InsurProperty insur = beans.detail.insurProperty;
		json_insurProperty = OFJsonUtil.getJsonFromObject(insur);
		// Clears old rows so a second call after a reload replaces them rather than appending.
		mRows.removeAllViews();
		// The stored vendor is looked up in VehicleProperty's insurance key and value arrays; an
		// empty lookup result falls back to the raw stored value.
		String vendor = VehicleProperty.getvalue(insur.insuranceVendor, VehicleProperty.insurancekeys, VehicleProperty.insurancevalues);
		addRow(R.string.lbl_b_insurer, TextUtils.isEmpty(vendor) ? insur.insuranceVendor : vendor, false);
		addRow(R.string.lbl_b_insurer_phone, insur.vendorPhone, true);
		addRow(R.string.lbl_b_policy_no, insur.policyNo, false);
		addRow(R.string.lbl_b_premium, insur.premium, false);
		// An empty date passes null, which addRow shows as the not-set text.
		addRow(R.string.lbl_b_start_date, TextUtils.isEmpty(insur.startTime) ? null : TimeUtil.formatDate(insur.startTime), false);
		addRow(R.string.lbl_b_due_date, TextUtils.isEmpty(insur.dueTime) ? null : TimeUtil.formatDate(insur.dueTime), false);
		addRow(R.string.lbl_b_service_staff, insur.serviceStaff, false);
		addRow(R.string.lbl_b_service_staff_phone, insur.serviceStaffPhone, true);
		addRow(R.string.lbl_b_policy_detail, insur.policyDetail, false);
		addRow(R.string.lbl_b_note, insur.note, false);
	}

	/**
	 * Inflates a two-line row with the label above the value. A null or all-blank value shows the
	 * not-set string, and " 123 " shows as "123". Only rows flagged dial that have a real value
	 * get a click listener, which dials the untrimmed value.
	 */
	private void addRow(int label, final String value, boolean dial) {
		View row = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, mRows, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(label);
		boolean empty = value == null || value.trim().length() == 0;
		((TextView) row.findViewById(android.R.id.text2)).setText(empty ? getString(R.string.no_setvalue) : value.trim());
		if (dial && !empty) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidUtils.startDial(getActivity(), value);
				}
			});
		}
		mRows.addView(row);
	}
}
