/*
 * Inflates the merchant home layout, binds it with ButterKnife and starts one of two activities
 * depending on which view id was clicked. The binding is kept in unbinder and released when the
 * view is destroyed.
 */
package com.tordalia.merchant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.merchant.ui.activity.MerchantOrderActivity;
import com.tordalia.merchant.ui.activity.MerchantQrCodeActivity;
import com.tordalia.vdrive.R;

/**
 * Merchant home tab: "campaigns" opens the merchant's goods orders, "QR scan" the voucher
 * scanner.
 */
public class MerchantMainFragment extends BaseFragment {
	ImageView camPaigns;
	ImageView qrScan;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merchant_main, container, false);
		// The Unbinder is kept because onDestroyView needs it; that method assumes onCreateView
		// has run.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	public void onViewClicked(View view) {
		// Ids other than these two are ignored.
		if (view.getId() == R.id.cam_paigns) {
			startActivity(new Intent(getActivity(), MerchantOrderActivity.class));
		} else if (view.getId() == R.id.qr_scan) {
			startActivity(new Intent(getActivity(), MerchantQrCodeActivity.class));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The fragment can outlive its view, so the bindings to the old view are released here.
		unbinder.unbind();
	}
}
