/*
 * Shows the vehicle tree fragment and, on confirm, hands the chosen entries back through
 * MyApplication's transfer store under "choiseSubDept". Result code 102 is set only for a
 * non-empty selection, so AddEfenceActivity rebuilds its vehicle list only when something was
 * picked. The "objId" extra is read into a field.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.geofence.LocationServiceBehindFragment.CarInfos;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

import java.util.List;

public class AddEfenceMonitorCarActivity extends BaseActivtiy {
    private String objId;

    private LocationServiceBehindFragment treeBehindFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_monitor_car);
        initView();
        initData();
    }

    private void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        treeBehindFragment = LocationServiceBehindFragment.getInstance();
        transaction.replace(R.id.fence_monitor_car_tree, treeBehindFragment);
        transaction.commit();

        setTitles(R.string.car_list);
    }

    @Override
    protected void onPause() {
        // Like the form screen, it closes any progress HUD when it leaves the foreground.
        dissmisProgressHUD();
        super.onPause();
    }

    private void initData() {
        objId = getIntent().getStringExtra("objId");
        setTitles(R.string.car_list);

        setRightBtn(R.string.define, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                List<CarInfos> choiseSubDept = treeBehindFragment.getChoiseSubDept();

                // The selection is stored before the empty check, so the store is overwritten even
                // when no result is sent; the caller reads it only on 102.
                MyApplication.putToTransfer("choiseSubDept", choiseSubDept);
                if (!choiseSubDept.isEmpty()) {
                    setResult(102, intent);
                }

                finish();
            }
        });
    }

}
