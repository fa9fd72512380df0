/*
 * Connects a MerchantMainFragment to its view. The constructor looks up the two required image
 * views, stores them in the fragment's fields, and sends clicks on both to the fragment's single
 * onViewClicked through debouncing listeners. It also keeps the views here, so unbind can later
 * detach their listeners. unbind nulls the fragment's fields and listeners, and a second call
 * throws IllegalStateException.
 */
package com.tordalia.merchant.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class MerchantMainFragment_ViewBinding implements Unbinder {
  private MerchantMainFragment target;

  /**
   * Kept so unbind can remove the click listener from the campaigns view.
   */
  private View view2131296461;

  private View view2131297339;

  @UiThread
  public MerchantMainFragment_ViewBinding(final MerchantMainFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing or mistyped view gives a
    // readable error.
    view = Utils.findRequiredView(source, R.id.cam_paigns, "field 'camPaigns' and method 'onViewClicked'");
    target.camPaigns = Utils.castView(view, R.id.cam_paigns, "field 'camPaigns'", ImageView.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views pass themselves in, so one handler on the fragment can serve both.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_scan, "field 'qrScan' and method 'onViewClicked'");
    target.qrScan = Utils.castView(view, R.id.qr_scan, "field 'qrScan'", ImageView.class);
    view2131297339 = view;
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
    // The target is cleared before anything else, so a repeated unbind reaches the null check and
    // throws.
    MerchantMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camPaigns = null;
    target.qrScan = null;

    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131297339.setOnClickListener(null);
    view2131297339 = null;
  }
}
