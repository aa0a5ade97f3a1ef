/*
 * Keeps three structures in step: mList (grid order, add item last), selectMap (path to cell) and
 * mDelList (server URLs to delete). Pictures are added and removed only through checkPictureList,
 * which applies the static Pictures lists filled by the picker or by confirmDelete. Each new
 * picture starts uploading through the presenter at once, and results return via uploadFileSuccess
 * and uploadFileFailed. Before posting, the activity uses checkUploadList and setProgressIndex to
 * wait for the uploads, getPicParam for the URL list and deletImgUrl to send queued deletions.
 */
package com.melrobex.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.SelectPicture;
import com.melrobex.http.ProgressRequestBody;
import com.melrobex.presenter.activity.PresenterSubmitThemeActivity;
import com.melrobex.ui.activity.ShowPhotosActivity;
import com.melrobex.ui.activity.SubmitThemeActivity;
import com.melrobex.ui.adapter.DraggableViewPagerAdapter;
import com.melrobex.ui.image.Pictures;
import com.melrobex.ui.view.themeinfo.UploadImgView;
import com.melrobex.ui.view.widget.DraggableGridViewPager;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.FileUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture part of the post editor: a 3x3 grid of up to 9 pictures plus an add cell. Pictures are
 * picked with ShowPhotosActivity and upload as soon as they are added; the activity submits the
 * post once every picture has uploaded.
 */
public class SelectPicsView {
    private static final String KEY_ADD = "addView";

    private final Activity mActivity;
    private final PresenterSubmitThemeActivity mPresenter;
    private final SubmitThemeActivity.ShowViewListener mListener;
    private final View mView;
    private final DraggableViewPagerAdapter adapter;
    /** Cells by picture path, plus KEY_ADD for the add cell. */
    private final Map<String, UploadImgView> selectMap = new LinkedHashMap<>();
    /** Pictures in order; the add item is always last. */
    private final List<SelectPicture> mList = new ArrayList<>();
    /** Uploaded URLs to delete from the server. */
    private final List<String> mDelList = new ArrayList<>();
    /**
     * Upload progress arrives on the request-body thread, so cell updates are posted to the main
     * looper through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;
    /**
     * Starts false, matching the empty grid, so the listener is first told only when a picture
     * appears.
     */
    private boolean hasPics;

    public SelectPicsView(Activity activity, PresenterSubmitThemeActivity presenter, SubmitThemeActivity.ShowViewListener listener) {
        mActivity = activity;
        mPresenter = presenter;
        mListener = listener;
        mView = View.inflate(activity, R.layout.uiown_view_select_pics, null);

        SelectPicture add = new SelectPicture();
        add.setItemType(SelectPicture.ADD);
        UploadImgView addView = new UploadImgView(activity);
        addView.setData(add);
        selectMap.put(KEY_ADD, addView);
        // The add item goes in first. Later pictures are inserted at size minus 1, which keeps it
        // last.
        mList.add(add);

        adapter = new DraggableViewPagerAdapter(mList, selectMap, new UploadImgView.DelListener() {
            @Override
            public void delImg(String path) {
                confirmDelete(path);
            }
        });
        DraggableGridViewPager dvp_pics = (DraggableGridViewPager) mView.findViewById(R.id.dvp_select_pics);
        dvp_pics.setColCount(3);
        dvp_pics.setRowCount(3);
        dvp_pics.setGridGap(DensityUtil.dip2px(8));
        dvp_pics.setAdapter(adapter);
        dvp_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map one-to-one onto mList indexes.
                SelectPicture sp = mList.get(position);
                if (sp.getItemType() == SelectPicture.ADD) {
                    toSelectActivity();
                } else if (sp.getState() == SelectPicture.STATE_FAILED) {
                    upload(sp);
                }
            }
        });
    }

    public View getmView() {
        return mView;
    }

    private void toSelectActivity() {
        // All three shared lists are reset. tempSelectList is then refilled with the pictures
        // already in the grid, in grid order.
        Pictures.tempDeleteList.clear();
        Pictures.tempAddList.clear();
        Pictures.tempSelectList.clear();
        for (SelectPicture sp : mList) {
            if (sp.getItemType() == SelectPicture.IMG) {
                Pictures.tempSelectList.add(sp.getPictureBean());
            }
        }
        mActivity.startActivity(new Intent(mActivity, ShowPhotosActivity.class));
    }

    /**
     * Applies what the picker (or a confirmed delete) left in Pictures.tempDeleteList and
     * tempAddList, then tells the activity whether any picture is left.
     */
    public void checkPictureList() {
        // Deletions are applied before additions. A path in both lists is removed and then added
        // back as a new picture that uploads again.
        for (PictureBean pic : Pictures.tempDeleteList) {
            deletePicture(pic.getPicPath());
        }
        Pictures.tempDeleteList.clear();
        for (PictureBean pic : Pictures.tempAddList) {
            // A path that is already in the grid is skipped, so duplicates from the picker are
            // ignored.
            if (!selectMap.containsKey(pic.getPicPath())) {
                SelectPicture sp = new SelectPicture();
                sp.setPictureBean(pic);
                // The picture goes before the add item: [A, add] becomes [A, B, add].
                mList.add(mList.size() - 1, sp);
                UploadImgView imgView = new UploadImgView(mActivity);
                imgView.setData(sp);
                selectMap.put(pic.getPicPath(), imgView);
                upload(sp);
            }
        }
        Pictures.tempAddList.clear();
        adapter.notifyDataSetChanged();
        // A size above 1 means at least one picture besides the add item.
        boolean now = mList.size() > 1;
        // The listener is called only when the grid goes from empty to non-empty or back. It
        // receives true when no picture is left.
        if (now != hasPics) {
            hasPics = now;
            if (mListener != null) {
                mListener.showPic(!now);
            }
        }
    }

    private void upload(final SelectPicture sp) {
        // A retry starts from the compress state at 0 percent, the same as a first upload.
        sp.setState(SelectPicture.STATE_COMPRESS);
        sp.setUploadRate(0);
        refresh(sp);
        // Progress comes from the thread writing the request body.
        sp.setSubscription(mPresenter.uploadFile(sp, new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed) {
                // For example, 512 of 2048 bytes gives 25. An unknown or zero length gives 0. The
                // product is a long, so it does not overflow an int before the division.
                final int rate = contentLength > 0 ? (int) (100 * bytesWritten / contentLength) : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sp.setUploadRate(rate);
                        refresh(sp);
                    }
                });
            }
        }));
    }

    private void refresh(SelectPicture sp) {
        // A removed picture has no cell, so progress that arrives after its deletion is ignored.
        UploadImgView view = selectMap.get(sp.getPictureBean().getPicPath());
        if (view != null) {
            view.refreshData();
        }
    }

    private void confirmDelete(final String path) {
        DialogUtil.showTipsDialog(mActivity, ResourcesUtil.getString(R.string.tips_pic_del_title),
                ResourcesUtil.getString(R.string.tips_pic_del_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UploadImgView view = selectMap.get(path);
                        // The cell may already have been removed, for example by the picker, in
                        // which case the confirm does nothing.
                        if (view != null) {
                            // The delete goes through tempDeleteList, so it follows the same path
                            // as a removal made in the picker.
                            Pictures.tempDeleteList.add(view.getmSelectPicture().getPictureBean());
                            checkPictureList();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /** Removes a picture: an uploaded one is queued for server deletion, a running upload cancelled. */
    private void deletePicture(String path) {
        UploadImgView view = selectMap.remove(path);
        if (view == null) {
            return;
        }
        SelectPicture sp = view.getmSelectPicture();
        // An uploaded picture's URL is queued for server deletion. An upload still running is
        // cancelled instead.
        if (sp.getState() == SelectPicture.STATE_SUCCESS) {
            mDelList.add(sp.getUrl());
        } else if (sp.getSubscription() != null && !sp.getSubscription().isUnsubscribed()) {
            sp.getSubscription().unsubscribe();
        }
        deleteCompressed(sp);
        mList.remove(sp);
    }

    private void deleteCompressed(SelectPicture sp) {
        // Only a separate compressed file is deleted. A fullPath equal to the picked picture's own
        // path is left alone.
        if (!StringUtil.isEmpty(sp.getFullPath()) && !sp.getFullPath().equals(sp.getPictureBean().getPicPath())
                && FileUtil.isFile(sp.getFullPath())) {
            FileUtil.deleteFile(sp.getFullPath());
        }
    }

    private int picCount() {
        // This subtracts the add item, which is always present.
        return mList.size() - 1;
    }

    private int uploadedCount() {
        int n = 0;
        for (SelectPicture sp : mList) {
            if (sp.getItemType() == SelectPicture.IMG && sp.getState() == SelectPicture.STATE_SUCCESS) {
                n++;
            }
        }
        return n;
    }

    /** True when every picture has uploaded; otherwise failed ones are sent again. */
    public boolean checkUploadList() {
        // For example, 3 of 3 uploaded returns true. An empty grid gives 0 >= 0 and also returns
        // true.
        if (uploadedCount() >= picCount()) {
            return true;
        }
        for (SelectPicture sp : new ArrayList<>(mList)) {
            // Only failed pictures are resent. Uploads still in progress are left running.
            if (sp.getItemType() == SelectPicture.IMG && sp.getState() == SelectPicture.STATE_FAILED) {
                upload(sp);
            }
        }
        return false;
    }

    public void uploadFileSuccess(SelectPicture sp) {
        deleteCompressed(sp);
        // The picture is still in the grid only if its path is still a key in selectMap.
        if (selectMap.containsKey(sp.getPictureBean().getPicPath())) {
            refresh(sp);
        } else {
            // Removed while uploading: its server copy goes too.
            mDelList.add(sp.getUrl());
        }
    }

    public void uploadFileFailed(SelectPicture sp) {
        refresh(sp);
        deleteCompressed(sp);
    }

    public void showProgressDialog() {
        // The dialog is created once and reused afterwards, with its message reset.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(mActivity, "发布中...");
        } else {
            progressDialog.setMessage("发布中...");
            progressDialog.show();
        }
    }

    public void cancelProgressDialog() {
        DialogUtil.closeWaitDialog(progressDialog);
    }

    /** Shows the upload count in the wait dialog; true once every picture has uploaded. */
    public boolean setProgressIndex() {
        int done = uploadedCount();
        int max = picCount();
        // For example, 2 of 5 uploaded shows "(2/5)" and returns false. 5 of 5 restores the
        // posting message and returns true.
        if (done >= max) {
            if (progressDialog != null) {
                progressDialog.setMessage("发布中...");
            }
            return true;
        }
        if (progressDialog != null) {
            progressDialog.setMessage("正在上传图片(" + done + "/" + max + ")");
        }
        return false;
    }

    /** JSON array of the uploaded pictures' URLs, in grid order. */
    public String getPicParam() {
        List<String> urls = new ArrayList<>();
        for (SelectPicture sp : mList) {
            // Only picture items are included, so the add item never contributes a URL.
            if (sp.getItemType() == SelectPicture.IMG) {
                urls.add(sp.getUrl());
            }
        }
        return new Gson().toJson(urls);
    }

    /**
     * With isSendFailed, uploaded pictures are queued for deletion and running uploads cancelled;
     * then the queued URLs are sent for deletion.
     */
    public void deletImgUrl(boolean isSendFailed) {
        if (isSendFailed) {
            for (SelectPicture sp : mList) {
                // Uploaded pictures are queued for deletion. Uploads still running are cancelled.
                if (sp.getState() == SelectPicture.STATE_SUCCESS) {
                    mDelList.add(sp.getUrl());
                } else if (sp.getSubscription() != null && !sp.getSubscription().isUnsubscribed()) {
                    sp.getSubscription().unsubscribe();
                }
            }
        }
        // The whole queue is sent as one JSON array under "filepath" and then cleared, so each
        // queued URL is sent once.
        if (mDelList.size() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("filepath", new Gson().toJson(mDelList));
            mPresenter.deletUrlList(params);
            mDelList.clear();
        }
    }
}
