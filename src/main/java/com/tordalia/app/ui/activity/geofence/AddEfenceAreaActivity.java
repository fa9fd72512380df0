/*
 * Hosts the map fragment where a fence area is drawn or edited, starting from the "areaInfo" and
 * "type" extras. When the area in the fragment is locked, the activity returns it as
 * "areaInfoBack" with result code 10, which AddEfenceActivity reads. In add mode the right button
 * saves. In edit mode it first shows "edit", which opens editing in the fragment and then hides
 * the button. Back press asks for confirmation only in add mode with a locked area.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.tordalia.app.bean.FenceArea;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

public class AddEfenceAreaActivity extends BaseActivtiy {

    private ElectricFenceAddMapFragment vFenceViewFragment;
    private FenceArea areaInfo;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_area);
        // The area may be null here, for a fence that has no area yet; the fragment receives it as
        // is.
        areaInfo = (FenceArea) getIntent().getSerializableExtra("areaInfo");
        type = getIntent().getStringExtra("type");

        initData();
    }

    private void initData() {
        setRightBtn(R.string.save, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                // Saving is refused until the fragment reports a lock status. If the view is not
                // locked, the screen closes with no result, and the caller keeps its previous
                // area.
                if (!vFenceViewFragment.getLockstatus()) {
                    Toast.makeText(AddEfenceAreaActivity.this, R.string.please_insure_fence_area,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (vFenceViewFragment.isFenceViewLocked()) {
                    areaInfo = vFenceViewFragment.getFenceArea();
                    intents.putExtra("areaInfoBack", areaInfo);
                    setResult(10, intents);
                }
                finish();

            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and attached before the mode-specific title and button are set,
        // because those buttons call into it.
        vFenceViewFragment = ElectricFenceAddMapFragment.getInstance(areaInfo, type);
        transaction.replace(R.id.fence_view_container, vFenceViewFragment);
        transaction.commit();

        // The "type" extra must be present, because it is compared without a null check.
        if (type.equals(FenceListActivity.EDIT_FENCE)) {
            setTitles(R.string.edit_area);
            setRightMenuEdit();
        } else {
            setTitles(R.string.add_area);
            setRightMenuSave();
        }
    }

    public void setRightMenuSave() {
        setRightBtn(getString(R.string.save), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                if (!vFenceViewFragment.getLockstatus()) {
                    Toast.makeText(AddEfenceAreaActivity.this, R.string.please_insure_fence_area,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (vFenceViewFragment.isFenceViewLocked()) {
                    areaInfo = vFenceViewFragment.getFenceArea();
                    intents.putExtra("areaInfoBack", areaInfo);
                    setResult(10, intents);
                }
                finish();

            }
        });

    }

    public void setRightMenuEdit() {
        setRightBtn(getString(R.string.edit), new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening edit mode hides the right button, so after this the save path is
                // reachable only through back press handling.
                vFenceViewFragment.setOpenEdit();
                setRightMenuGone();
            }
        });

    }

    public void setRightMenuGone() {
        getmActionBar().getRightButton().setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Before the fragment has finished starting up, back closes the screen at once, without
        // reading the area.
        if (!vFenceViewFragment.inited) {
            finish();
            return;
        }

        areaInfo = vFenceViewFragment.getFenceArea();
        // A confirmation is shown only in add mode with a locked area. The save button returns the
        // area as the save action does; the negative one only dismisses.
        if (vFenceViewFragment.getLockstatus() && areaInfo != null && type.equals(FenceListActivity.ADD_FENCE)) {
            OFAlertDialog dialog = new OFAlertDialog(this);
            dialog.setTitles(R.string.warn);
            dialog.setMessage(R.string.make_sure_give_up_fence);
            dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setPositiveButton(R.string.save, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The area read before the dialog was shown is the one returned, and only if
                    // the fragment view is still locked.
                    if (vFenceViewFragment.isFenceViewLocked()) {
                        Intent intents = new Intent();
                        intents.putExtra("areaInfoBack", areaInfo);
                        setResult(10, intents);
                    }
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
