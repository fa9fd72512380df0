package com.tordalia.app.manager;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import com.tordalia.app.utils.FormatAddressManager;

import java.util.List;

/**
 * Finds the address of the Location in "LOCATION_DATA_EXTRA" with Android's Geocoder and sends it
 * to the ResultReceiver in "RECEIVER": code 100 with "MESSAGE" (the address lines) and "address"
 * (the Address), or code 101 with "MESSAGE" saying what failed.
 */
public class FetchAddressIntentService extends IntentService {

	public static final int SUCCESS_RESULT = 100;
	public static final int FAILURE_RESULT = 101;

	public FetchAddressIntentService() {
		super("FetchAddressIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("RECEIVER");
		Location location = intent.getParcelableExtra("LOCATION_DATA_EXTRA");
		if (receiver == null) {
			return;
		}
		Bundle bundle = new Bundle();
		if (location == null) {
			bundle.putString("MESSAGE", "no location");
			receiver.send(FAILURE_RESULT, bundle);
			return;
		}
		try {
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				bundle.putString("MESSAGE", "no address found");
				receiver.send(FAILURE_RESULT, bundle);
				return;
			}
			Address address = addresses.get(0);
			bundle.putString("MESSAGE", FormatAddressManager.addressLine(address));
			bundle.putParcelable("address", address);
			receiver.send(SUCCESS_RESULT, bundle);
		} catch (Exception e) {
			bundle.putString("MESSAGE", String.valueOf(e.getMessage()));
			receiver.send(FAILURE_RESULT, bundle);
		}
	}
}
