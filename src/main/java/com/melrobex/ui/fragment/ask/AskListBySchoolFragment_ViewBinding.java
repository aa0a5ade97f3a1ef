/*
 * Binds the school question list fragment's container and two text fields to views in its layout.
 * Clicks on the send button are routed to the fragment's onClick through a debouncing listener.
 * unbind clears every field, removes that listener and drops the target.
 */
package com.melrobex.ui.fragment.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.R;

public class AskListBySchoolFragment_ViewBinding<T extends AskListBySchoolFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View tv_ask_send;

  @UiThread
  public AskListBySchoolFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", FrameLayout.class);
    target.tv_school_name = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tv_school_name'", TextView.class);
    target.tv_question_count = Utils.findRequiredViewAsType(source, R.id.tv_question_count, "field 'tv_question_count'", TextView.class);
    // A required view: if the layout lacks tv_ask_send, the lookup throws with a message naming
    // onClick.
    View view = Utils.findRequiredView(source, R.id.tv_ask_send, "method 'onClick'");
    tv_ask_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_content = null;
    target.tv_school_name = null;
    target.tv_question_count = null;

    tv_ask_send.setOnClickListener(null);
    tv_ask_send = null;

    this.target = null;
  }
}
