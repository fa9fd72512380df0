/*
 * Confirmation screen after a vehicle is bound. Its button finishes the tracked activities and
 * opens MainTabActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

/**
 * 绑定车辆信息成功 then back to homepage
 *
 */
public class BindCarSuccessActivity extends BaseActivtiy {
    private Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_car_success);
        btnSure = (Button) findViewById(R.id.bt_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startHomePageActivity();
            }
        });
    }

    private void startHomePageActivity() {
        // Tracked activities are finished before the start, so the back stack does not lead into
        // the binding flow. FLAG_ACTIVITY_CLEAR_TOP also removes anything above an existing
        // MainTabActivity.
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
