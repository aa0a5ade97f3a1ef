/*
 * Collects two certificate images and a chosen school, then submits them for certification.
 * Tapping either upload label stores the slot number (1 or 2) in the static TYPE, checks the
 * storage permission, and shows a popup for taking a photo or picking one from the gallery. The
 * chosen image goes to CropImgActivity, and the cropped file path it returns is uploaded through
 * PresenterUploadFragment together with TYPE. Upload callbacks keep the returned URL in picUrl or
 * picUrl2 and show it in iv1 or iv2. The school comes back from SetSchoolActivity, and submit
 * sends uid, school id and both URLs only when all three are present.
 */
package com.melrobex.ui.fragment.schoolrating;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.presenter.fragment.PresenterSchoolCertificateFragment;
import com.melrobex.presenter.fragment.PresenterUploadFragment;
import com.melrobex.ui.activity.CropImgActivity;
import com.melrobex.ui.activity.SetSchoolActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.IViewSchoolCertificateFragment;
import com.melrobex.ui.iview.fragment.IViewUploadFragment;
import com.melrobex.ui.view.popupwindow.SelectPicPopupWindow;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.FileUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.PermissionUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.easypermissions.AfterPermissionGranted;
import com.melrobex.util.easypermissions.EasyPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证页面
 */
public class SchoolCertificateFragment extends BaseFragment implements View.OnClickListener, IViewUploadFragment, IViewSchoolCertificateFragment {
    /**
     * Kept apart from the pick, take and crop codes (0, 1, 2) so that onActivityResult can tell
     * the school result from the image results in one switch.
     */
    public static final int REQUEST_CHOOSE_SCHOOL = 0x1111;
    /**
     * Cached across onCreateView calls, so the layout is inflated only once and the same view tree
     * is returned each time.
     */
    private View view;
    private ImageView iv1;
    private ImageView iv2;
    private TextView tv1;
    private TextView tv2;
    private LinearLayout ll_school;
    private TextView tv_school_name;
    private TextView tv_submit;
    private School school;
    private PresenterUploadFragment presenterUpload;//上传图片
    private PresenterSchoolCertificateFragment presenter;
    private ProgressDialog progressDialog;
    /* 请求码 */
    private static final int REQUESTCODE_PICK = 0;        //相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        //相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;    //图片裁切标记
    private static final int PERMISS_GETPIC = 1;//获取图片的权限控制

    private static final String IMAGE_FILE_NAME =
            "avatarImage.jpg";
    private SelectPicPopupWindow menuWindow;
    /**
     * Reused for every upload; the same three keys are overwritten on each call, so no value
     * carries over from an earlier upload.
     */
    private Map<String, String> headerParams;
    /**
     * URL returned by the server for image slot 1; an empty string means nothing is uploaded yet,
     * and submit refuses to send while it is empty.
     */
    private String picUrl = "";
    private String picUrl2 = "";
    private final static int TYPE1 = 1;
    private final static int TYPE2 = 2;
    /**
     * Static, so one value is shared by every instance. uploadPic sets it before the picker opens,
     * and uploadImg reads it after the camera or gallery and crop round trips, to tell the
     * presenter which slot the upload fills.
     */
    private static int TYPE = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached view, but initView still runs
        // each time and binds the same widgets and listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_school_certificate, null);
        }
        // Each presenter is created once with this fragment and only reattached on later view
        // creations, so its state outlives a destroyed view.
        if (presenterUpload == null) {
            presenterUpload = new PresenterUploadFragment(this);
        } else {
            presenterUpload.attachView(this);
        }
        if (presenter == null) {
            presenter = new PresenterSchoolCertificateFragment(this);
        } else {
            presenter.attachView(this);
        }
        initView();
        return view;
    }

    private void initView() {
        iv1 = (ImageView) view.findViewById(R.id.iv_school_certificate_img1);
        iv2 = (ImageView) view.findViewById(R.id.iv_school_certificate_img2);
        tv1 = (TextView) view.findViewById(R.id.tv_school_certificate_upload1);
        tv2 = (TextView) view.findViewById(R.id.tv_school_certificate_upload2);
        tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
        tv_submit = (TextView) view.findViewById(R.id.tv_fragment_school_certificate_submit);
        ll_school = (LinearLayout) view.findViewById(R.id.ll_school_choose);
        ll_school.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_school_certificate_upload1:
                // Slot numbers 1 and 2 match the type values handled in onUploadSuccess and
                // onUploadFailed.
                uploadPic(1);
                break;
            case R.id.tv_school_certificate_upload2:
                uploadPic(2);
                break;
            case R.id.ll_school_choose:
                Intent intent = new Intent();
                intent.setClass(mContext, SetSchoolActivity.class);
                startActivityForResult(intent, REQUEST_CHOOSE_SCHOOL);//跳转到设置学校页面
                break;
            case R.id.tv_fragment_school_certificate_submit:
                submit();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Checked in order: first image, second image, then school. Only the first missing item is
        // toasted, and nothing is sent until all three are set.
        if (StringUtil.isEmpty(picUrl)){
            ToastUtils.showInCenter("请上传营业执照");
        }else if (StringUtil.isEmpty(picUrl2)){
            ToastUtils.showInCenter("请上道路运输经营许可证");
        }else if (school==null){
            ToastUtils.showInCenter("请选择驾校");
        }else{
            Map<String,String> params = new HashMap<>();
            params.put("uid",User.getUserInstance().getUid());
            // The school id is turned into a string by concatenation, because every request
            // parameter is a String.
            params.put("sid",""+school.getId());
            params.put("yingye",picUrl);
            params.put("yunshu",picUrl2);
            presenter.submitData(params);
        }

    }

    private void uploadPic(int type) {
        // The slot must be remembered now, because the upload only starts after the permission,
        // picker and crop steps have all returned.
        TYPE = type;
        getPicFromLocal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:        //相册数据
                try {
                    // data.getData() throws when data is null. The exception is caught and
                    // printed, so no crop starts and the slot keeps its previous image.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case REQUESTCODE_TAKE:        //调用相机拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote the photo to the fixed external-storage file named in
                    // EXTRA_OUTPUT. Each capture overwrites it, and cropping starts only if that
                    // file exists.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    if (temp.exists()) {
                        startPhotoZoom(Uri.fromFile(temp));
                    }
                }
                break;

            case REQUESTCODE_CUTTING:    //取得裁剪后的图片
                if (data != null) {
                    // CropImgActivity returns the cropped file's path in the "file" extra;
                    // uploadImg checks it before anything is sent.
                    uploadImg(data.getStringExtra("file"));
                }
                break;
            case REQUEST_CHOOSE_SCHOOL:
                // Only SET_SCHOOL_SUCCESS counts as a chosen school. Any other code leaves the current
                // choice unchanged.
                if (resultCode == SetSchoolActivity.SET_SCHOOL_SUCCESS) {
                    if (data != null) {
                        school= (School) data.getSerializableExtra("school");
                    if (school!=null)
                        tv_school_name.setText(school.getSchoolname());
                    } else {
                        ToastUtils.showInCenter("请重新选择驾校！");
                    }
                }
                break;
        }
        // The superclass is called after this fragment has handled its own codes, for every
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // The source URI travels as the intent data, and the crop result returns under
        // REQUESTCODE_CUTTING.
        Intent intent = new Intent();
        intent.setClass(ContextUtil.getContext(), CropImgActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUESTCODE_CUTTING);

    }

    /**
     * Ties this method to request code PERMISS_GETPIC, the same code passed to requestPermissions
     * below.
     */
    @AfterPermissionGranted(PERMISS_GETPIC)
    private void getPicFromLocal() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        StringBuffer sb = new StringBuffer();
        // PermissionUtil fills sb with text that becomes the rationale passed to
        // requestPermissions when permission is missing.
        String[] per = PermissionUtil.getPermiss(ContextUtil.getContext(), perms, sb);
        if (EasyPermissions.hasPermissions(ContextUtil.getContext(), per)) {
            //添加逻辑，选择图片
            if (menuWindow == null) {
                menuWindow = new SelectPicPopupWindow(ContextUtil.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuWindow != null) {
                            menuWindow.dismiss();
                        }
                        switch (v.getId()) {
                            case R.id.btn_getpic_popupwin_takepic: {
                                //准备好intent，设置为拍照
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //设置照片输出路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(new File(Environment.getExternalStorageDirectory(),
                                                IMAGE_FILE_NAME)));
                                //执行拍照
                                startActivityForResult(intent, REQUESTCODE_TAKE);
                            }
                            break;
                            case R.id.btn_getpic_popupwin_getpic: {
                                //准备好intent设置为从相册中挑选
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                //设置类型和type
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                //执行挑选图片
                                startActivityForResult(intent, REQUESTCODE_PICK);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
            }
            // iv1 only supplies a window anchor; the popup sits at the bottom, centred
            // horizontally.
            menuWindow.showAtLocation(iv1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            EasyPermissions.requestPermissions(this, sb.toString(), PERMISS_GETPIC, per);
        }

    }

    /**
     * 上传图片到服务器
     *
     * @param imgPath
     */
    private void uploadImg(String imgPath) {
        // Uploads only a non-empty path that points to an existing file; otherwise nothing happens
        // and the slot is left unchanged.
        if (!StringUtil.isEmpty(imgPath) && FileUtil.isFile(imgPath)) {
            File file = new File(imgPath);
            if (headerParams == null)
                headerParams = new HashMap<>();
            headerParams.put("uid", User.getUserInstance().getUid());
            // The "type" header is always "1" here. The slot is passed separately as TYPE.
            headerParams.put("type", "1");
            // The token is derived from the current user's telephone number through EncodeUtil.
            headerParams.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
            presenterUpload.upload(headerParams, file, TYPE);
        }
    }

    @Override
    public void showWaitDialog(String message) {
        // The dialog is created with the first message and then reused, so a later message is not
        // shown on an existing dialog.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(getActivity(), message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUploadSuccess(BaseResponse<String> baseResponse,int type) {
        // type is the TYPE that was passed to upload. Values other than 1 and 2 are ignored.
        if (type==1){
            picUrl = baseResponse.getDatas();
            GlideUtil.display(ContextUtil.getContext(), picUrl, iv1);
        }else if (type==2){
            picUrl2 = baseResponse.getDatas();
            GlideUtil.display(ContextUtil.getContext(), picUrl2, iv2);
        }
    }

    @Override
    public void onUploadFailed(String info, int type) {
        if (type==1) {
            // Clears the slot so that submit asks for this image again, and displays the empty URL
            // in the matching image view.
            picUrl = "";
            GlideUtil.display(ContextUtil.getContext(), picUrl, iv1);
        }else if (type==2) {
            picUrl2 = "";
            GlideUtil.display(ContextUtil.getContext(), picUrl2, iv2);
        }
    }

    @Override
    public void onInitError(Throwable e) {

    }

    @Override
    public void onSubmitSuccess(BaseResponse baseResponse) {
        ToastUtils.showInCenter("您的认证已提交成功,请等待审核！");
        // Closes the host activity once the submission has been accepted.
        getActivity().finish();
    }

    @Override
    public void onSubmitFailed(String info) {
        ToastUtils.showInCenter(info);
    }
}
