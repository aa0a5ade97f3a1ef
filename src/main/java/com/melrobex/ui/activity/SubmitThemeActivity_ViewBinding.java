/*
 * Finds the activity's views by id under the given root, stores them in its fields, and wires the
 * four clickable ones to its onClick through debouncing listeners. References to those four views
 * are kept so that unbind can remove their listeners. unbind also clears every bound field and
 * releases the target, and a second call throws IllegalStateException.
 */
package com.melrobex.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.R;

/**
 * Holds the activity from construction until unbind and is null afterwards.
 */
public class SubmitThemeActivity_ViewBinding<T extends SubmitThemeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back button's click listener.
   */
  private View view2131624948;

  /**
   * Kept only so unbind can detach the send button's click listener.
   */
  private View view2131625058;

  /**
   * Kept only so unbind can detach the picture option's click listener.
   */
  private View view2131624358;

  /**
   * Kept only so unbind can detach the video option's click listener.
   */
  private View view2131624360;

  @UiThread
  public SubmitThemeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view has another
    // type. So the layout must contain every bound id with a matching class.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131624948 = view;
    // The debouncing listener collapses rapid repeat taps before onClick is called. On the send
    // button this adds to the activity's isSending guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_text2, "field 'tv_send' and method 'onClick'");
    target.tv_send = Utils.castView(view, R.id.tv_title_text2, "field 'tv_send'", TextView.class);
    view2131625058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ed_title = Utils.findRequiredViewAsType(source, R.id.ed_activity_submit_theme_title, "field 'ed_title'", EditText.class);
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_activity_submit_theme_content, "field 'ed_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_submit_theme_pic, "field 'rl_pic' and method 'onClick'");
    target.rl_pic = Utils.castView(view, R.id.rl_activity_submit_theme_pic, "field 'rl_pic'", RelativeLayout.class);
    view2131624358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_activity_submit_theme_video, "field 'rl_video' and method 'onClick'");
    target.rl_video = Utils.castView(view, R.id.rl_activity_submit_theme_video, "field 'rl_video'", RelativeLayout.class);
    view2131624360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_picflag = Utils.findRequiredViewAsType(source, R.id.iv_activity_submit_theme_picflag, "field 'iv_picflag'", ImageView.class);
    target.iv_videoflag = Utils.findRequiredViewAsType(source, R.id.iv_activity_submit_theme_videoflag, "field 'iv_videoflag'", ImageView.class);
    target.fl_showPic = Utils.findRequiredViewAsType(source, R.id.fl_activity_submit_theme_showPic, "field 'fl_showPic'", FrameLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_submit_theme_bottom, "field 'll_bottom'", LinearLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_activity_submit_theme_city, "field 'tv_city'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since everything below has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.tv_send = null;
    target.ed_title = null;
    target.ed_content = null;
    target.rl_pic = null;
    target.rl_video = null;
    target.iv_picflag = null;
    target.iv_videoflag = null;
    target.fl_showPic = null;
    target.ll_bottom = null;
    target.tv_city = null;

    // Removing the listeners drops the anonymous callbacks, and with them each view's reference to
    // the activity.
    view2131624948.setOnClickListener(null);
    view2131624948 = null;
    view2131625058.setOnClickListener(null);
    view2131625058 = null;
    view2131624358.setOnClickListener(null);
    view2131624358 = null;
    view2131624360.setOnClickListener(null);
    view2131624360 = null;

    this.target = null;
  }
}
