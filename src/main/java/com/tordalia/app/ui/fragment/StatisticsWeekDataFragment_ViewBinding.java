/*
 * Binds StatisticsWeekDataFragment's mTvTime and vTipImg from the inflated view and routes tip_img
 * clicks, debounced, to gotoMaskAty. unbind clears those fields and the listener. It may run once
 * only: a second call throws IllegalStateException because target is already null.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class StatisticsWeekDataFragment_ViewBinding implements Unbinder {
  private StatisticsWeekDataFragment target;

  private View tipImgView;

  @UiThread
  public StatisticsWeekDataFragment_ViewBinding(final StatisticsWeekDataFragment target,
      View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // findRequiredView fails with the given description if tip_img is absent from the layout, so
    // the click binding and the field share one lookup.
    View view = Utils.findRequiredView(source, R.id.tip_img, "field 'vTipImg' and method 'gotoMaskAty'");
    target.vTipImg = Utils.castView(view, R.id.tip_img, "field 'vTipImg'", ImageView.class);
    tipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMaskAty();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsWeekDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.vTipImg = null;

    tipImgView.setOnClickListener(null);
    tipImgView = null;
  }
}
