package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

/**
 * Shown once feedback has been sent: thanks the user, and the button goes back.
 */
public class FeedBackSuccessActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_success);
		setTitles(R.string.feedback2);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
