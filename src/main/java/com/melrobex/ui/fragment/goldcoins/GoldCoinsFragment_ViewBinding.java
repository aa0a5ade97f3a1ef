/*
 * Connects GoldCoinsFragment to its layout. It looks up the pager, tab strip and text view by id
 * and stores them in the target's fields; findRequired throws if a view is missing. It also routes
 * clicks on ll_tomall to target.onClick through a debouncing listener. unbind reverses every step,
 * and a second call fails.
 */
package com.melrobex.ui.fragment.goldcoins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class GoldCoinsFragment_ViewBinding<T extends GoldCoinsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View llTomall;

  @UiThread
  public GoldCoinsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.svp_gold_coin = Utils.findRequiredViewAsType(source, R.id.svp_fragment_gold_coin, "field 'svp_gold_coin'", ViewPager.class);
    target.stl_gold_coin = Utils.findRequiredViewAsType(source, R.id.stl_fragment_gold_coin, "field 'stl_gold_coin'", SmartTabLayout.class);
    target.tv_gold_coin = Utils.findRequiredViewAsType(source, R.id.tv_fragment_gold_coin, "field 'tv_gold_coin'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_tomall, "method 'onClick'");
    llTomall = view;
    // The debouncing listener drops further clicks that arrive before the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svp_gold_coin = null;
    target.stl_gold_coin = null;
    target.tv_gold_coin = null;

    // Removing the listener stops the view from holding a reference to the fragment after
    // unbinding.
    llTomall.setOnClickListener(null);
    llTomall = null;

    this.target = null;
  }
}
