/*
 * Wires ExchangeRQActivity's annotated fields and its save click to the views in its layout, and
 * undoes that wiring in unbind. The one-argument constructor binds against the window's decor
 * view. Each lookup fails with an exception if the id is missing or the view has the wrong type.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class ExchangeRQActivity_ViewBinding implements Unbinder {
  private ExchangeRQActivity target;

  /**
   * Keeps the save button so that unbind can remove its click listener.
   */
  private View view7f09048b;

  @UiThread
  public ExchangeRQActivity_ViewBinding(ExchangeRQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeRQActivity_ViewBinding(final ExchangeRQActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'vSaveBtn' and method 'saveRq'");
    target.vSaveBtn = Utils.castView(view, R.id.save_btn, "field 'vSaveBtn'", Button.class);
    view7f09048b = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, so a quick
    // double tap starts only one save thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveRq();
      }
    });
    target.vRqImage = Utils.findRequiredViewAsType(source, R.id.rq_image, "field 'vRqImage'", ImageView.class);
    target.vDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'vDate'", TextView.class);
    target.vCostCode = Utils.findRequiredViewAsType(source, R.id.costcode, "field 'vCostCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeRQActivity target = this.target;
    // A second call to unbind throws, because the first call nulls target and that null is what is
    // checked here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSaveBtn = null;
    target.vRqImage = null;
    target.vDate = null;
    target.vCostCode = null;

    view7f09048b.setOnClickListener(null);
    view7f09048b = null;
  }
}
