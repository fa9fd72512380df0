/*
 * Connects LifeStyleListActivity's six ButterKnife-annotated view fields to views in its layout by
 * id. The constructor looks each view up under the window's decor view or a given root and casts
 * it where a type is required. unbind clears the fields and the stored target.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.app.ui.widget.PullRefreshRecycleView;
import com.tordalia.vdrive.R;

public class LifeStyleListActivity_ViewBinding implements Unbinder {
  private LifeStyleListActivity target;

  @UiThread
  public LifeStyleListActivity_ViewBinding(LifeStyleListActivity target) {
    // Without an explicit root, the activity's whole window content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeStyleListActivity_ViewBinding(LifeStyleListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, and the field name in the message identifies which
    // view was missing.
    target.vRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullrefreshRecy, "field 'vRefreshLayout'", PullRefreshRecycleView.class);
    target.vRegionLayout = Utils.findRequiredView(source, R.id.region_layout, "field 'vRegionLayout'");
    target.vPriorityLayout = Utils.findRequiredView(source, R.id.priority_layout, "field 'vPriorityLayout'");
    target.vFilterLayout = Utils.findRequiredView(source, R.id.cover_filter_layout, "field 'vFilterLayout'");
    target.vRealRegionText = Utils.findRequiredViewAsType(source, R.id.region_content, "field 'vRealRegionText'", TextView.class);
    target.vRealPriorityText = Utils.findRequiredViewAsType(source, R.id.priority_content, "field 'vRealPriorityText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeStyleListActivity target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRefreshLayout = null;
    target.vRegionLayout = null;
    target.vPriorityLayout = null;
    target.vFilterLayout = null;
    target.vRealRegionText = null;
    target.vRealPriorityText = null;
  }
}
