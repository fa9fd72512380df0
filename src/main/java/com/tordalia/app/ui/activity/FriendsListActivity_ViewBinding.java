/*
 * Looks up FriendsListActivity's three bound views in its layout and clears them again in unbind.
 * A lookup fails with an exception if an id is missing or, for the pager and the indicator, if the
 * view has the wrong type.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.tordalia.vdrive.R;

public class FriendsListActivity_ViewBinding implements Unbinder {
  private FriendsListActivity target;

  @UiThread
  public FriendsListActivity_ViewBinding(FriendsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsListActivity_ViewBinding(FriendsListActivity target, View source) {
    this.target = target;

    // The friends layout is bound as a plain View, so no type check is made for it.
    target.vFriendsLayout = Utils.findRequiredView(source, R.id.friends_layout, "field 'vFriendsLayout'");
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vViewPager'", ViewPager.class);
    target.vIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'vIndicator'", TabPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsListActivity target = this.target;
    // A second unbind throws, because the first call nulls target and that null is what is checked
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFriendsLayout = null;
    target.vViewPager = null;
    target.vIndicator = null;
  }
}
