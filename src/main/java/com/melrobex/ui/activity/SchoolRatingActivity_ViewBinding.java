/*
 * Connects the fields of a SchoolRatingActivity to views found in a source view and sends clicks
 * on four views to its onClick. It does this through ButterKnife's DebouncingOnClickListener,
 * which ignores a repeat click until the current one has been handled. The constructor does all
 * the lookups, and a missing or wrongly typed view makes the ButterKnife lookup fail. unbind
 * undoes the binding by nulling every field, removing the four listeners and dropping the target.
 */
package com.melrobex.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.melrobex.R;

public class SchoolRatingActivity_ViewBinding<T extends SchoolRatingActivity> implements Unbinder {
  /**
   * Held until unbind, where setting it to null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The four view fields keep the clickable views so that unbind can remove their listeners.
   */
  private View view2131624948;

  private View view2131624263;

  private View view2131624255;

  private View view2131624259;

  @UiThread
  public SchoolRatingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.ll_warp = Utils.findRequiredViewAsType(source, R.id.ll_warp, "field 'll_warp'", LinearLayout.class);
    // Found as a plain view and then cast, so the same instance is both stored in the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131624948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_activity_comment_school_name, "field 'tv_name'", TextView.class);
    target.rb_speed = Utils.findRequiredViewAsType(source, R.id.rb_view_grade_speed, "field 'rb_speed'", SimpleRatingBar.class);
    target.rb_bribery = Utils.findRequiredViewAsType(source, R.id.rb_view_grade_bribery, "field 'rb_bribery'", SimpleRatingBar.class);
    target.rb_attitude = Utils.findRequiredViewAsType(source, R.id.rb_view_grade_attitude, "field 'rb_attitude'", SimpleRatingBar.class);
    target.ed_entryfee = Utils.findRequiredViewAsType(source, R.id.ed_activity_comment_school_entryfee, "field 'ed_entryfee'", EditText.class);
    target.ed_certificate = Utils.findRequiredViewAsType(source, R.id.ed_activity_comment_school_certificate, "field 'ed_certificate'", EditText.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_activity_comment_school_time, "field 'tv_time'", TextView.class);
    target.ed_title = Utils.findRequiredViewAsType(source, R.id.ed_activity_comment_school_title, "field 'ed_title'", EditText.class);
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_activity_comment_school_content, "field 'ed_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_activity_comment_school_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_activity_comment_school_submit, "field 'tv_submit'", TextView.class);
    view2131624263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_bribery = Utils.findRequiredViewAsType(source, R.id.tv_bribery, "field 'tv_bribery'", TextView.class);
    target.tv_attitude = Utils.findRequiredViewAsType(source, R.id.tv_attitude, "field 'tv_attitude'", TextView.class);
    // This view takes a click but has no field, so it is kept only in its holder field.
    view = Utils.findRequiredView(source, R.id.ll_activity_comment_school_choose, "method 'onClick'");
    view2131624255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity_comment_school_time, "method 'onClick'");
    view2131624259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because the first call sets target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv_content = null;
    target.ll_warp = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_name = null;
    target.rb_speed = null;
    target.rb_bribery = null;
    target.rb_attitude = null;
    target.ed_entryfee = null;
    target.ed_certificate = null;
    target.tv_time = null;
    target.ed_title = null;
    target.ed_content = null;
    target.tv_submit = null;
    target.tv_speed = null;
    target.tv_bribery = null;
    target.tv_attitude = null;

    // Removing the listeners stops these views from reaching the activity through target.onClick.
    view2131624948.setOnClickListener(null);
    view2131624948 = null;
    view2131624263.setOnClickListener(null);
    view2131624263 = null;
    view2131624255.setOnClickListener(null);
    view2131624255 = null;
    view2131624259.setOnClickListener(null);
    view2131624259 = null;

    this.target = null;
  }
}
