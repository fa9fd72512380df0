/*
 * Binds SafeAlertActivity's views by id into its fields and routes clicks on three layouts to
 * startGeo, switchBtn and clickSpeedLayout. Each clicked view is also kept in a field of its own,
 * so that unbind can detach its listener. unbind also clears the activity's fields, and it throws
 * if called a second time.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class SafeAlertActivity_ViewBinding implements Unbinder {
  private SafeAlertActivity target;

  private View view2131296804;

  private View view2131297664;

  private View view2131297128;

  @UiThread
  public SafeAlertActivity_ViewBinding(SafeAlertActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeAlertActivity_ViewBinding(final SafeAlertActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once when the id is missing from the layout, and the text names
    // the field or method for that error.
    target.vSpeedLayout = Utils.findRequiredView(source, R.id.speed_layout, "field 'vSpeedLayout'");
    view = Utils.findRequiredView(source, R.id.geo_layout, "field 'vGeoLayout' and method 'startGeo'");
    target.vGeoLayout = view;
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGeo();
      }
    });
    target.vBtn = Utils.findRequiredViewAsType(source, R.id.my_toogle, "field 'vBtn'", ToggleButton.class);
    // The same view fills vBtnLayout and also receives the click, which is passed on to switchBtn
    // as the clicked view.
    view = Utils.findRequiredView(source, R.id.toogle_layout, "field 'vBtnLayout' and method 'switchBtn'");
    target.vBtnLayout = view;
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchBtn(p0);
      }
    });
    target.vSpeedText = Utils.findRequiredViewAsType(source, R.id.speed_txt, "field 'vSpeedText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.max_speed_layout, "method 'clickSpeedLayout'");
    view2131297128 = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession before the limit
    // dialog is opened.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeedLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSpeedLayout = null;
    target.vGeoLayout = null;
    target.vBtn = null;
    target.vBtnLayout = null;
    target.vSpeedText = null;

    // Detaching the listeners stops later clicks from calling into the released activity.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131297664.setOnClickListener(null);
    view2131297664 = null;
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
  }
}
