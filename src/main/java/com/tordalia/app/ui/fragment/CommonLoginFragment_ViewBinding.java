/*
 * Connects clicks on the img_launcher view to CommonLoginFragment.clickLogo through a debouncing
 * listener, and keeps the view so unbind can detach it. unbind clears the listener and both
 * references.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class CommonLoginFragment_ViewBinding implements Unbinder {
  private CommonLoginFragment target;

  private View view2131296888;

  @UiThread
  public CommonLoginFragment_ViewBinding(final CommonLoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_launcher, "method 'clickLogo'");
    view2131296888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296888.setOnClickListener(null);
    view2131296888 = null;
  }
}
