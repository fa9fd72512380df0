/*
 * Connects MyPointsActivity's bound fields and its daily-task click handler to views in the
 * activity's layout, and undoes that wiring on unbind. The one-argument constructor searches the
 * window's decor view. Each required lookup throws if its id is missing, or, for typed lookups, if
 * the view has the wrong type. unbind may run only once.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.vdrive.R;

public class MyPointsActivity_ViewBinding implements Unbinder {
  private MyPointsActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View dailyTaskLayout;

  @UiThread
  public MyPointsActivity_ViewBinding(MyPointsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointsActivity_ViewBinding(final MyPointsActivity target, View source) {
    this.target = target;

    View view;
    target.vMyPoint = Utils.findRequiredViewAsType(source, R.id.get_point, "field 'vMyPoint'", TextView.class);
    target.vTodayPoint = Utils.findRequiredViewAsType(source, R.id.daily_task_title, "field 'vTodayPoint'", TextView.class);
    target.vNodataTv = Utils.findRequiredViewAsType(source, R.id.have_no_record, "field 'vNodataTv'", TextView.class);
    target.vRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'vRecycleView'", LoadMoreRecycleView.class);
    view = Utils.findRequiredView(source, R.id.daily_task_layout, "method 'gotoDailyTask'");
    dailyTaskLayout = view;
    // Butter Knife's debouncing listener ignores a second click arriving before the first is
    // handled, so a double tap opens the task screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoDailyTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching null fields.
    this.target = null;

    target.vMyPoint = null;
    target.vTodayPoint = null;
    target.vNodataTv = null;
    target.vRecycleView = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // class.
    dailyTaskLayout.setOnClickListener(null);
    dailyTaskLayout = null;
  }
}
