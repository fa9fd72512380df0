/*
 * Shows an information mask whose text depends on an int "type" extra, and closes when the mask
 * reports a click. gotoMask starts the screen with the type in its intent. onCreate reads the
 * type, defaulting to TYPE_DAY, fills the YtlMaskWindow, and registers this activity as the mask's
 * callback so that gotClick finishes the screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.YtlMaskWindow;
import com.tordalia.vdrive.R;

public class YtlMaskActivity extends BaseActivtiy implements YtlMaskWindow.MaskCallBack {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DETECTION = 3;

    @BindView(R.id.mask_window)
    YtlMaskWindow vMaskWindow;

    int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ytl_mask);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra("type", TYPE_DAY);
        setTypeContent();
        vMaskWindow.setCallBack(this);
    }

    private void setTypeContent() {
        setTitles(getString(R.string.information));
        // Day, week and month all show the same data text, and detection shows a different one.
        // Any other type sets no content and leaves the mask at its layout visibility.
        switch (mType) {
            case TYPE_DAY:
                vMaskWindow.setContent1("", getString(R.string.data_infamition));
                vMaskWindow.setVisibility(View.VISIBLE);
                break;
            case TYPE_WEEK:
                vMaskWindow.setContent1("", getString(R.string.data_infamition));
                vMaskWindow.setVisibility(View.VISIBLE);
                break;
            case TYPE_MONTH:
                vMaskWindow.setContent1("", getString(R.string.data_infamition));
                vMaskWindow.setVisibility(View.VISIBLE);
                break;
            case TYPE_DETECTION:
                vMaskWindow.setContent1("", getString(R.string.ubi_content));
                vMaskWindow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Example: gotoMask(context, TYPE_DETECTION) starts this screen with type 3, which shows the
     * detection text.
     */
    public static void gotoMask(Context context, int type){
        Intent intent = new Intent(context,YtlMaskActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void gotClick() {
        finish();
    }
}
