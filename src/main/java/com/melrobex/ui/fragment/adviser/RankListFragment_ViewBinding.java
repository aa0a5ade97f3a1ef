/*
 * Binds the rank list fragment's view pager and tab strip fields to views in its layout, failing
 * fast if either is missing. unbind clears both fields and the target again, so the fragment keeps
 * no stale view references.
 */
package com.melrobex.ui.fragment.adviser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrobex.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class RankListFragment_ViewBinding<T extends RankListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RankListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.svp_rank = Utils.findRequiredViewAsType(source, R.id.svp_rank, "field 'svp_rank'", ViewPager.class);
    target.stl_tab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stl_tab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svp_rank = null;
    target.stl_tab = null;

    this.target = null;
  }
}
