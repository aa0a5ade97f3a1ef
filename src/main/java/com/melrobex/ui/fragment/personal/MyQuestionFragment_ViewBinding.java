/*
 * Connects MyQuestionFragment's ViewPager and SmartTabLayout fields to views found by id in the
 * given root. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.melrobex.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrobex.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyQuestionFragment_ViewBinding<T extends MyQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the field if the id is missing or the view has the
    // wrong type.
    target.svp_question = Utils.findRequiredViewAsType(source, R.id.svp_fragment_question, "field 'svp_question'", ViewPager.class);
    target.stl_question = Utils.findRequiredViewAsType(source, R.id.stl_fragment_question, "field 'stl_question'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svp_question = null;
    target.stl_question = null;

    // Clearing target is what makes a later unbind call fail.
    this.target = null;
  }
}
