/*
 * Binds electronic fence entries to list rows, showing each fence's name and an on/off checkbox.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.bean.EFenceListBean;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class FenceListAdapter extends BaseQuickAdapter<EFenceListBean.EfenceBean, BaseViewHolder> {

    public FenceListAdapter(Context context) {
        // The context argument is not used, and the adapter starts with an empty list that is
        // filled later.
        super(R.layout.item_efence_list, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, EFenceListBean.EfenceBean info) {
        helper.setText(R.id.item_efence_name, info.efenceName);
        CheckBox checkBox = helper.getView(R.id.item_efence_status);
        // A status of 1 checks the box; any other value leaves it unchecked.
        if (info.efenceStatus == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // Sends checkbox taps to the adapter's child click listener, so the code that sets that
        // listener handles toggling.
        helper.addOnClickListener(R.id.item_efence_status);
    }
}
