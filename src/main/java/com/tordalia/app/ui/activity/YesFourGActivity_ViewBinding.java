/*
 * Used by ButterKnife to fill YesFourGActivity's bound fields and click handlers. The two-argument
 * constructor looks up each id in the source view, casts it to TextView, and fails if a view is
 * missing. Clicks on the Wi-Fi icon and the 4G entry go to onViewClicked through debouncing
 * listeners. unbind reverses this by clearing the activity's fields and both listeners, and it may
 * run only once.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class YesFourGActivity_ViewBinding implements Unbinder {
  private YesFourGActivity target;

  private View tvIconWifiView;
  private View tvFourGView;

  @UiThread
  public YesFourGActivity_ViewBinding(YesFourGActivity target) {
    // The one-argument form searches the window's decor view, so the layout must already be set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YesFourGActivity_ViewBinding(final YesFourGActivity target, View source) {
    this.target = target;

    View view;
    target.mTvLte = Utils.findRequiredViewAsType(source, R.id.tv_lte, "field 'mTvLte'", TextView.class);
    target.mTvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'mTvWifi'", TextView.class);
    target.mTvIconLte = Utils.findRequiredViewAsType(source, R.id.tv_icon_lte, "field 'mTvIconLte'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_icon_wifi, "field 'mTvIconWifi' and method 'onViewClicked'");
    target.mTvIconWifi = Utils.castView(view, R.id.tv_icon_wifi, "field 'mTvIconWifi'", TextView.class);
    // The clicked views are kept so that unbind can remove their listeners.
    tvIconWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_four_g, "field 'mTvFourG' and method 'onViewClicked'");
    target.mTvFourG = Utils.castView(view, R.id.tv_four_g, "field 'mTvFourG'", TextView.class);
    tvFourGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YesFourGActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLte = null;
    target.mTvWifi = null;
    target.mTvIconLte = null;
    target.mTvIconWifi = null;
    target.mTvFourG = null;

    tvIconWifiView.setOnClickListener(null);
    tvIconWifiView = null;
    tvFourGView.setOnClickListener(null);
    tvFourGView = null;
  }
}
