/*
 * Walks a user through completing their profile: first an avatar, then a nickname, then whether
 * they are at school, and optionally which school. Each step builds a parameter map with uid and
 * token, passes it to the presenter, and continues in the matching Start/Successed/Failded
 * callback of the view interface. An avatar is either picked from a preset list or taken from the
 * gallery, cropped, uploaded for a URL and then set. Every successful step saves the change into
 * the shared User instance with putUser. The chain ends by opening MainActivity, either directly
 * or after a school is chosen in SetSchoolActivity.
 */
package com.melrobex.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.presenter.activity.PresenterSetUserInfoActivity;
import com.melrobex.ui.iview.activity.IViewSetUserInfoActivity;
import com.melrobex.ui.view.dialog.HeaderListDialog;
import com.melrobex.ui.view.dialog.SetIsSchoolDialog;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.FileUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置用户信息
 */
public class SetUserInfoActivity extends BaseFragmentActivity implements IViewSetUserInfoActivity {

    /**
     * 头像
     */
    @BindView(R.id.iv_header_info)
    ImageView iv_header_info;

    /**
     * 昵称
     */
    @BindView(R.id.et_nickname)
    EditText et_nickname;

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tv_title;



    /**
     * 头像筛选Dialog
     */
    private HeaderListDialog headerListDialog;

    /**
     * 设置是否在校Dialog
     */
    private SetIsSchoolDialog setIsSchoolDialog;

    /**
     * 请求码：选择图片、裁剪图片
     */
    private static final int REQUESTCODE_PICK = 8738;
    /**
     * Each request code sends a result in onActivityResult to its own step, so the three codes
     * must differ from each other.
     */
    private static final int REQUESTCODE_CUTTING = 13107;

    /**
     * 请求码：选择学校
     */
    public final static int SET_SCHOOL = 4369;

    /**
     * brief_用于ButterKnife框架，解除绑定
     */
    private Unbinder unbinder;

    /**
     * Presenter
     */
    private PresenterSetUserInfoActivity presenter;

    /**
     * 选择的是否在校的Value: 0_下次再说  1_是的
     */
    private int schoolStatus;

    /**
     * There is one map per request type. Each is created on first use and cleared before it is
     * filled again, so keys from an earlier call never carry over.
     */
    private Map<String, String> headerParams;
    private Map<String, String> isSchoolParams;
    private Map<String, String> nicknameParams;
    private Map<String, String> submitParams;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * These hold the choice returned from SetSchoolActivity until submitUserSchoolSuccessed stores
     * them in User.
     */
    private City city;
    private School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        // Binding must come before initView, because initView writes to the bound views.
        unbinder = ButterKnife.bind(this);
        // Creates the presenter on first use, otherwise reattaches this activity as its view.
        if (presenter == null) {
            presenter = new PresenterSetUserInfoActivity(this);
        } else {
            presenter.attachView(this);
        }
        initView();
    }

    /**
     * brief_初始化view
     */
    private void initView () {
        tv_title.setText("完善个人信息");
        tv_title.setVisibility(View.VISIBLE);
        // The avatar is loaded only when a URL is stored. The size is 105dp converted to pixels.
        if (!TextUtils.isEmpty(User.getUserInstance().getHeaderImg()))
        GlideUtil.displayRoundedCorners(this, User.getUserInstance().getHeaderImg(), iv_header_info, DensityUtil.dip2px(105), 0);
        if (!TextUtils.isEmpty(User.getUserInstance().getNickName())) {
            et_nickname.setText(User.getUserInstance().getNickName());
        }
    }

    /**
     * brief_展示头像列表Dialog/上传头像
     */
    private void showHeaderList () {
        // The dialog is built once and reused. Its callbacks send "upload" to the gallery, cancel
        // to stopping the list request, load to fetching the list, and item taps to setting that
        // URL.
        if (headerListDialog == null) {
            headerListDialog = new HeaderListDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPic();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    presenter.stopGetHeaderList();
                }
            }, new ContentFramework.OnLoadDataListener() {
                @Override
                public void loadData() {
                    // The list comes back through getHeaderSuccessed or getHeaderFailded.
                    presenter.getHeaderList();
                }
            }, new HeaderListDialog.OnRecyclerViewItemDataClickListener() {
                @Override
                public void onItemClick(View view, int position, String header) {
                    // A preset avatar skips the upload, and its URL is set directly.
                    updateHeader(header);
                }
            });
        }
        headerListDialog.show();
    }

    /**
     * brief_打开相册
     */
    private void showPic() {
        // Opens a gallery picker limited to images, and the chosen Uri returns under
        // REQUESTCODE_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /**
     * brief_ 打开截图界面
     * @param uri Uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent();
        // The crop screen gets the picked Uri, and its result is read from the "file" extra under
        // REQUESTCODE_CUTTING.
        intent.setClass(getApplicationContext(), CropImgActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }


    /**
     * 上传头像图片
     * @param path 路径
     */
    private void uploadHeaderFile (String path) {
        // An empty path or one that is not a file ends here with no message.
        if (StringUtil.isEmpty(path))
            return ;
        if (!FileUtil.isFile(path))
            return ;
        File file = new File(path);
        presenter.updateHeaderFile(file);
    }

    /**
     * brief_设置头像
     * @param url headerImgUrl
     */
    private void updateHeader (String url) {
        // Both avatar routes, preset and uploaded, end here, so they share this map.
        if (headerParams == null) {
            headerParams = new HashMap<>();
        }
        headerParams.clear();
        headerParams.put("uid", User.getUserInstance().getUid());
        headerParams.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        headerParams.put("headerImgUrl", url);
        presenter.updateHeader(headerParams);
    }


    /**
     * brief_提交
     */
    private void commit () {
        // The text is kept in a field so updateNicknameSuccessed saves exactly what was sent.
        nickname = et_nickname.getText().toString();

        // check params
        if (TextUtils.isEmpty(User.getUserInstance().getHeaderImg())) {
            ToastUtils.showInCenter("还未设置头像");
            return ;
        }
        // Length counts characters without trimming: "ab" passes, "a" stops with a toast.
        if (nickname.length() < 2) {
            ToastUtils.showInCenter("请输入至少2个字的昵称");
            return ;
        }

        if (nicknameParams == null) {
            nicknameParams = new HashMap<>();
        }
        nicknameParams.clear();
        nicknameParams.put("uid", User.getUserInstance().getUid());
        nicknameParams.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        nicknameParams.put("nickName", nickname);
        // If this succeeds, updateNicknameSuccessed opens the at-school dialog.
        presenter.updateNickName(nicknameParams);
    }

    /**
     * brief_展示是否在校Dialog
     */
    private void showIsSchoolDialog () {
        // The first listener answers yes (1) and the second answers "next time" (0).
        if (setIsSchoolDialog == null) {
            setIsSchoolDialog = new SetIsSchoolDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIsSchool(1);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIsSchool(0);
                }
            });
        }
        setIsSchoolDialog.show();
    }

    /**
     * brief_设置是否在校
     * @param isSchool 1_是的 0_下次再说
     */
    private void setIsSchool (int isSchool) {
        // The choice is kept so setSchoolSuccessed can store it and pick the next screen.
        schoolStatus = isSchool;
        if (isSchoolParams == null) {
            isSchoolParams = new HashMap<>();
        } else {
            isSchoolParams.clear();
        }
        isSchoolParams.put("uid", User.getUserInstance().getUid());
        isSchoolParams.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        // The status is sent as the string "1" or "0".
        isSchoolParams.put("status", Integer.toString(isSchool));
        presenter.setIsSchool(isSchoolParams);
    }

    @OnClick ({R.id.btn_select_header, R.id.btn_commit})
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.btn_select_header: // 设置头像
                showHeaderList();
                break;
            case R.id.btn_commit: // 提交
                commit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code. For PICK and CUTTING the result code is not
        // checked, and only the data decides.
        switch(requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                // A cancelled pick gives null data. The NullPointerException is caught, so nothing
                // further happens.
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                if (data != null) {
                    uploadHeaderFile(data.getStringExtra("file"));
                }
                break;
            case SET_SCHOOL:
                // Only result code 17 is handled. The city is rebuilt from extras, and missing ids
                // become -1.
                if (17 == resultCode) {
                    if (city == null) {
                        city = new City();
                    }
                    city.setCid(data.getLongExtra("cid", -1));
                    city.setCityname(data.getStringExtra("cityname"));
                    city.setParentid(data.getLongExtra("parentid", -1));
                    city.setAlphabet(data.getStringExtra("alphabet"));
                    school = (School) data.getSerializableExtra("school");
                    if (submitParams == null) {
                        submitParams = new HashMap<>();
                    } else {
                        submitParams.clear();
                    }
                    submitParams.put("uid", User.getUserInstance().getUid());
                    submitParams.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
                    // The ids are sent as decimal strings. For example, school id 12 and city id 3
                    // give "12" and "3".
                    submitParams.put("mySchool", Long.toString(school.getId()));
                    submitParams.put("cityId", Long.toString(city.getCid()));
                    presenter.submitUserSchool(submitParams);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInitError(Throwable e) {
        ToastUtils.showInCenter(ResourcesUtil.getString(R.string.error_net));
    }

    @Override
    public void getHeaderSuccessed(BaseResponse<List<String>> result) {
        if (headerListDialog != null) {
            if (result.getDatas() != null) {
                headerListDialog.getHeaderSuccessed(result.getDatas());
            } else {
                getHeaderFailded(null);
            }
        }
    }

    @Override
    public void getHeaderFailded(String failedMsg) {
        // The dialog's failure handler is always given null, never failedMsg.
        if (headerListDialog != null)
            headerListDialog.getHeaderFailded(null);
    }

    @Override
    public void uploadHeaderFileStart() {
        // The header dialog is closed before the progress dialog opens, so the two never overlap.
        headerListDialog.cancel();
        showProgressDialog("正在上传头像");
    }

    @Override
    public void uploadHeaderFileSuccessed(BaseResponse<String> result) {
        // An upload only returns a URL, and a second request through updateHeader makes it the
        // avatar. An empty URL is reported as "上传头像失败".
        if (!TextUtils.isEmpty(result.getDatas())) {
            updateHeader(result.getDatas());
        } else {
            uploadHeaderFileFailded("上传头像失败");
        }
    }

    @Override
    public void uploadHeaderFileFailded(String failedMsg) {
        cancelProgressDialog();
        ToastUtils.showInCenter(failedMsg);
    }

    @Override
    public void updateHeaderStart() {
        // This point is reached from both avatar routes, so the dialog is closed here as well.
        headerListDialog.cancel();
        showProgressDialog("正在设置头像");
    }

    @Override
    public void updateHeaderSuccessed(BaseResponse<User> result) {
        cancelProgressDialog();
        // The URL from the server response is stored and persisted, then the image view is
        // reloaded from it.
        User.getUserInstance().setHeaderImg(result.getDatas().getHeaderImg());
        User.getUserInstance().putUser();
        if (!TextUtils.isEmpty(User.getUserInstance().getHeaderImg()))
            GlideUtil.displayRoundedCorners(this, User.getUserInstance().getHeaderImg(), iv_header_info, DensityUtil.dip2px(105), 0);
    }

    @Override
    public void updateHeaderFailded(String failedMsg) {
        cancelProgressDialog();
        ToastUtils.showInCenter(failedMsg);
    }

    @Override
    public void updateNicknameStart() {
        showProgressDialog("正在设置昵称");
    }

    @Override
    public void updateNicknameSuccessed(BaseResponse<User> result) {
        cancelProgressDialog();
        // The nickname saved is the one held since commit, not a value read from the response.
        User.getUserInstance().setNickName(nickname);
        User.getUserInstance().putUser();

        showIsSchoolDialog();
    }

    @Override
    public void updateNicknameFailded(String failedMsg) {
        cancelProgressDialog();
        ToastUtils.showInCenter(failedMsg);
    }

    @Override
    public void setSchoolSuccessed(BaseResponse<User> result) {
        // The at-school dialog is closed and the chosen status is persisted before moving on.
        setIsSchoolDialog.cancel();
        User.getUserInstance().setStatus(schoolStatus);
        User.getUserInstance().putUser();

        Intent intent = new Intent();
        cancelProgressDialog();
        // Status 1 opens the school picker, whose result returns under SET_SCHOOL. Status 0 goes
        // straight to MainActivity and closes this screen.
        if (schoolStatus == 1) {
            // 选择学校
            intent.setClass(getApplicationContext(), SetSchoolActivity.class);
            startActivityForResult(intent, SET_SCHOOL);
        } else {
            // 进入主页
            intent.setClass(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setSchoolFailded(String failedMsg) {
        ToastUtils.showInCenter(failedMsg);
        cancelProgressDialog();
    }

    @Override
    public void setSchoolStart() {
        showProgressDialog("正在提交信息");
    }

    @Override
    public void submitUserSchoolSuccessed(BaseResponse data) {
        User.getUserInstance().setCity(city);
        User.getUserInstance().setSchool(school);
        User.getUserInstance().putUser();
        cancelProgressDialog();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // The "rating" extra of 1 is set only on this path, after a school was submitted.
        intent.putExtra("rating", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void submitUserSchoolFailded(String failedMsg) {
        ToastUtils.showInCenter(failedMsg);
        cancelProgressDialog();
    }

    @Override
    public void submitUserSchoolOnStart() {
        showProgressDialog("正在提交信息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelProgressDialog();
        // Detaching stops presenter callbacks from reaching a destroyed activity. Unbinding then
        // releases the view references.
        if (presenter != null)
            presenter.detachView();
        if (unbinder != null)
            unbinder.unbind();
    }
}
