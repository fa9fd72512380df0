/*
 * Butter Knife binding for ExchangeListActivity: the constructor finds the list view in the given
 * root and stores it in the activity's recyclerView field, and unbind clears both that field and
 * the stored target.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.vdrive.R;

public class ExchangeListActivity_ViewBinding implements Unbinder {
    private ExchangeListActivity target;

    @UiThread
    public ExchangeListActivity_ViewBinding(ExchangeListActivity target) {
        // When only the activity is given, its window's decor view is the root that gets searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeListActivity_ViewBinding(ExchangeListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", LoadMoreRecycleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeListActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

    }
}
