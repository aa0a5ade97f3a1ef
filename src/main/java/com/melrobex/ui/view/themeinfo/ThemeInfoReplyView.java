/*
 * Runs a reply panel that collects text, a located city name and up to a grid of attached
 * pictures, uploads each picture as soon as it is added, and submits the reply once every upload
 * has finished. mList and selectMap hold the same pictures, in display order and by local path,
 * and both always contain the add tile, which mList keeps last. Pictures chosen in other
 * activities come back through the static lists in Pictures, which checkPictureList merges into
 * mList and selectMap. Upload callbacks from the ReplyViewListener owner (refreshUploadImgRate,
 * uploadFileSuccess, uploadFileFailed) update the tiles and mSuccessNum, and setProgressIndex
 * sends the reply when the count is reached. commentSuccess or onDestroy then reset the panel
 * through clearView, which also asks the listener to remove server images that are no longer
 * needed.
 */
package com.melrobex.ui.view.themeinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.SelectPicture;
import com.melrobex.domian.User;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.activity.PicGalleryActivity;
import com.melrobex.ui.activity.ShowPhotosActivity;
import com.melrobex.ui.adapter.DraggableViewPagerAdapter;
import com.melrobex.ui.image.Pictures;
import com.melrobex.ui.view.widget.CircleIndicatorForDraggable;
import com.melrobex.ui.view.widget.DraggableGridViewPager;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.FileUtil;
import com.melrobex.util.KeyboardUtil;
import com.melrobex.util.LocationService;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThemeInfoReplyView {
    TextView tv_title, tv_send, tv_cancel, tv_city;
    EditText edt_content;
    DraggableGridViewPager dvp_pic;
    CircleIndicatorForDraggable ci_view;
    DraggableViewPagerAdapter dAdapter;
    RelativeLayout rl_img;
    TextView tv_imgNum;

    LinearLayout ll_bottom;

    /**
     * Sent as the "qid" parameter; it stays null until setQid is called, and getParam then sends
     * an empty string.
     */
    String mShowInfoId;

    View mView;

    /**
     * Key of the add tile's view in selectMap; picture views are keyed by their local picture path
     * instead, so a picture path that equals this key would clash with it.
     */
    public static final String MAP_KEY_ADD = "addView";

    public View getmView() {
        return mView;
    }

    /**
     * A LinkedHashMap keeps views in insertion order; the adapter receives this same map and
     * mList, so changes here are seen by the pager after notifyDataSetChanged.
     */
    HashMap<String, UploadImgView> selectMap = new LinkedHashMap<String, UploadImgView>();
    /**
     * The add tile is always the last entry, so mList.size() - 1 is the number of attached
     * pictures.
     */
    List<SelectPicture> mList = new ArrayList<SelectPicture>();
    Activity mActivity;
    ReplyViewListener mListener;
    /**
     * Pictures uploaded successfully and still attached; incremented in uploadFileSuccess,
     * decremented in deletePicture and reset in clearView.
     */
    private int mSuccessNum = 0;
    ProgressDialog showWaitDialog;
    /**
     * Server URLs queued for removal; deletImgUrl sends them and clearView empties the list.
     */
    List<String> mDelList = new ArrayList<String>();
    /**
     * Target of the current reply; edtFocuse compares it to decide whether the draft belongs to
     * another target.
     */
    String mReplyId = "";

    public void setQid(long qid) {
        // String concatenation turns the id into its decimal text, e.g. 42 becomes "42".
        this.mShowInfoId = "" + qid;
    }

    public ThemeInfoReplyView(Activity context, ReplyViewListener listener) {
        super();
        mActivity = context;
        mListener = listener;
        mView = View.inflate(mActivity, R.layout.view_theme_info_reply, null);

        tv_cancel = (TextView) mView.findViewById(R.id.tv_view_theme_info_reply_cancel);
        tv_title = (TextView) mView.findViewById(R.id.tv_view_theme_info_reply_title);
        tv_send = (TextView) mView.findViewById(R.id.tv_view_theme_info_reply_send);
        edt_content = (EditText) mView.findViewById(R.id.edt_view_theme_info_reply_input);
        tv_city = (TextView) mView.findViewById(R.id.tv_view_theme_info_reply_city);
        dvp_pic = (DraggableGridViewPager) mView.findViewById(R.id.dvp_reply_viewpager);
        rl_img = (RelativeLayout) mView.findViewById(R.id.rl_view_theme_info_reply_imgs);
        tv_imgNum = (TextView) mView.findViewById(R.id.tv_view_theme_info_reply_imgNum);
        ll_bottom = (LinearLayout) mView.findViewById(R.id.ll_view_theme_info_reply_bottom);
        getCity();
        initView();

        ll_bottom.setOnClickListener(myListener);
        // A tap on the panel's root closes it; ll_bottom has a click listener too, so taps inside
        // the bottom bar are consumed there and do not close the panel.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                mView.setVisibility(View.GONE);
            }
        });
        tv_cancel.setOnClickListener(myListener);
        tv_send.setOnClickListener(myListener);
        rl_img.setOnClickListener(myListener);

        // The keyboard listener stays registered until onDestroy unregisters it.
        initKeyBoard();
    }

    /**
     * 初始化dvpviewpager
     */
    private void initView() {
        // Seeds both collections with the add tile, so mList starts with size 1 and no pictures.
        SelectPicture selectPicture = new SelectPicture();
        selectPicture.setItemType(SelectPicture.ADD);
        mList.add(selectPicture);
        UploadImgView addView = new UploadImgView(mActivity);
        addView.setData(selectPicture);
        selectMap.put(MAP_KEY_ADD, addView);
        // Delete icons on the tiles go through showDialog so a picture is only removed after
        // confirmation.
        dAdapter = new DraggableViewPagerAdapter(mList, selectMap, new UploadImgView.DelListener() {
            @Override
            public void delImg(String path) {
                showDialog(path);

            }
        });
        int width = DensityUtil.getScreenWidth(MelroBexApplication.getContext());
        // The width left after reserving 260dp is split into four equal parts: the left margin,
        // the two gaps between three columns, and the right margin. On a 1080px screen where 260dp
        // is 780px, gap is (1080 - 780) / 4 = 75px.
        int gap = (width - DensityUtil.dip2px(260.0F)) / 4;
        //设置view左右的margin和间隔 设置 3*1
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dvp_pic.getLayoutParams();
        lp.leftMargin = gap;
        lp.rightMargin = gap;
        dvp_pic.requestLayout();
        dvp_pic.setColCount(3);
        dvp_pic.setRowCount(1);
        dvp_pic.setGridGap(gap);
        dvp_pic.setAdapter(dAdapter);
        //只处理添加按钮的点击
        dvp_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, because the adapter draws mList in the same
                // order.
                SelectPicture sp = mList.get(position);
                if (sp.getItemType() == SelectPicture.ADD) {
                    toSelectActivity();
                }
            }
        });
        ci_view = (CircleIndicatorForDraggable) mView.findViewById(R.id.ci_view_viewpager);

        //一开始只有一页
        ci_view.setViewPager(dvp_pic);
    }

    /**
     * 定位获取城市
     */
    private void getCity() {
        LocationService locationService = LocationService.getClient(MelroBexApplication.getContext());
        BDLocation location = locationService.getDefaultLocation();
        // When no successful location is available, a fixed placeholder is shown; whatever this
        // label holds is later sent as the "city" parameter.
        if (locationService.isLocationSuccess(location)) {
            tv_city.setText(location.getCity());
        } else {
            tv_city.setText("未知地点");
        }
    }

    /**
     * 初始化暂存的图片列表
     */
    private void initDataList() {
        // Clears all three shared lists, then fills tempSelectList with the current pictures only,
        // so a picker or gallery sees the present selection without the add tile.
        Pictures.tempDeleteList.clear();
        Pictures.tempAddList.clear();
        Pictures.tempSelectList.clear();
        for (SelectPicture sp : mList) {
            if (sp.getItemType() == SelectPicture.IMG) {
                Pictures.tempSelectList.add(sp.getPictureBean());
            }
        }
    }

    /**
     * 弹出键盘
     */
    private void showKeyBoard() {
        if (!KeyboardUtil.getInstance().isVisible()) {
            KeyboardUtil.showSoftKeyboard(mActivity);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        if (KeyboardUtil.getInstance().isVisible()) {
            KeyboardUtil.hideSoftKeyboard(mActivity);
        }
    }

    /**
     * 初始化键盘监听
     */
    private void initKeyBoard() {
        KeyboardUtil.getInstance().registerSoftKeyboard(mActivity, new KeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // While the keyboard is up, the picture pager and indicator are hidden and the
                // bottom bar is lifted by the keyboard height; when it closes, the margin returns
                // to 0.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
                if (visible) {
                    if (dvp_pic.getVisibility() == View.VISIBLE) {
                        dvp_pic.setVisibility(View.GONE);
                        ci_view.setVisibility(View.GONE);
                    }
                    lp.bottomMargin = softKeybardHeight;
                } else {
                    lp.bottomMargin = 0;
                }
                ll_bottom.requestLayout();
            }
        });
    }

    /**
     * 跳转到选择图片的界面
     */
    private void toSelectActivity() {
        initDataList();
        Intent intent = new Intent();
        intent.setClass(mActivity, ShowPhotosActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到浏览图片的界面
     */
    private void toCalleryActivity(PictureBean pic) {
        initDataList();
        // The gallery opens only for a picture that is attached; the index is its position among
        // pictures, which skips the add tile.
        if (Pictures.tempSelectList.contains(pic)) {
            Intent intent = new Intent(mActivity, PicGalleryActivity.class);
            intent.putExtra("bucketname", "selectList");
            intent.putExtra("index", Pictures.tempSelectList.indexOf(pic));
            mActivity.startActivity(intent);
        }
    }

    /**
     * 判断返回的图片是否需要进行下一步操作
     */
    public void checkPictureList() {
        // Deletions are applied before additions. Afterwards the count label and indicator are
        // updated. With the add tile plus three pictures, mList has size 4, so the label shows 3.
        if (Pictures.tempDeleteList.size() > 0) {
            for (PictureBean pic : Pictures.tempDeleteList) {
                deletePicture(pic.getPicPath());
            }
            dAdapter.notifyDataSetChanged();
            Pictures.tempDeleteList.clear();
        }
        if (Pictures.tempAddList.size() > 0) {
            for (PictureBean pic : Pictures.tempAddList) {
                // Paths already attached are skipped, so returning the same picture twice does not
                // add a duplicate tile.
                if (!selectMap.containsKey(pic.getPicPath())) {
                    SelectPicture sp = new SelectPicture();
                    sp.setPictureBean(pic);
                    addPicture(sp);
                }
            }
            dAdapter.notifyDataSetChanged();
            Pictures.tempAddList.clear();
        }
        if (mList.size() > 1) {
            if (tv_imgNum.getVisibility() == View.GONE) {
                tv_imgNum.setVisibility(View.VISIBLE);
            }
            tv_imgNum.setText("" + (mList.size() - 1));
            // The indicator is re-bound because the number of pager pages may have changed with
            // the picture count.
            ci_view.setViewPager(dvp_pic);
            if (dvp_pic.getPageCount() > 1) {
                ci_view.setVisibility(View.VISIBLE);
            } else {
                ci_view.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tv_imgNum.getVisibility() == View.VISIBLE) {
                tv_imgNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加单张照片
     * @param selectPicture
     */
    private void addPicture(SelectPicture selectPicture) {
        // A null entry or an already attached path is ignored.
        if (selectPicture != null && !selectMap.containsKey(selectPicture.getPictureBean().getPicPath())) {
            // Inserting at size - 1 keeps the add tile last; [A, ADD] becomes [A, B, ADD] when B
            // is inserted at index 1.
            int position = mList.size() - 1;// 添加按钮永远放在最后
            mList.add(position, selectPicture);
            UploadImgView imgView = new UploadImgView(mActivity);
            imgView.setData(selectPicture);
            selectMap.put(selectPicture.getPictureBean().getPicPath(), imgView);
            if (mListener != null) {
                // Each picture starts uploading as soon as it is attached, not when the reply is
                // sent.
                mListener.uploadFile(imgView.getmSelectPicture());
            }
        }
    }

    /**
     * 删除图片 释放资源
     * @param picPath
     */
    private void deletePicture(String picPath) {
        try {
            if (selectMap.containsKey(picPath)) {
                UploadImgView imgView = selectMap.get(picPath);
                // Cleanup depends on upload state: a finished upload lowers the success count and
                // queues its server URL, a failed one has its local file removed, and any other
                // state has its running subscription cancelled.
                if (imgView.getmSelectPicture().getState() == SelectPicture.STATE_SUCCESS) {
                    mSuccessNum--;
                    //如果上传成功过 那么服务器上肯定是有图片的  如果没上传成后就直接删除本地图片
                    mDelList.add(imgView.getmSelectPicture().getUrl());
                } else if (imgView.getmSelectPicture().getState() == SelectPicture.STATE_FAILED) {
                    if (FileUtil.isFile(imgView.getmSelectPicture().getFullPath())) {
                        FileUtil.deleteFile(imgView.getmSelectPicture().getFullPath());
                    }
                } else {
                    if (imgView.getmSelectPicture().getSubscription() != null
                            && !imgView.getmSelectPicture().getSubscription().isUnsubscribed()) {
                        imgView.getmSelectPicture().getSubscription().unsubscribe();
                    }
                }
                // The entry leaves both mList and selectMap so the two stay in step.
                mList.remove(imgView.getmSelectPicture());
                selectMap.remove(picPath);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 弹出提示框 确定是否删除照片
     *
     * @param path
     */
    private void showDialog(final String path) {
        DialogUtil.showTipsDialog(mActivity, ResourcesUtil.getString(R.string.tips_pic_del_title), ResourcesUtil.getString(R.string.tips_pic_del_message), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmed picture goes through tempDeleteList so the same path as picker
                // deletions refreshes the pager, the count and the indicator.
                Pictures.tempDeleteList.add(selectMap.get(path).getmSelectPicture().getPictureBean());
                checkPictureList();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查列表是否全部上传成功
     * @return
     */
    public boolean checkUploadList() {
        LogUtil.e("开始检查==" + mSuccessNum + "," + (mList.size() - 1));
        boolean flag = false;
        // With three pictures mList has size 4, so the list counts as complete once mSuccessNum is
        // at least 3.
        if (mSuccessNum >= mList.size() - 1) {// 减1是因为这个数组中有多了一个 - add
            flag = true;
        } else {
            flag = false;
            // When uploads are incomplete, each failed picture is uploaded again; the method
            // returns false and the reply is sent later from setProgressIndex.
            for (SelectPicture sp : mList) {
                if (sp.getItemType() == SelectPicture.IMG && sp.getState() == SelectPicture.STATE_FAILED) {
                    if (mListener != null) {
                        mListener.uploadFile(sp);
                    }

                }
            }
        }
        LogUtil.e("结束检查==" + flag);
        return flag;
    }

    /**
     * 提交的相关参数，包括上传成功的图片地址
     */
    public Map<String, String> getParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", mShowInfoId == null ? "" : mShowInfoId);
        params.put("replyId", mReplyId);
        params.put("uid", User.getUserInstance().getUid());
        params.put("content", edt_content.getText().toString());
        params.put("city", tv_city.getText().toString());
        // imgList defaults to an empty string when there are no pictures; otherwise it holds a
        // JSON array of the uploaded URLs in display order.
        params.put("imgList", "");
        if (mList.size() > 1) {
            List<String> urlList = new ArrayList<String>();
            for (SelectPicture sp : mList) {
                if (sp.getItemType() == SelectPicture.IMG) {
                    urlList.add(sp.getUrl());
                }
            }
            Gson gson = new Gson();
            params.put("imgList", gson.toJson(urlList, new TypeToken<List<String>>() {
            }.getType()));
        }
        return params;
    }

    /**
     * 提交数据的时候，启动等待框
     */
    public void showProgressDialog() {
        showWaitDialog = DialogUtil.showWaitDialog(mActivity, "发布中...");
    }

    /**
     * 启动等待框进行上传
     * @return
     */
    public boolean setProgressIndex() {
        // Works only while the wait dialog exists. With mSuccessNum 1 and max 3 it shows progress
        // "(1/3)" and returns false; at 3 of 3 it submits the reply and returns true.
        int max = mList.size() - 1;
        if (showWaitDialog != null) {
            if (max <= mSuccessNum) {
                showWaitDialog.setMessage("发布中...");
                if (mListener != null) {
                    mListener.commantReply(getParam());
                }
                return true;
            } else {
                showWaitDialog.setMessage("正在上传图片(" + mSuccessNum + "/" + max + ")");
                return false;
            }
        }
        return false;
    }

    /**
     * 取消等待框
     */
    public void cancelProgressDialog() {
        DialogUtil.closeWaitDialog(showWaitDialog);
    }

    /**
     * True by default so clearView queues uploaded images for deletion; commentSuccess sets it
     * false just before clearView so the images of a posted reply stay on the server.
     */
    boolean sendFailed = true;

    /**
     * 如果发布失败，服务器上已经有了发布成功的图片，那么需要删除这些图片
     * @param isSendFailed
     */
    public void deletImgUrl(boolean isSendFailed) {
        // Every uploaded picture has its URL queued, and uploads still running have their
        // subscriptions cancelled.
        if (isSendFailed) {
            for (SelectPicture sp : mList) {
                if (sp.getState() == SelectPicture.STATE_SUCCESS) {
                    mDelList.add(sp.getUrl());
                } else {
                    if (sp.getSubscription() != null && !sp.getSubscription().isUnsubscribed()) {
                        sp.getSubscription().unsubscribe();
                    }
                }
            }
        }

        LogUtil.e("删除的数量==" + mDelList.size());
        // All queued URLs go out as one JSON array in the "filepath" parameter; nothing is sent
        // when the list is empty.
        if (mDelList.size() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            Gson gson = new Gson();
            params.put("filepath", gson.toJson(mDelList, new TypeToken<List<String>>() {
            }.getType()));
            if (mListener != null) {
                mListener.delUrlList(params);
            }
        }
    }

    /**
     * 刷新照片列表
     * @param selectPicture
     */
    public void refreshUploadImgRate(SelectPicture selectPicture) {
        // Progress for a picture removed in the meantime is ignored, since its path is no longer
        // in selectMap.
        if (selectMap.containsKey(selectPicture.getPictureBean().getPicPath())) {
            selectMap.get(selectPicture.getPictureBean().getPicPath()).refreshData();
        }
    }

    /**
     * 图片上传成功触发方法
     * @param selectPicture
     */
    public void uploadFileSuccess(SelectPicture selectPicture) {
        // When the uploaded file differs from the picked one, the separate local file at
        // getFullPath is deleted; the picked file at getPicPath is kept.
        if (!selectPicture.getPictureBean().getPicPath().trim().equals(selectPicture.getFullPath().trim())) {
            FileUtil.deleteFile(selectPicture.getFullPath());
        }
        // A picture removed before its upload finished is not counted; its new server URL is
        // queued for deletion instead.
        if (selectMap.containsKey(selectPicture.getPictureBean().getPicPath())) {
            selectMap.get(selectPicture.getPictureBean().getPicPath()).refreshData();
            mSuccessNum++;
        } else {
            mDelList.add(selectPicture.getUrl());
        }
        // While sending, each success updates the progress text and may submit the reply.
        if (showWaitDialog != null && showWaitDialog.isShowing()) {
            setProgressIndex();
        }
    }

    /**
     * 图片上传失败触发方法
     * @param selectPicture
     */
    public void uploadFileFailed(SelectPicture selectPicture) {
        if (selectMap.containsKey(selectPicture.getPictureBean().getPicPath())) {
            selectMap.get(selectPicture.getPictureBean().getPicPath()).refreshData();
        }
        // The local upload file is removed after a failure.
        if (!StringUtil.isEmpty(selectPicture.getFullPath())) {
            if (FileUtil.isFile(selectPicture.getFullPath())) {
                FileUtil.deleteFile(selectPicture.getFullPath());
            }
        }
        // A failed upload during a send ends that attempt; pressing send again retries it.
        if (showWaitDialog != null && showWaitDialog.isShowing()) {
            cancelProgressDialog();
            ToastUtils.showInCenter("发布失败！有图片上传失败！");
        }
    }

    /**
     * 发表评论成功触发方法
     * @param info
     */
    public void commentSuccess(String info) {
        if (showWaitDialog != null && showWaitDialog.isShowing()) {
            cancelProgressDialog();
        }
        // Must be set before clearView runs so the posted images are not queued for deletion.
        sendFailed = false;
        clearView();
        dAdapter.notifyDataSetChanged();
        hideKeyBoard();
        if (dvp_pic.getVisibility() == View.VISIBLE) {
            dvp_pic.setVisibility(View.GONE);
        }
        if (mView.getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 发表评论失败触发方法
     * @param info
     */
    public void commentFailed(String info) {
        // On failure the text and pictures are kept so the reply can be sent again.
        if (showWaitDialog != null && showWaitDialog.isShowing()) {
            cancelProgressDialog();
        }
        hideKeyBoard();
    }

    /**
     * 初始化当前界面所有内容
     */
    private void clearView() {
        // Runs first, while mList still holds the pictures whose URLs may need deletion.
        deletImgUrl(sendFailed);
        UploadImgView add = selectMap.get(MAP_KEY_ADD);
        if (add == null) {
            SelectPicture selectPicture = new SelectPicture();
            selectPicture.setItemType(SelectPicture.ADD);
            add = new UploadImgView(mActivity);
            add.setData(selectPicture);
        } else {
            selectMap.clear();
            mList.clear();
        }
        // After this the collections again hold only the add tile, the same state the constructor
        // builds.
        selectMap.put(MAP_KEY_ADD, add);
        mList.add(add.getmSelectPicture());
        mReplyId = "";
        mDelList.clear();
        edt_content.setText("");
        sendFailed = true;
        initDataList();
        // Reset together with the list so the completion check starts from zero for the next
        // reply.
        mSuccessNum = 0;
        tv_imgNum.setVisibility(View.GONE);
        hideKeyBoard();
    }

    public void onDestroy() {
        // Uses the current sendFailed value, so uploaded images of an unsent draft are queued for
        // deletion before the keyboard listener is removed.
        clearView();
        KeyboardUtil.getInstance().unRegisterSoftKeyboard(mActivity);
    }

    /**
     * Opening the panel for a different reply target discards the current draft; the same target
     * keeps it. checkPictureList also picks up results from the picture picker.
     */
    public void edtFocuse(String name, String replyId) {
        if (!mReplyId.equals(replyId)) {
            clearView();
            dAdapter.notifyDataSetChanged();
        }
        if (dvp_pic.getVisibility() == View.VISIBLE) {
            dvp_pic.setVisibility(View.GONE);
            ci_view.setVisibility(View.GONE);
        }

        checkPictureList();
        mReplyId = replyId;
        tv_title.setText("回复" + name);
        edt_content.requestFocus();
        showKeyBoard();
    }

    /**
     * Handles the picture toggle, cancel and send; the bottom bar also uses it and falls into the
     * default case.
     */
    private View.OnClickListener myListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_view_theme_info_reply_imgs:
                    hideKeyBoard();
                    // Showing the pager hides the keyboard first; the indicator is only visible
                    // when there is more than one page.
                    if (dvp_pic.getVisibility() == View.GONE) {
                        dvp_pic.setVisibility(View.VISIBLE);
                        if (dvp_pic.getPageCount() > 1) {
                            ci_view.setVisibility(View.VISIBLE);
                        } else {
                            ci_view.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case R.id.tv_view_theme_info_reply_cancel:
                    hideKeyBoard();
                    mView.setVisibility(View.GONE);
                    break;
                case R.id.tv_view_theme_info_reply_send:
                    // Empty or whitespace-only content is rejected before anything is uploaded or
                    // sent.
                    if (edt_content.getText().toString().trim().length() < 1) {
                        ToastUtils.showInCenter("回复内容不能为空！");
                    } else if (showWaitDialog == null || !showWaitDialog.isShowing()) {
                        showProgressDialog();
                        // If uploads are still pending, the dialog stays open and setProgressIndex
                        // submits the reply after the last success.
                        if (checkUploadList()) {
                            if (mListener != null) {
                                mListener.commantReply(getParam());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the owner, which performs the network calls and reports back through the
     * upload and comment callbacks.
     */
    public interface ReplyViewListener {
        /**
         * 发表评论
         */
        public void commantReply(Map<String, String> params);

        /**
         * 上传图片
         */
        public void uploadFile(SelectPicture selectPicture);

        /**
         * 删除图片
         */
        public void delUrlList(Map<String, String> params);
    }
}
