/*
 * Connects MainHomeFragment's views to its fields and its click handler for a given root view, and
 * undoes this in unbind. The constructor looks up each id in source and fails if one is missing;
 * the quoted text names the field and method in that error. Four layouts get a debouncing listener
 * that forwards to target.onViewClicked, and their views are kept here so unbind can detach them.
 * Four TextViews are only assigned. unbind may run once: it clears the target, every bound field
 * and each listener.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.vdrive.R;

public class MainHomeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private MainHomeFragment target;

  private View wifiView;
  private View friendView;
  private View rewardsView;
  private View tripsView;

  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_wifi, "field 'mLlWifi' and method 'onViewClicked'");
    target.mLlWifi = Utils.castView(view, R.id.ll_wifi, "field 'mLlWifi'", LinearLayout.class);
    wifiView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'mLlFriend' and method 'onViewClicked'");
    target.mLlFriend = Utils.castView(view, R.id.ll_friend, "field 'mLlFriend'", LinearLayout.class);
    friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rewards, "field 'mLlRewards' and method 'onViewClicked'");
    target.mLlRewards = Utils.castView(view, R.id.ll_rewards, "field 'mLlRewards'", LinearLayout.class);
    rewardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trips, "field 'mLlTrips' and method 'onViewClicked'");
    target.mLlTrips = Utils.castView(view, R.id.ll_trips, "field 'mLlTrips'", LinearLayout.class);
    tripsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no listener, so they are found and cast in one step and are not kept here.
    target.accelerationText = Utils.findRequiredViewAsType(source, R.id.accelerationText, "field 'accelerationText'", TextView.class);
    target.decelerationText = Utils.findRequiredViewAsType(source, R.id.decelerationText, "field 'decelerationText'", TextView.class);
    target.brakesText = Utils.findRequiredViewAsType(source, R.id.brakesText, "field 'brakesText'", TextView.class);
    target.turningText = Utils.findRequiredViewAsType(source, R.id.turningText, "field 'turningText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragment target = this.target;
    // A second unbind throws IllegalStateException instead of failing later on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlWifi = null;
    target.mLlFriend = null;
    target.mLlRewards = null;
    target.mLlTrips = null;
    target.accelerationText = null;
    target.decelerationText = null;
    target.brakesText = null;
    target.turningText = null;

    // Removing the listeners stops the views from holding a path back to the fragment after
    // unbinding.
    wifiView.setOnClickListener(null);
    wifiView = null;
    friendView.setOnClickListener(null);
    friendView = null;
    rewardsView.setOnClickListener(null);
    rewardsView = null;
    tripsView.setOnClickListener(null);
    tripsView = null;
  }
}
