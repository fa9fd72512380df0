/*
 * Connects MerchantOrderDetailActivity's view fields to its layout. The constructor looks up each
 * view by id, stores it on the target and gives the phone view a click listener that calls
 * onViewClicked. unbind undoes all of it. Bind after the layout is set, and unbind once, before
 * the activity is discarded.
 */
package com.tordalia.merchant.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class MerchantOrderDetailActivity_ViewBinding implements Unbinder {
  private MerchantOrderDetailActivity target;

  /**
   * Kept so unbind can still detach the click listener after the target's field is cleared.
   */
  private View viewPhone;

  @UiThread
  public MerchantOrderDetailActivity_ViewBinding(MerchantOrderDetailActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantOrderDetailActivity_ViewBinding(final MerchantOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.imgOrderDetailIcon = Utils.findRequiredViewAsType(source, R.id.img_order_detail_icon, "field 'imgOrderDetailIcon'", ImageView.class);
    target.tvOrderDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_title, "field 'tvOrderDetailTitle'", TextView.class);
    target.tvOrderDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_price, "field 'tvOrderDetailPrice'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.dedutedTime = Utils.findRequiredViewAsType(source, R.id.deduted_time, "field 'dedutedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onViewClicked'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", ImageView.class);
    viewPhone = view;
    // The debouncing listener drops a click that comes before it re-enables itself after the
    // previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantOrderDetailActivity target = this.target;
    // A second unbind throws, because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOrderDetailIcon = null;
    target.tvOrderDetailTitle = null;
    target.tvOrderDetailPrice = null;
    target.userId = null;
    target.userPhone = null;
    target.points = null;
    target.status = null;
    target.dedutedTime = null;
    target.phone = null;
    target.time = null;

    // Removing the listener also drops the listener's reference to the activity.
    viewPhone.setOnClickListener(null);
    viewPhone = null;
  }
}
