/*
 * Connects RewardGridActivity to its layout: it finds the grid and badge views by id, stores them
 * in the activity's fields and sends bottomLayout clicks to scanClick. unbind reverses all of this
 * and may be called only once.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class RewardGridActivity_ViewBinding implements Unbinder {
  private RewardGridActivity target;

  private View view2131296414;

  @UiThread
  public RewardGridActivity_ViewBinding(RewardGridActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardGridActivity_ViewBinding(final RewardGridActivity target, View source) {
    this.target = target;

    View view;
    target.vGrid = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'vGrid'", RecyclerView.class);
    target.vTextview = Utils.findRequiredViewAsType(source, R.id.badge_text, "field 'vTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottomLayout, "method 'scanClick'");
    view2131296414 = view;
    // The debouncing listener filters out repeated clicks in quick succession before calling
    // scanClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardGridActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vGrid = null;
    target.vTextview = null;

    // The clicked view is kept in a field so that its listener can be removed here.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
  }
}
