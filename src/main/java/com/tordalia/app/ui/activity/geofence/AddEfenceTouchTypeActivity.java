/*
 * Lets the user pick the fence trigger mode from three checkboxes that act as a single choice: 0
 * for in-or-out, 1 for in, 2 for out. The current mode comes from the "touchType" extra. Confirm
 * returns the chosen mode under the same key with result code 101, which AddEfenceActivity turns
 * into its label.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

public class AddEfenceTouchTypeActivity extends BaseActivtiy implements OnClickListener {

    private CheckBox vInOutButton;
    private CheckBox vInButton;
    private CheckBox vOutButton;

    /**
     * The mode that confirm will return; only a box being checked changes it, never one being
     * unchecked.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_touch_type);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        vInOutButton = (CheckBox) findViewById(R.id.fence_touch_in_out_image);
        vInButton = (CheckBox) findViewById(R.id.fence_touch_in_image);
        vOutButton = (CheckBox) findViewById(R.id.fence_touch_out_image);

    }

    private void initData() {
        setTitles(R.string.touch_type_name);
        type = getIntent().getIntExtra("touchType", 0);
        // setType runs before setListener attaches the listeners, so setting the starting boxes
        // does not change type. Any value other than 0 or 1 starts with the out box checked.
        setType(type);

        setRightBtn(R.string.define, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("touchType", type);
                setResult(101, intent);
                finish();
            }
        });
        // The confirm label gets the same orange colour as the save button on the form screen.
        mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
    }

    private void setListener() {
        vInOutButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored, so tapping the checked box to clear it leaves type as it
                // was while no box shows as checked.
                if (isChecked) {
                    type = 0;
                    changViewGetData(type);
                }
            }
        });

        vInButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = 1;
                    changViewGetData(type);
                }

            }
        });
        vOutButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = 2;
                    changViewGetData(type);
                }

            }
        });

    }

    private void setType(int type) {

        if (type == 0) {
            vInOutButton.setChecked(true);
            vInButton.setChecked(false);
            vOutButton.setChecked(false);
        } else if (type == 1) {
            vInOutButton.setChecked(false);
            vInButton.setChecked(true);
            vOutButton.setChecked(false);

        } else {
            vInOutButton.setChecked(false);
            vInButton.setChecked(false);
            vOutButton.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clears all three boxes first, which sends false to each listener and so changes nothing,
     * then checks only the box for the given mode. Modes other than 0 to 2 leave all three
     * unchecked.
     */
    public void changViewGetData(int type) {

        vInOutButton.setChecked(false);
        vInButton.setChecked(false);
        vOutButton.setChecked(false);
        if (type == 0) {
            vInOutButton.setChecked(true);
        } else if (type == 1) {
            vInButton.setChecked(true);
        } else if (type == 2) {
            vOutButton.setChecked(true);
        }
    }
}
