/*
 * Binds FenceListActivity's vFenceListView field to the view with id recycleview, searching the
 * window's decor view when no source view is given. unbind nulls the field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.tordalia.app.ui.activity.geofence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.app.ui.widget.PullRefreshRecycleView;
import com.tordalia.vdrive.R;

public class FenceListActivity_ViewBinding implements Unbinder {
  private FenceListActivity target;

  @UiThread
  public FenceListActivity_ViewBinding(FenceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenceListActivity_ViewBinding(FenceListActivity target, View source) {
    this.target = target;

    target.vFenceListView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'vFenceListView'", PullRefreshRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFenceListView = null;
  }
}
