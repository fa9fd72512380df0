/*
 * Connects StatisticsDayDataFragment's annotated views: the constructor finds tv_time and tip_img
 * in the inflated layout and puts a debounced click on tip_img that calls showMaskWindow. unbind
 * undoes all of this.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class StatisticsDayDataFragment_ViewBinding implements Unbinder {
  private StatisticsDayDataFragment target;

  private View view2131297646;

  @UiThread
  public StatisticsDayDataFragment_ViewBinding(final StatisticsDayDataFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // findRequiredView takes the description string to name the field and method in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tip_img, "field 'vTipImg' and method 'showMaskWindow'");
    target.vTipImg = view;
    view2131297646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMaskWindow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsDayDataFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.vTipImg = null;

    // Removing the listener drops the view's reference to the fragment, so the view cannot keep it
    // alive.
    view2131297646.setOnClickListener(null);
    view2131297646 = null;
  }
}
