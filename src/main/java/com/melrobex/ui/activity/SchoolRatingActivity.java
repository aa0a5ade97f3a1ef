/*
 * Drives a form where the user rates a driving school on three star bars, enters two fees, a time
 * picked from a dialog, a title and a text, and then submits them. Submitting checks the fields,
 * packs them into a string map and passes it to the presenter, which reports back through
 * commentRatingSuccess, commentRatingFailed or onInitError. The school comes first from the User
 * singleton and can be replaced by the result of SetSchoolActivity. A soft-keyboard listener sets
 * the scroll view's bottom margin so the form stays scrollable above the keyboard.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.melrobex.R;
import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.presenter.activity.PresenterSchoolRatingActivity;
import com.melrobex.ui.iview.activity.IViewCommentSchoolRatingActivity;
import com.melrobex.ui.view.dialog.RatingTimeDialog;
import com.melrobex.util.KeyboardUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter reports its outcome only through the three view callbacks near the end of this
 * class.
 */
public class SchoolRatingActivity extends BaseFragmentActivity implements IViewCommentSchoolRatingActivity{
	@BindView(R.id.sv_content)
	ScrollView sv_content;
	@BindView(R.id.ll_warp)
	LinearLayout ll_warp;
	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_activity_comment_school_name)
	TextView tv_name;
	@BindView(R.id.rb_view_grade_speed)
	SimpleRatingBar rb_speed;
	@BindView(R.id.rb_view_grade_bribery)
	SimpleRatingBar rb_bribery;
	@BindView(R.id.rb_view_grade_attitude)
	SimpleRatingBar rb_attitude;
	@BindView(R.id.ed_activity_comment_school_entryfee)
	EditText ed_entryfee;
	@BindView(R.id.ed_activity_comment_school_certificate)
	EditText ed_certificate;
	@BindView(R.id.tv_activity_comment_school_time)
	TextView tv_time;
	@BindView(R.id.ed_activity_comment_school_title)
	EditText ed_title;
	@BindView(R.id.ed_activity_comment_school_content)
	EditText ed_content;
	@BindView(R.id.tv_activity_comment_school_submit)
	TextView tv_submit;
	@BindView(R.id.tv_speed)
	TextView tv_speed;
	@BindView(R.id.tv_bribery)
	TextView tv_bribery;
	@BindView(R.id.tv_attitude)
	TextView tv_attitude;
	/**
	 * Created in onCreate and detached in onDestroy, so it does not keep calling a destroyed
	 * activity.
	 */
	private PresenterSchoolRatingActivity present;
	private City city;
	private School school;
	private Unbinder binder;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CHOOSE_SCHOOL = 0x1111;
	/**
	 * Created on the first valid submit and then reused, so each later submit overwrites the same
	 * keys.
	 */
	private Map<String, String> params;
	/**
	 * Last keyboard height the listener reported; it stays 0 until the listener fires, so an early
	 * focus on the content field scrolls by nothing.
	 */
	private int keyHeight;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated by hand so that the same view can also be passed to Util.setupUI
		// below.
		View view = View.inflate(getApplicationContext(), R.layout.activity_comment_school, null);
		setContentView(view);
		// Binding has to happen before initView, which reads the bound views.
		binder = ButterKnife.bind(this);
		if(present == null) present = new PresenterSchoolRatingActivity(this);
		else present.attachView(this);
		initView();
		Util.setupUI(view, this);
		KeyboardUtil.getInstance().registerSoftKeyboard(this, new KeyboardUtil.OnSoftKeyboardChangeListener() {
			@Override
			public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
				// The cast assumes the scroll view's parent is a LinearLayout; requestLayout makes
				// the new bottom margin take effect.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sv_content.getLayoutParams();
				keyHeight = softKeybardHeight;
				LogUtil.e("softKeybardHeight" + softKeybardHeight);
				layoutParams.bottomMargin = softKeybardHeight;
				sv_content.requestLayout();
			}
		});
	}

	private void initView() {
		User.getUserInstance().getSchoolName();
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("驾校点评");
		tv_title.setVisibility(View.VISIBLE);
		// The school may be null here, and then submit is refused until one is chosen.
		school = User.getUserInstance().getSchool();
		if(school != null){
			tv_name.setText(school.getSchoolname());
		}
		// When the content field gains focus, the scroll view moves down by the keyboard height so
		// the field is not hidden.
		ed_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					sv_content.scrollBy(0, keyHeight);
				}
			}
		});
		// Each rating falls into a whole-star bucket, so 3.5 lands in [3,4) and gets the middle
		// label. A rating below 1 gives an empty label, and the label view is made visible on the
		// first change.
		rb_speed.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
				if(tv_speed.getVisibility() != View.VISIBLE) tv_speed.setVisibility(View.VISIBLE);
				String value = "";
				if(rating>=1 && rating <2) value = "很慢";
				else if(rating>=2 && rating <3) value = "慢";
				else if(rating >=3&& rating <4)value = "一般";
				else if(rating >=4&& rating <5)value = "快";
				else if(rating >=5) value = "非常快";
				tv_speed.setText(value);
			}
		});
		// Same bucket scheme, but this scale runs from the harshest label at one star to the
		// mildest at five.
		rb_bribery.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
				if(tv_bribery.getVisibility() != View.VISIBLE) tv_bribery.setVisibility(View.VISIBLE);
				String value = "";
				if(rating>=1 && rating <2) value = "很严重";
				else if(rating>=2 && rating <3) value = "严重";
				else if(rating >=3&& rating <4) value = "一般";
				else if(rating >=4&& rating <5) value = "轻微";
				else if(rating >=5) value = "没有";
				tv_bribery.setText(value);
			}
		});
		rb_attitude.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
				if(tv_attitude.getVisibility() != View.VISIBLE) tv_attitude.setVisibility(View.VISIBLE);
				String value = "";
				if(rating>=1 && rating <2) value = "很差";
				else if(rating>=2 && rating <3) value = "差";
				else if(rating >=3&& rating <4) value = "一般";
				else if(rating >=4&& rating <5) value = "好";
				else if(rating >=5) value = "非常好";
				tv_attitude.setText(value);
			}
		});
	}

	/**
	 * Handles the four views whose clicks the binding class routes here.
	 */
	@OnClick({R.id.iv_back, R.id.ll_activity_comment_school_choose, R.id.ll_activity_comment_school_time, R.id.tv_activity_comment_school_submit})
	public void onClick(View view) {
		Intent intent;
			switch (view.getId()) {

				case R.id.ll_activity_comment_school_choose:
					intent = new Intent();
					intent.setClass(getApplicationContext(), SetSchoolActivity.class);
					startActivityForResult(intent, REQUEST_CHOOSE_SCHOOL);
					break;
				case R.id.ll_activity_comment_school_time:
					// The chosen time text goes into tv_time, and commentSchoolRating later looks
					// it up in the certificaterTimes array.
					RatingTimeDialog dialogRatingTime = new RatingTimeDialog(this, new RatingTimeDialog.RatingTimeChooseListener() {
						@Override
						public void chooseTime(String time) {
							tv_time.setText(time);
						}
					});
					break;
				case R.id.tv_activity_comment_school_submit:
					commentSchoolRating();
					break;
				case R.id.iv_back:
					finish();
					break;
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUEST_CHOOSE_SCHOOL:
				// Only SET_SCHOOL_SUCCESS from the chooser is used; any other code leaves city and
				// school unchanged.
				if(resultCode == SetSchoolActivity.SET_SCHOOL_SUCCESS){
					if(data != null){
						// The city object is reused across picks, and any missing long extra
						// becomes -1.
						if(city == null)city = new City();
						city.setCid(data.getLongExtra("cid", -1));
						city.setCityname(data.getStringExtra("cityname"));
						city.setParentid(data.getLongExtra("parentid", -1));
						city.setAlphabet(data.getStringExtra("alphabet"));
						// Replaces the preset school, so a later submit sends this school's id.
						school = (School) data.getSerializableExtra("school");
						tv_name.setText(school.getSchoolname());
					}else{
						ToastUtils.showInCenter("无数据！");
					}
				}
				break;
		}
	}

	/**
	 * The checks run in order and the first empty field shows its toast and stops, so nothing
	 * reaches the presenter until all five pass.
	 */
	private void commentSchoolRating(){
		if(params == null) params = new HashMap<String, String>();
		if(school == null){
			ToastUtils.showInCenter("请选择驾校！");
		}else if(ed_entryfee.getText().length()<1){
			ToastUtils.showInCenter("报名花费不能为空！");
		}else if(ed_certificate.getText().length()<1){
			ToastUtils.showInCenter("拿证花费不能为空！");
		}else if(ed_title.getText().length()<1){
			ToastUtils.showInCenter("点评标题不能为空！");
		}else if(ed_content.getText().length()<1){
			ToastUtils.showInCenter("点评内容不能为空！");
		}else{
			params.put("uid", User.getUserInstance().getUid());
			params.put("sid", "" + school.getId());
			params.put("speedScore", rb_speed.getRating() + "");
			params.put("briberyScore", "" + rb_bribery.getRating());
			params.put("attitudeScore", "" + rb_attitude.getRating());
			params.put("schoolEntryFee", "" + ed_entryfee.getText().toString());
			params.put("schoolCertificateFee", "" + ed_certificate.getText().toString());
			// The time is sent as a 1-based position in the array, so text equal to the second
			// entry gives "2". Text not in the array, such as when no time was chosen, gives "0".
			List<String> array = Arrays.asList(ResourcesUtil.getStringArray(R.array.certificaterTimes));
			int index = array.indexOf(tv_time.getText().toString());
			int times = index > -1 ? index + 1 : 0;
			params.put("certificateTime", times + "");
			params.put("title", ed_title.getText().toString());
			params.put("content", ed_content.getText().toString());
			present.commentSchoolRating(params);
		}
	}

	/**
	 * Marks the user as having rated, saves that, sets result 0x67 for the caller and closes the
	 * screen.
	 */
	@Override
	public void commentRatingSuccess() {
		ToastUtils.showInCenter("点评成功！");
		User.getUserInstance().setIsSchoolRating(1);
		User.getUserInstance().putUser();
		setResult(0x67);
		finish();
	}

	@Override
	public void commentRatingFailed(String info) {
		ToastUtils.showInCenter(info);
	}

	@Override
	public void onInitError(Throwable e) {
		ToastUtils.showInCenter(e.getMessage());
	}

	/**
	 * Removes the keyboard listener, detaches the presenter and clears the bound views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KeyboardUtil.getInstance().unRegisterSoftKeyboard(this);
		if(present != null) present.detachView();
		if(binder != null) binder.unbind();
	}
}
