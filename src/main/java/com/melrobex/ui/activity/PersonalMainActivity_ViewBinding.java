/*
 * Binds the personal main screen's views into fields of a PersonalMainActivity and wires eight
 * clickable views to its onClick method. The constructor looks up each view in source by resource
 * id and casts it to the field's widget type. It also keeps every clickable view in one of the
 * private View fields so that unbind can later detach its listener. unbind must run at most once
 * after construction: it nulls every bound field on the target, removes the eight listeners and
 * drops the target, so a second call throws.
 */
package com.melrobex.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.R;

/**
 * T lets one binding serve PersonalMainActivity and its subclasses; the fields it writes on target
 * must be visible from this package, since they are assigned directly.
 */
public class PersonalMainActivity_ViewBinding<T extends PersonalMainActivity> implements Unbinder {
  /**
   * Set to null by unbind, which checks it to reject a second call.
   */
  protected T target;

  /**
   * These eight fields each hold one view whose click listener was set in the constructor, kept
   * only so unbind can clear it. The constructor fills them in this order: header, edit, photo
   * wrapper, topic wrapper, reply wrapper, attention, chat and back.
   */
  private View view2131624311;

  private View view2131624354;

  private View view2131624317;

  private View view2131624322;

  private View view2131624339;

  private View view2131624348;

  private View view2131624350;

  private View view2131624353;

  @UiThread
  public PersonalMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once with findRequiredView, then
    // cast, stored for unbind and given a listener. Plain fields further down use
    // findRequiredViewAsType, which does the lookup and cast in one step.
    view = Utils.findRequiredView(source, R.id.iv_fragment_personal_main_header, "field 'iv_header' and method 'onClick'");
    target.iv_header = Utils.castView(view, R.id.iv_fragment_personal_main_header, "field 'iv_header'", ImageView.class);
    view2131624311 = view;
    // DebouncingOnClickListener ignores a click that follows too quickly after one it has just
    // handled. Every listener here passes the clicked view to the single target.onClick, which
    // must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_sex, "field 'iv_sex'", ImageView.class);
    target.iv_brand = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_brand, "field 'iv_brand'", ImageView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_city, "field 'tv_city'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_school, "field 'tv_school'", TextView.class);
    target.tv_album = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_album, "field 'tv_album'", TextView.class);
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_topic, "field 'tv_topic'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_reply, "field 'tv_reply'", TextView.class);
    target.iv_photo1 = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_photo1, "field 'iv_photo1'", ImageView.class);
    target.iv_photo2 = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_photo2, "field 'iv_photo2'", ImageView.class);
    target.iv_photo3 = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_photo3, "field 'iv_photo3'", ImageView.class);
    target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_car, "field 'iv_car'", ImageView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_car, "field 'tv_car'", TextView.class);
    target.iv_car_like = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_car_like, "field 'iv_car_like'", ImageView.class);
    target.tv_car_like = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_car_like, "field 'tv_car_like'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_view_item_personal_main_reply_title2, "field 'tv_title2'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_view_item_personal_main_reply_title1, "field 'tv_title1'", TextView.class);
    target.tv_content1 = Utils.findRequiredViewAsType(source, R.id.tv_view_item_personal_main_topic_with_pic_content1, "field 'tv_content1'", TextView.class);
    target.tv_content2 = Utils.findRequiredViewAsType(source, R.id.tv_view_item_personal_main_topic_with_pic_content2, "field 'tv_content2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fragment_personal_main_edit, "field 'iv_fragment_personal_main_edit' and method 'onClick'");
    target.iv_fragment_personal_main_edit = Utils.castView(view, R.id.iv_fragment_personal_main_edit, "field 'iv_fragment_personal_main_edit'", ImageView.class);
    view2131624354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_topic_pic1 = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_topic_pic1, "field 'iv_topic_pic1'", ImageView.class);
    target.tv_topic_title1 = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_topic_title1, "field 'tv_topic_title1'", TextView.class);
    target.tv_topic_content1 = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_topic_content1, "field 'tv_topic_content1'", TextView.class);
    target.iv_topic_pic2 = Utils.findRequiredViewAsType(source, R.id.iv_fragment_personal_main_topic_pic2, "field 'iv_topic_pic2'", ImageView.class);
    target.tv_topic_title2 = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_topic_title2, "field 'tv_topic_title2'", TextView.class);
    target.tv_topic_content2 = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_main_topic_content2, "field 'tv_topic_content2'", TextView.class);
    target.tv_del_friend = Utils.findRequiredViewAsType(source, R.id.tv_del_friend, "field 'tv_del_friend'", TextView.class);
    target.ll_reply1 = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_reply1, "field 'll_reply1'", LinearLayout.class);
    target.ll_reply2 = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_reply2, "field 'll_reply2'", LinearLayout.class);
    target.ll_topic1 = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_topic1, "field 'll_topic1'", LinearLayout.class);
    target.ll_topic2 = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_topic2, "field 'll_topic2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_fragment_personal_main_wrap_photo, "field 'll_wrap_photo' and method 'onClick'");
    target.ll_wrap_photo = Utils.castView(view, R.id.ll_fragment_personal_main_wrap_photo, "field 'll_wrap_photo'", LinearLayout.class);
    view2131624317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fragment_personal_main_wrap_topic, "field 'll_wrap_topic' and method 'onClick'");
    target.ll_wrap_topic = Utils.castView(view, R.id.ll_fragment_personal_main_wrap_topic, "field 'll_wrap_topic'", LinearLayout.class);
    view2131624322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The car and car-like wrappers are bound without listeners, unlike the photo, topic and reply
    // wrappers, so clicks on them never reach onClick.
    target.ll_wrap_car = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_wrap_car, "field 'll_wrap_car'", LinearLayout.class);
    target.ll_wrap_car_like = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_wrap_car_like, "field 'll_wrap_car_like'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_fragment_personal_main_wrap_reply, "field 'll_wrap_reply' and method 'onClick'");
    target.ll_wrap_reply = Utils.castView(view, R.id.ll_fragment_personal_main_wrap_reply, "field 'll_wrap_reply'", LinearLayout.class);
    view2131624339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_main_bottom = Utils.findRequiredViewAsType(source, R.id.ll_fragment_personal_main_bottom, "field 'll_main_bottom'", LinearLayout.class);
    target.ll_top_wrap = Utils.findRequiredViewAsType(source, R.id.ll_activity_personal_main_top_wrap, "field 'll_top_wrap'", LinearLayout.class);
    // Bound as a plain View, so no cast or type check is made.
    target.view_personal_main = Utils.findRequiredView(source, R.id.view_personal_main, "field 'view_personal_main'");
    view = Utils.findRequiredView(source, R.id.ll_fragment_personal_main_attention, "field 'll_addFriend' and method 'onClick'");
    target.ll_addFriend = Utils.castView(view, R.id.ll_fragment_personal_main_attention, "field 'll_addFriend'", LinearLayout.class);
    view2131624348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fragment_personal_main_chat, "field 'll_char' and method 'onClick'");
    target.ll_char = Utils.castView(view, R.id.ll_fragment_personal_main_chat, "field 'll_char'", LinearLayout.class);
    view2131624350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has a click method but no field, so it is referenced only from its listener
    // field, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_fragment_personal_main_back, "method 'onClick'");
    view2131624353 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the views be collected while the target object lives on;
    // target code that reads these fields after unbind sees null.
    target.iv_header = null;
    target.tv_nickname = null;
    target.iv_sex = null;
    target.iv_brand = null;
    target.tv_city = null;
    target.tv_school = null;
    target.tv_album = null;
    target.tv_topic = null;
    target.tv_reply = null;
    target.iv_photo1 = null;
    target.iv_photo2 = null;
    target.iv_photo3 = null;
    target.iv_car = null;
    target.tv_car = null;
    target.iv_car_like = null;
    target.tv_car_like = null;
    target.tv_title2 = null;
    target.tv_title1 = null;
    target.tv_content1 = null;
    target.tv_content2 = null;
    target.iv_fragment_personal_main_edit = null;
    target.iv_topic_pic1 = null;
    target.tv_topic_title1 = null;
    target.tv_topic_content1 = null;
    target.iv_topic_pic2 = null;
    target.tv_topic_title2 = null;
    target.tv_topic_content2 = null;
    target.tv_del_friend = null;
    target.ll_reply1 = null;
    target.ll_reply2 = null;
    target.ll_topic1 = null;
    target.ll_topic2 = null;
    target.ll_wrap_photo = null;
    target.ll_wrap_topic = null;
    target.ll_wrap_car = null;
    target.ll_wrap_car_like = null;
    target.ll_wrap_reply = null;
    target.ll_main_bottom = null;
    target.ll_top_wrap = null;
    target.view_personal_main = null;
    target.ll_addFriend = null;
    target.ll_char = null;

    // Listeners are cleared before the references are dropped, because each anonymous listener
    // holds the target and would otherwise keep it reachable from the view hierarchy.
    view2131624311.setOnClickListener(null);
    view2131624311 = null;
    view2131624354.setOnClickListener(null);
    view2131624354 = null;
    view2131624317.setOnClickListener(null);
    view2131624317 = null;
    view2131624322.setOnClickListener(null);
    view2131624322 = null;
    view2131624339.setOnClickListener(null);
    view2131624339 = null;
    view2131624348.setOnClickListener(null);
    view2131624348 = null;
    view2131624350.setOnClickListener(null);
    view2131624350 = null;
    view2131624353.setOnClickListener(null);
    view2131624353 = null;

    // Clearing target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
