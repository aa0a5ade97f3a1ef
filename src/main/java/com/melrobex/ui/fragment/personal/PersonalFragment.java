/*
 * Shows the logged-in user's profile and lets each field be edited: avatar, nickname, phone, real
 * name, gender, age, own car, followed car, city, school and recommender phone. onCreateView binds
 * the views, registers for EventBus user events, then builds the presenter, gender popup and two
 * car pickers and fills the views from the User singleton. Each edit sends a parameter map with
 * the uid and a token derived from the phone number to PresenterPersonalFragment. Its success
 * callbacks copy the returned fields into the singleton, persist it with putUser, refresh one view
 * and post a UserEvent, which re-runs setInfo here. The avatar goes through a permission check, a
 * camera or gallery pick, CropImgActivity and then an upload; onDestroy detaches the presenter,
 * unregisters and unbinds.
 */
package com.melrobex.ui.fragment.personal;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.domian.Serial;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.presenter.fragment.personal.PresenterPersonalFragment;
import com.melrobex.ui.activity.CropImgActivity;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.SetCityActivity;
import com.melrobex.ui.activity.SetSchoolActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewPersonalFragment;
import com.melrobex.ui.view.WheelPickerCarSeries;
import com.melrobex.ui.view.dialog.WheelPickerDialog;
import com.melrobex.ui.view.popupwindow.ChangeSexPopupWindow;
import com.melrobex.ui.view.popupwindow.SelectPicPopupWindow;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.FileUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.NetUtil;
import com.melrobex.util.PermissionUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.easypermissions.AfterPermissionGranted;
import com.melrobex.util.easypermissions.EasyPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class PersonalFragment extends BaseFragment implements IViewPersonalFragment {
    /**
     * ButterKnife fills these views in onCreateView, and they are released by unbind in onDestroy,
     * so they are only usable between those two calls.
     */
    @BindView(R.id.iv_fragment_personal_center_header)
    ImageView iv_header;
    @BindView(R.id.tv_fragment_personal_center_nicheng)
    TextView tv_nicheng;
    @BindView(R.id.tv_fragment_personal_center_tel)
    TextView tv_tel;
    @BindView(R.id.tv_fragment_personal_center_name)
    TextView tv_name;
    @BindView(R.id.tv_fragment_personal_center_gender)
    TextView tv_gender;
    @BindView(R.id.tv_fragment_personal_center_age)
    TextView tv_age;
    @BindView(R.id.tv_fragment_personal_center_mycar)
    TextView tv_mycar;
    @BindView(R.id.tv_fragment_personal_center_cartype)
    TextView tv_cartype;
    @BindView(R.id.tv_fragment_personal_center_city)
    TextView tv_city;
    @BindView(R.id.tv_fragment_personal_center_school)
    TextView tv_school;
    @BindView(R.id.tv_recommend_tel)
    TextView tv_recommend_tel;

    /**
     * These request codes share the onActivityResult switch with SetSchoolActivity.REQUEST_CODE
     * and SetCityActivity.REQUEST_CODE, so all five must be distinct constants for the switch to
     * compile.
     */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;    // 图片裁切标记
    /**
     * The camera writes to this name in the external storage root, and the REQUESTCODE_TAKE branch
     * rebuilds the same path to find the photo, so both places depend on this one name.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    private Unbinder unbinder;
    private View view;
    /**
     * Created on the first avatar tap made with permission granted, then reused for later taps.
     */
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    private PresenterPersonalFragment presenter;
    /**
     * Cached from the singleton in initData; the gender and car callbacks, the recommender row and
     * uploadHeadImg read the uid from this field, while setInfo and the success callbacks read the
     * singleton directly.
     */
    private User user;
    private ProgressDialog progressDialog;
    /**
     * Reused across uploads; each upload overwrites the same three keys before sending.
     */
    private Map<String, String> headerParams;//头像参数
    private ChangeSexPopupWindow changeSexPopupWindow;
    /**
     * The first picker saves the user's own car through updateCar, and the second saves the
     * followed car through updateLikeCar.
     */
    private WheelPickerCarSeries wheelPickerCarSeries_myCar,wheelPickerCarSeries_careCar;

    /**
     * Returns the freshly inflated and bound view; binding must happen before initData, because
     * setInfo writes into the bound views.
     */
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the app-wide context with no parent, so the host attaches the returned
        // view itself.
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_personal, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    /**
     * The user and the presenter are created only when missing, so a recreated view keeps them,
     * but the popup and both pickers are rebuilt on every call.
     */
    private void initData() {
        if (null == user) {
            user = User.getUserInstance();
        }
        if (null == presenter) {
            presenter = new PresenterPersonalFragment(this);
        }
        changeSexPopupWindow = new ChangeSexPopupWindow(new ChangeSexPopupWindow.IChangeSexPopupWindow() {
            @Override
            public void onSexSelect(String sexName, int sexCode) {
                // A choice equal to the stored gender is rejected before the network and login
                // checks run.
                if (User.getUserInstance().getSex() == sexCode) {
                    ToastUtils.showInCenter("您未作出修改");
                    return;
                }
                if (!NetUtil.isHasNetWork()) {
                    ToastUtils.showInCenter("网络异常");
                    return;
                }
                // A uid of "-1" marks a logged-out user, here and in setInfo, so no request is
                // sent.
                if (null == user || "-1".equals(user.getUid())) {
                    ToastUtils.showInCenter("您还未登录");
                    return;
                }
                if (sexCode == user.getSex()) {
                    ToastUtils.showInCenter("您未做出修改");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("uid", user.getUid());
                // Every request in this class builds its token from the current telephone number
                // in the same way.
                params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
                params.put("sex", sexCode + "");
                presenter.updateSex(params);
            }

        });
        // Runs after the views are bound, so the fields can be filled from the singleton right
        // away.
        setInfo();

        wheelPickerCarSeries_myCar = new WheelPickerCarSeries(getActivity(), new WheelPickerDialog.IGetCarSeries() {
            @Override
            public void onSubmitListener(long branchId, String brandName, long seriesId, String serailName) {
                // The label changes before any check, so when offline or logged out it shows a
                // series that was never sent; a successful reply later rewrites it from
                // onChangeMyCarSuccess.
                tv_mycar.setText(serailName + "");

                if (!NetUtil.isHasNetWork()) {
                    ToastUtils.showInCenter("网络异常");
                    return;
                }

                if (null == user || "-1".equals(user.getUid())) {
                    ToastUtils.showInCenter("您还未登录");
                    return;
                }

                if (StringUtil.isEmpty(branchId + "")) {
                    ToastUtils.showInCenter("请选择车型品牌");
                    return;
                }

                if (StringUtil.isEmpty(seriesId + "")) {
                    ToastUtils.showInCenter("请选择车型");
                    return;
                }

                // The brand and series ids are sent as decimal strings under "bid" and "sid".
                Map<String, String> params = new HashMap<>();
                params.put("uid", user.getUid());
                params.put("bid", branchId + "");
                params.put("sid", seriesId + "");
                params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
                presenter.updateCar(params);


            }
        });
        // Same flow as the own-car picker, but it writes tv_cartype and calls updateLikeCar, whose
        // reply lands in onChangeCareSuccess.
        wheelPickerCarSeries_careCar = new WheelPickerCarSeries(getActivity(), new WheelPickerDialog.IGetCarSeries() {
            @Override
            public void onSubmitListener(long branchId, String brandName, long seriesId, String serailName) {
                tv_cartype.setText(serailName + "");

                if (!NetUtil.isHasNetWork()) {
                    ToastUtils.showInCenter("网络异常");
                    return;
                }

                if (null == user || "-1".equals(user.getUid())) {
                    ToastUtils.showInCenter("您还未登录");
                    return;
                }

                if (StringUtil.isEmpty(branchId + "")) {
                    ToastUtils.showInCenter("请选择车型品牌");
                    return;
                }

                if (StringUtil.isEmpty(seriesId + "")) {
                    ToastUtils.showInCenter("请选择车型");
                    return;
                }

                // Same keys as the own-car request; only the presenter method differs.
                Map<String, String> params = new HashMap<>();
                params.put("uid", user.getUid());
                params.put("bid", branchId + "");
                params.put("sid", seriesId + "");
                params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
                presenter.updateLikeCar(params);


            }
        });

    }

    private void initView() {
        // Registration is paired with the unregister in onDestroy; a recreated view keeps it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

    }


    /**
     * MAIN delivery keeps setInfo on the UI thread whichever thread posted the event, including
     * the posts from sendEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserEvent event) {
        setInfo();
    }

    /**
     * Fills the views only for a logged-in user; otherwise every view keeps its previous text.
     */
    private void setInfo() {
        // This local shadows the cached field, so each call sees the singleton's current state.
        User user = User.getUserInstance();
        if (null != user && !"-1".equals(user.getUid())) {
            GlideUtil.displayRoundedCorners(getActivity(), user.getHeaderImg(), iv_header, DensityUtil.dip2px(40), 0);
            tv_nicheng.setText(user.getNickName() + "");
            tv_tel.setText(user.getTelephone() + "");
            tv_name.setText(user.getName() + "");
            tv_gender.setText(user.getSeXStr() + "");
            // Ages of 16 or less are shown as unknown: 0 or 16 gives "未知", while 17 gives "17".
            if (user.getAge()<=16){
                tv_age.setText("未知" );
            }else {
                tv_age.setText(user.getAge() + "" );

            }

            // A missing car, city or school leaves that view's old text in place rather than
            // clearing it.
            if (null != user.getMyCar()) {
                tv_mycar.setText(user.getMyCar().getSerial() + "");
            }
            if (null != user.getLikeCar()) {
                tv_cartype.setText(user.getLikeCar().getSerial() + "");
            }

            if (null != user.getCity()) {
                tv_city.setText(user.getCity().getCityname() + "");
            }
            if (null != user.getSchool()) {
                tv_school.setText(user.getSchool().getSchoolname() + "");
            }
            // The recommender phone is shown only when non-empty; onClick uses the same test to
            // stop it from being edited again.
            if (!TextUtils.isEmpty(user.getRecommendPhone())) {
                tv_recommend_tel.setText(user.getRecommendPhone());
            }
        }
    }

    @OnClick({R.id.ll_personal_header, R.id.ll_personal_nickname, R.id.ll_personal_age, R.id.ll_personal_tel,
            R.id.ll_personal_gender, R.id.ll_personal_mycar, R.id.ll_personal_cartype,
            R.id.ll_personal_city, R.id.ll_personal_school,R.id.ll_personal_name,R.id.ll_recommend_tel
    })
    public void onClick(View v) {
        // Text fields open a "personal" sub-page inside IndexActivity, the two car rows show their
        // pickers, and the city and school rows start activities for a result handled in
        // onActivityResult.
        switch (v.getId()) {

            case R.id.ll_personal_name:
                goToFragment("ChangeRealName");
                break;
            case R.id.ll_personal_gender:
                // The gender popup is anchored to the avatar image.
                changeSexPopupWindow.showPopupWindow(iv_header);
                break;
            case R.id.ll_personal_tel:
                // The phone page gets its own title, whereas goToFragment passes an empty title.
                IndexActivity.activityStart(getActivity(), "personal", "ChangePhone", null, true, "修改手机号");
                break;
            case R.id.ll_personal_header:
                updateHeader();
                break;
            case R.id.ll_personal_nickname:
                goToFragment("ChangeNickName");
                break;
            case R.id.ll_personal_age:
                goToFragment("ChangeAge");
                break;
            case R.id.ll_personal_mycar:
                wheelPickerCarSeries_myCar.show();
                break;
            case R.id.ll_personal_cartype:
                wheelPickerCarSeries_careCar.show();
                break;
            case R.id.ll_personal_city:
                //跳转到城市列表页面
                SetCityActivity.startSetCityActivityFromFragment(this);

                break;
            case R.id.ll_personal_school:
                //跳转到驾校列表页面
                SetSchoolActivity.startSetSchoolActivityFromFragment(this);
                break;
            case R.id.ll_recommend_tel:
                // Reads the cached user field, which initData has already set by the time any row
                // can be tapped.
                if (!TextUtils.isEmpty(user.getRecommendPhone())) {
                    ToastUtils.showInCenter("推荐人不允许修改");
                } else {
                    IndexActivity.activityStart(getActivity(), "personal", "Recommend", null, true, "填写推荐人");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the named page in IndexActivity under the "personal" group with an empty title.
     */
    private void goToFragment(String fragmentName) {

        IndexActivity.activityStart(getActivity(), "personal", fragmentName, null, true, "");
    }

    /**
     * The annotation makes EasyPermissions call this method again once the request made with
     * PERMISS_GETPIC is granted, so the popup appears without a second tap.
     */
    @AfterPermissionGranted(PERMISS_GETPIC)
    private void updateHeader() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        StringBuffer sb = new StringBuffer();
        // getPermiss returns the permissions to check and writes text into sb, which becomes the
        // rationale if a request is needed.
        String[] per = PermissionUtil.getPermiss(ContextUtil.getContext(), perms, sb);

        if (EasyPermissions.hasPermissions(ContextUtil.getContext(), per)) {
            // Already have permission, do the thing
            if (null == menuWindow) {
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(ContextUtil.getContext(), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before either action starts, so it is gone when
                        // the camera or gallery returns.
                        if (null != menuWindow) {
                            // 隐藏弹出窗口
                            menuWindow.dismiss();
                        }
                        switch (v.getId()) {
                            // 拍照
                            case R.id.btn_getpic_popupwin_takepic:
                                Intent intentTake = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With EXTRA_OUTPUT the camera writes the photo to this file
                                // instead of returning it in the result intent, which is why the
                                // TAKE branch reads the file rather than data.
                                intentTake.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                                startActivityForResult(intentTake, REQUESTCODE_TAKE);
                                break;
                            // 相册选择图片
                            case R.id.btn_getpic_popupwin_getpic:
                                Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                                intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // The gallery returns the chosen image's URI in data.getData(),
                                // which the PICK branch passes to the cropper.
                                startActivityForResult(intentPick, REQUESTCODE_PICK);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            //显示窗口
            menuWindow.showAtLocation(iv_header, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this , sb.toString(), PERMISS_GETPIC, per);
        }
    }


    /**
     * One dispatcher for the three avatar steps and the school and city pickers; any exception is
     * logged and super is still called afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case REQUESTCODE_PICK:// 直接从相册获取
                    try {
                        // resultCode is not checked here; a cancelled pick returns null data, and
                        // the resulting NullPointerException is caught.
                        startPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();// 用户点击取消操作
                    }
                    break;
                case REQUESTCODE_TAKE:// 调用相机拍照
                    // The file is cropped only if the camera actually wrote it.
                    if (resultCode == Activity.RESULT_OK) {
                        // Rebuilds the same path the camera intent was given.
                        File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                        if (temp.exists()) {
                            startPhotoZoom(Uri.fromFile(temp));
                        }
                    }
                    break;
                case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                    if (null != data) {
                        // CropImgActivity returns the cropped file's path under the "file" extra;
                        // a null data, for example after a cancelled crop, skips the upload.
                        String filePath = data.getStringExtra("file");
                        uploadHeadImg(filePath);
                    }
                    break;
                case SetSchoolActivity.REQUEST_CODE:// 驾校列表跳过来的更改
                    // Only SET_SCHOOL_SUCCESS counts as a chosen school; other results are ignored
                    // silently.
                    if (resultCode == SetSchoolActivity.SET_SCHOOL_SUCCESS) {
                        if (null != data) {
                            // The picked school arrives as a serialized School and goes to the
                            // presenter as is.
                            School school = (School) data.getSerializableExtra("school");
                            presenter.updateSchool(school);
                        }else {
                            showMessage("驾校获取失败");
                        }
                    }
                    break;
                case SetCityActivity.REQUEST_CODE:// 城市列表跳过来的更改
                    // Only SET_CITY_SUCCESS counts as a chosen city.
                    if (resultCode == SetCityActivity.SET_CITY_SUCCESS) {
                        if (null != data) {
                            // The city is rebuilt from four extras; a missing cid or parentid
                            // becomes 0.
                            City city = new City();
                            city.setCid(data.getLongExtra("cid",0));
                            city.setCityname(data.getStringExtra("cityname"));
                              city.setAlphabet( data.getStringExtra("alphabet"));
                            city.setParentid(data.getLongExtra("parentid",0));
                            presenter.updateCity(city);
                        }else {
                            showMessage("城市获取失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(e + "::::" + e.getMessage());
        }
        // Called even after a caught exception, because the try block ends first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开截图界面
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Uses an explicit intent to CropImgActivity with the source URI as its data; the result
        // comes back under REQUESTCODE_CUTTING.
        Intent intent = new Intent();
        intent.setClass(ContextUtil.getContext(), CropImgActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }


    /**
     * 上传头像
     *
     * @param imgPath
     */
    private void uploadHeadImg(String imgPath) {
        // An empty path or a path that is not a file ends the upload silently, with no message.
        if (StringUtil.isEmpty(imgPath) || !FileUtil.isFile(imgPath)) return;

        File file = new File(imgPath);

        if (null == headerParams) {
            headerParams = new HashMap<>();
        }
        // The uid comes from the cached user field, and the token from the singleton's phone
        // number.
        headerParams.put("uid", user.getUid());
        headerParams.put("type", "1");
        headerParams.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));

        presenter.updateHeader(headerParams, file);

    }

    @Override
    public void showMessage(String info) {
        ToastUtils.showInCenter(info);

    }

    @Override
    public void showWaitDialog(String message) {
        // The dialog is created once with the first message; later calls reuse it, so a different
        // message is not applied.
        if (null == progressDialog) {
            progressDialog = DialogUtil.showWaitDialog(getActivity(), message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        LogUtil.e("hideWaitDialog");
        // cancel keeps the instance, so the next showWaitDialog shows the same dialog again.
        if (null != progressDialog) {
            LogUtil.e("hideWaitDialog:cancel");
            progressDialog.cancel();
        }
    }

    @Override
    public void onFaided(String info) {
        showMessage(info);
    }

    private void sendEvent() {
        // This fragment is registered too, so the post also comes back to onUserInfoChangeEvent
        // and refreshes every field.
        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
    }

    @Override
    public void onChangeHeaderSuccess(BaseResponse<User> baseResponse) {
        ToastUtils.showInCenter("头像修改成功");
        if (null != baseResponse.getDatas()) {

            // Only the avatar URL is taken from the reply; the rest of the singleton is unchanged.
            User.getUserInstance().setHeaderImg(baseResponse.getDatas().getHeaderImg());
            User.getUserInstance().putUser();

            GlideUtil.displayRoundedCorners(getActivity(), User.getUserInstance().getHeaderImg(), iv_header, DensityUtil.dip2px(40), 0);
        }


        sendEvent();
    }

    @Override
    public void onChangeSexSuccess(BaseResponse<User> baseResponse) {
        ToastUtils.showInCenter("性别修改成功");
        if (null != baseResponse.getDatas()) {

            // The returned sex code replaces the stored one, and getSeXStr turns it into the label
            // text.
            User.getUserInstance().setSex(baseResponse.getDatas().getSex());
            User.getUserInstance().putUser();

            tv_gender.setText(User.getUserInstance().getSeXStr() + "");
        }
        sendEvent();
    }

    //驾校修改成功
    @Override
    public void onChangeSchoolSuccess(BaseResponse<User> baseResponse) {

        ToastUtils.showInCenter("驾校修改成功");
        if (null != baseResponse.getDatas()) {
            // Both the School object and the separate school name are copied, so either can be
            // read afterwards.
            User.getUserInstance().setSchool(baseResponse.getDatas().getSchool());
            User.getUserInstance().setSchoolName(baseResponse.getDatas().getSchoolName());
            User.getUserInstance().putUser();
            School mSchool = User.getUserInstance().getSchool();
            if (null != mSchool) {
                tv_school.setText(mSchool.getSchoolname());
            }
        }
        sendEvent();
    }
    //城市修改成功
    @Override
    public void onChangeCitySuccess(BaseResponse<User> baseResponse) {
        ToastUtils.showInCenter("城市修改成功");
        if (null != baseResponse.getDatas()) {
            // The City object and the city name are copied together, as in the school callback.
            User.getUserInstance().setCity(baseResponse.getDatas().getCity());
            User.getUserInstance().setCityName(baseResponse.getDatas().getCityName());
            User.getUserInstance().putUser();
            City mCity = User.getUserInstance().getCity();
            if (null != mCity) {
                tv_city.setText(mCity.getCityname());
            }
        }
        sendEvent();
    }
    //爱车修改成功

    @Override
    public void onChangeMyCarSuccess(BaseResponse<User> baseResponse) {
        ToastUtils.showInCenter("爱车修改成功");
        if (null != baseResponse.getDatas()) {
            // A null car in the reply is still stored, but then the label keeps its old text.
            User.getUserInstance().setMyCar(baseResponse.getDatas().getMyCar());
            User.getUserInstance().putUser();
            Serial bean = User.getUserInstance().getMyCar();
            if (null != bean) {
                tv_mycar.setText(bean.getSerial());
            }
        }
        sendEvent();
    }

    @Override
    public void onChangeCareSuccess(BaseResponse<User> baseResponse) {
        ToastUtils.showInCenter("关注车型修改成功");
        if (null != baseResponse.getDatas()) {
            // Same pattern as the own-car callback, using the followed-car field and tv_cartype.
            User.getUserInstance().setLikeCar(baseResponse.getDatas().getLikeCar());
            User.getUserInstance().putUser();
            Serial bean = User.getUserInstance().getLikeCar();
            if (null != bean) {
                tv_cartype.setText(bean.getSerial());
            }
        }
        sendEvent();
    }


    @Override
    public void onInitError(Throwable e) {
        showMessage("意外错误");
        LogUtil.e(e.getMessage());
    }

    private static final int PERMISS_GETPIC = 1;


    @Override
    public void onDestroy() {
        // The presenter is detached so that late replies do not reach released views, the
        // unregister pairs with initView, and the unbinder check covers a fragment whose view was
        // never created.
        super.onDestroy();

        if (null != presenter) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
