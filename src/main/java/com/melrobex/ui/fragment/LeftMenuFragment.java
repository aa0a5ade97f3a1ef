/*
 * Drives a side menu that shows the current user's avatar, nickname, unread-message count, an ad
 * banner and share content, and sends taps on its entries either to other screens or to a login
 * dialog. onCreateView reuses a cached root view and presenter, then registers on EventBus. It
 * asks the presenter for ad and share data and reports location and daily activity. Data comes
 * back through the IViewLeftMenuFragment callbacks: getAdSuccess stores the LeftMenuBean and wires
 * the banner, and onChangeSchoolSuccess writes the new school onto the shared User and broadcasts
 * it. Any Event.UserEvent on the bus, including the one posted after a rewarded share, repaints
 * the header through updateUserInfo.
 */
package com.melrobex.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.melrobex.IM.ConversationAndContactActivity;
import com.melrobex.R;
import com.melrobex.domian.Ad;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.LeftMenuBean;
import com.melrobex.domian.School;
import com.melrobex.domian.ShareBean;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.OthersModel;
import com.melrobex.presenter.fragment.PresenterLeftMenuFragment;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.activity.SetSchoolActivity;
import com.melrobex.ui.activity.ShowWebViewActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.IViewLeftMenuFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LocationService;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeftMenuFragment extends BaseFragment implements IViewLeftMenuFragment {
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_name_tips)
    TextView tv_nameTips;
    @BindView(R.id.iv_barnner)
    ImageView iv_barnner;
    @BindView(R.id.tv_message)
    TextView tv_message;
    /**
     * Root view kept across view recreations so onCreateView can hand back the same hierarchy
     * instead of inflating again.
     */
    private View mView;
    /**
     * Created once and kept across view recreations; later onCreateView calls only reattach this
     * fragment through attachView.
     */
    private PresenterLeftMenuFragment presenter;
    private Unbinder unbinder;
    /**
     * Filled only by getAdSuccess; until then shareBean stays null, so the share entry shows a
     * toast instead of the share sheet.
     */
    private LeftMenuBean leftMennuBean;
    private Ad ad;
    private ShareBean shareBean;
    private ProgressDialog progressDialog;
    /**
     * Created lazily on the first successful share and reused for later ones.
     */
    private OthersModel othersModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //避免重复加载视图
        if (mView == null) {
            // Inflated with no parent, so the same view can later be detached and returned again.
            mView = inflater.inflate(R.layout.fragment_left_menu_list, null);
            unbinder = ButterKnife.bind(this, mView);
        } else {
            // A cached view may still sit in the previous container; it is detached first so it
            // can be attached as this fragment's view again.
            ResourcesUtil.removeSelfFromParent(mView);
            // Bound again because onDestroyView released the previous binding through unbinder.
            unbinder = ButterKnife.bind(this, mView);
        }
        //presenter
        if (presenter == null) {
            presenter = new PresenterLeftMenuFragment(this);
        } else {
            presenter.attachView(this);
        }
        //获取用户并显示
        updateUserInfo();

        // Paired with the unregister in onDestroyView, so each view lifetime registers exactly
        // once on the normal create and destroy path.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, mView);
        //获取广告
        Map<String, String> params = new HashMap<>();
        // The ad request is sent with an empty parameter map; its result arrives in getAdSuccess
        // or getAdFailed.
        presenter.getAd(params);
        //初始化定位
        initLocation();
        //返回
        return mView;

    }

    private void initLocation() {
        // The default location can be null when no fix exists; then no location is submitted.
        BDLocation bdLocation = LocationService.getClient(mContext).getDefaultLocation();
        if (bdLocation != null) {
            // A uid of "-1" is the same value updateUserInfo treats as logged out, so location is
            // sent only for a real user.
            if (!User.getUserInstance().getUid().equals("-1")) {
                Map<String, String> params = new HashMap<>();
                params.put("uid", User.getUserInstance().getUid());
                params.put("longitude", bdLocation.getLongitude() + "");
                params.put("latitude", bdLocation.getLatitude() + "");
                presenter.submitLocation(params);
            }
        }
        //提交日活
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", User.getUserInstance().getUid());
            // Daily activity is submitted whether or not the user is logged in, so a logged-out
            // user reports uid "-1".
            presenter.submitDailyactive(params);
        }
    }

    /**
     * Delivered on the main thread because the handler changes views; any UserEvent triggers a
     * refresh, whatever its type constant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserEvent userEvent) {
        //更新个人信息
        updateUserInfo();
    }

    private void updateUserInfo() {
        User user = User.getUserInstance();
        // A missing user or uid "-1" gets the placeholder avatar and the login prompt with its
        // hint shown.
        if (user == null || "-1".equals(user.getUid())) {
            iv_header.setImageResource(R.drawable.info_pic1);
            tv_name.setText("立即登录");
            tv_nameTips.setVisibility(View.VISIBLE);
        } else {
            //显示圆角头像
            GlideUtil.displayRoundedCorners(
                    mContext,
                    user.getHeaderImg(),
                    iv_header,
                    DensityUtil.dip2px(54),
                    0
            );
            // Logged-in branch hides the login hint that the other branch shows.
            tv_name.setText(user.getNickName());
            tv_nameTips.setVisibility(View.GONE);
        }
        // The unread count is refreshed on both branches, so it also updates on logout.
        ConversationAndContactActivity.showUnread(tv_message);
    }

    /**
     * One handler serves all listed ids; iv_header and tv_name share a case and both open the
     * personal page.
     */
    @OnClick({
            R.id.iv_header, R.id.tv_name, R.id.tv_school, R.id.tv_integral,
            R.id.tv_ask, R.id.tv_gold, R.id.tv_exchange, R.id.tv_share, R.id.tv_setting,
            R.id.tv_help, R.id.tv_message
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
            case R.id.tv_name: //进入个人中心
                // Most entries follow the same gate: open the target if logged in, otherwise show
                // the login dialog.
                if (User.getUserInstance().isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), PersonalMainActivity.class));
                } else {
                    DialogUtil.showLoginDialog(getActivity());
                }
                break;
            case R.id.tv_school:   //设置学校
                if (User.getUserInstance().isLogin()) {
                    SetSchoolActivity.startSetSchoolActivityFromFragment(this);
                } else {
                    DialogUtil.showLoginDialog(getActivity());
                }
                break;
            case R.id.tv_integral:   //兑换规则
                // The point rules page opens without a login check, unlike the other entries.
                startFragment("personal", "PointRuler");
                break;
            case R.id.tv_ask:   //我的问答
                isStartLogin("personal", "MyQuestion");
                break;
            case R.id.tv_gold:
                // The host must be MainActivity for these casts; the menu is toggled first, then
                // MainActivity starts the page with GOLDE_REQUEST_CODE, so the result returns to
                // the activity, not here.
                if (User.getUserInstance().isLogin()) {
                    ((MainActivity) getActivity()).slidMenuToggle();
                    ((MainActivity) getActivity()).startActivityToIndex("goldcoins", "GoldCoins", MainActivity.GOLDE_REQUEST_CODE);
                } else {
                    DialogUtil.showLoginDialog(getActivity());
                }
                break;
            case R.id.tv_exchange:  //我的兑换
                isStartLogin("personal", "Mall");
                break;
            case R.id.tv_share:  //分享
                // shareBean is non-null only after getAdSuccess received one.
                if (shareBean != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showSweet(
                            shareBean.getTitle(),
                            shareBean.getText(),
                            shareBean.getUrl(),
                            new UMImage(mContext, shareBean.getImg()),
                            new UMShareListener() {

                                // On each reported share success, points are requested from the
                                // server.
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    //分享成功后增加积分
                                    Map<String, String> params = new HashMap<>();
                                    params.put("uid", User.getUserInstance().getUid());
                                    if (othersModel == null) {
                                        othersModel = new OthersModel();
                                    }
                                    // The response's integral replaces the local value, putUser
                                    // runs after the change, and a UserEvent makes this fragment
                                    // and other subscribers repaint.
                                    othersModel.shareSuccess(params).subscribe(
                                            SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                                                @Override
                                                public void onResultSuccessed(BaseResponse<User> baseResponse) {
                                                    //更新本地积分
                                                    User.getUserInstance().setIntegral(baseResponse.getDatas().getIntegral());
                                                    User.getUserInstance().putUser();
                                                    EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
                                                }

                                                // Point failures are deliberately silent, so a
                                                // failed reward leaves the local integral unchanged.
                                                @Override
                                                public void onResultFailded(String errorMsg) {
                                                    //增加积分失败，用户不需要知晓
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }
                                            })
                                    );
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    // Share errors and cancels are only logged.
                                    LogUtil.e("分享失败" + share_media + "::::" + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    LogUtil.e("分享取消" + share_media);
                                }
                            });
                } else {
                    ToastUtils.showInCenter("分享内容获取失败");
                }
                break;
            case R.id.tv_setting:  //设置
                isStartLogin("setting", "Setting");
                break;
            case R.id.tv_message:  //消息
                if (User.getUserInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ConversationAndContactActivity.class));
                } else {
                    DialogUtil.showLoginDialog(getActivity());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void showMessage(String info) {
        ToastUtils.showInCenter(info);
    }

    @Override
    public void showWaitDialog(String message) {
        // The dialog is created once through DialogUtil and shown again on later calls.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(getActivity(), message);
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.hide();
            }
            progressDialog.show();
        }

    }

    @Override
    public void hideWaitDialog() {
        // Dismissing only when showing avoids acting on a dialog that was never shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onChangeSchoolSuccess(BaseResponse<User> baseResponse) {
        // Success requires a returned user carrying a school; otherwise a failure toast is shown
        // and local data stays unchanged.
        if (baseResponse.getDatas() != null && baseResponse.getDatas().getSchool() != null) {
            ToastUtils.showInCenter("修改成功");
            User.getUserInstance().setSchool(baseResponse.getDatas().getSchool());
            // schoolName is copied from the new School's schoolname so both user fields agree
            // before the user is stored.
            User.getUserInstance().setSchoolName(User.getUserInstance().getSchool().getSchoolname());
            User.getUserInstance().putUser();
            // The event carries ContentFragment.PAGE_BY_SCHOOL, true and the new school so
            // subscribers can switch to the school page and refresh it.
            EventBus.getDefault().post(new Event.SchoolRatingCurrentAndRefresh(ContentFragment.PAGE_BY_SCHOOL, true, User.getUserInstance().getSchool()));
        } else {
            ToastUtils.showInCenter("修改失败");
        }
    }


    /**
     * Presenter initialization errors are ignored in this view.
     */
    @Override
    public void onInitError(Throwable throwable) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * Opens a fragment page for logged-in users, otherwise shows the login dialog.
     */
    private void isStartLogin(String packageName, String targetFragmentName) {
        if (User.getUserInstance().isLogin()) {
            startFragment(packageName, targetFragmentName);
        } else {
            DialogUtil.showLoginDialog(getActivity());
        }
    }

    private void startFragment(String packageName, String targetFragmentName) {
        // IndexActivity hosts the named fragment from the given package; the remaining arguments
        // are always null, true and "".
        IndexActivity.activityStart(getActivity(), packageName, targetFragmentName, null, true, "");
    }


    @Override
    public void getAdSuccess(BaseResponse<LeftMenuBean> response) {
        // A response without data keeps any previously stored ad and share content.
        if (response.getDatas() != null) {
            leftMennuBean = response.getDatas();
            ad = leftMennuBean.getAd();
            shareBean = leftMennuBean.getShareBean();
        }

        // Without an ad, the banner's visibility is left as it was; only getAdFailed hides it.
        if (ad != null) {
            iv_barnner.setVisibility(View.VISIBLE);
            //显示广告
            String imgPath = ad.getAdImage();
            GlideUtil.display(mContext, imgPath, iv_barnner);
            //加载广告
            final String url = ad.getAdUrl();
            iv_barnner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShowWebViewActivity.class);
                    intent.putExtra("WV_URL", url);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getAdFailed(String message) {
        iv_barnner.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only SET_SCHOOL_SUCCESS is acted on, and the request code is not checked.
        if (resultCode == SetSchoolActivity.SET_SCHOOL_SUCCESS) {
            // A result without data cannot carry a school, so a failure message is shown instead.
            if (data != null) {
                School school = (School) data.getSerializableExtra("school");
                // The School extra is null if the "school" key is absent and is handed to the
                // presenter as is.
                presenter.updateSchool(school);
            } else {
                showMessage("驾校获取失败");
            }
        }
    }

}
