/*
 * Connects MerchantMineFragment's four annotated fields to views found in the given source view.
 * The lookup fails if a view is missing or has another type. Only the change-password row gets a
 * debounced click listener, which calls the fragment's no-argument onViewClicked. The log-out row
 * is bound as a field only, and the fragment sets its click handler. unbind clears the target
 * first, so a second call throws, and then nulls all four fields and detaches the listener.
 */
package com.tordalia.merchant.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class MerchantMineFragment_ViewBinding implements Unbinder {
  private MerchantMineFragment target;

  /**
   * Kept so unbind can detach the listener from the change-password row.
   */
  private View view2131296518;

  @UiThread
  public MerchantMineFragment_ViewBinding(final MerchantMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step, for fields that need no listener.
    target.imgLauncher = Utils.findRequiredViewAsType(source, R.id.img_launcher, "field 'imgLauncher'", ImageView.class);
    target.merchantNameTv = Utils.findRequiredViewAsType(source, R.id.merchant_name_tv, "field 'merchantNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_pass_rl, "field 'changePassRl' and method 'onViewClicked'");
    target.changePassRl = Utils.castView(view, R.id.change_pass_rl, "field 'changePassRl'", RelativeLayout.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.logOut = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'logOut'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLauncher = null;
    target.merchantNameTv = null;
    target.changePassRl = null;
    target.logOut = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;
  }
}
