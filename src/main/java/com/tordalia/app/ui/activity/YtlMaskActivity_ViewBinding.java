/*
 * Fills YtlMaskActivity's mask window field for ButterKnife and fails if the id is missing or the
 * view is not a YtlMaskWindow. unbind clears that field and throws if it is called a second time.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.app.ui.widget.YtlMaskWindow;
import com.tordalia.vdrive.R;

public class YtlMaskActivity_ViewBinding implements Unbinder {
  private YtlMaskActivity target;

  @UiThread
  public YtlMaskActivity_ViewBinding(YtlMaskActivity target) {
    // Looks up views from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YtlMaskActivity_ViewBinding(YtlMaskActivity target, View source) {
    this.target = target;

    target.vMaskWindow = Utils.findRequiredViewAsType(source, R.id.mask_window, "field 'vMaskWindow'", YtlMaskWindow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YtlMaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMaskWindow = null;
  }
}
