/*
 * Wraps a Tencent IM image message so that chat lists can render it, open it and save it. A
 * message is either imported from an existing TIMMessage or built from a local file path with one
 * image element, and all later work reads element 0 as a TIMImageElem. Both showMessage variants
 * choose a wide or a tall image view from the picture's proportions. While sending, they decode a
 * scaled, EXIF-rotated thumbnail from the local file. After a successful send, they load the
 * server thumbnail through a cache file keyed by uuid and make the view open the original in
 * ImageViewActivity. save copies the original into the Downloads directory.
 */
package com.melrobex.IM.domian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lankton.anyshape.AnyshapeImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.ImageViewActivity;
import com.melrobex.IM.adapter.ChatAdapter;
import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.FileUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.TimeUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.IOException;

public class ImageMessage extends Message {

    private static final String TAG = "ImageMessage";

    /**
     * Set while navToImageview downloads an original into the cache, so repeated taps on this
     * message start only one download and show a wait toast instead. Both download callbacks clear
     * it.
     */
    private boolean isDownloading;

    /**
     * 消息导入
     * @param message
     */
    public ImageMessage(TIMMessage message){
        // Only the row side is decided here; the element list is read later from this message, and
        // the user's own messages use the right-hand item type.
        this.message = message;
        if (message.isSelf())
            setItemType(TYPE_IMAGE_RIGHT);
        else setItemType(TYPE_IMAGE_LEFT);
    }

    /**
     * 生成图片消息
     * @param path 图片文件路径
     */
    public ImageMessage(String path){
        // Defaults to isOri false, which gives element level 1.
        this(path, false);
    }
    public ImageMessage(String path, boolean isOri){
        message = new TIMMessage();
        TIMImageElem e = new TIMImageElem();
        e.setPath(path);
        // isOri true maps to level 0 and false to level 1. A message built here is always
        // outgoing, so it always gets the right-hand item type.
        if (isOri) {
            e.setLevel(0);
        }
        else {
            e.setLevel(1);
        }
        message.addElement(e);
        setItemType(TYPE_IMAGE_RIGHT);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder, final Context context) {
        RelativeLayout bubble = getBubbleView(holder);
        View showView;
        // Reuses the image layout if the recycled bubble already holds one. Any other content,
        // such as another message type's layout, is cleared first, so the bubble never holds two
        // children.
        if (bubble.getChildCount() > 0 && bubble.getChildAt(0).findViewById(R.id.ll_img_message) != null){
            showView = bubble.getChildAt(0);
        }else {
            bubble.removeAllViews();
            if (isSelf()){
                showView = View.inflate(context, R.layout.item_message_img_right,null);
            }else {
                showView = View.inflate(context, R.layout.item_message_img_left,null);
            }
            bubble.addView(showView);
        }
        // Two views exist so that landscape and portrait pictures each get a frame of their own
        // shape; the code below makes exactly one of them visible.
        final AnyshapeImageView iv_w = (AnyshapeImageView)showView.findViewById(R.id.iv_item_message_img_w);
        final AnyshapeImageView iv_h = (AnyshapeImageView)showView.findViewById(R.id.iv_item_message_img_h);

        final TIMImageElem e = (TIMImageElem)message.getElement(0);

        // Only Sending and SendSucc draw content. On SendFail or any other status the views keep
        // whatever the recycled holder last showed, and only the status indicators change.
        switch (message.status()){
            case Sending:
                // The local file is still present while sending, so a downsampled thumbnail is
                // decoded from it. A null result leaves both views untouched.
                Bitmap bitmap = getThumb(e.getPath());
                if (bitmap == null) break;
                // Square pictures count as wide. For example, a 3000x4000 bitmap goes to the tall
                // view and a 4000x4000 one to the wide view.
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    iv_h.setVisibility(View.GONE);
                    iv_w.setVisibility(View.VISIBLE);
                    iv_w.setImageBitmap(bitmap);
                } else {
                    iv_h.setVisibility(View.VISIBLE);
                    iv_w.setVisibility(View.GONE);
                    iv_h.setImageBitmap(bitmap);
                }
                break;
            case SendSucc:
                // Each entry in the list re-applies the wide or tall choice from its own size, so
                // the entry visited last decides which view stays visible. The thumbnail and the
                // click listener go to the view chosen for their own entry.
                for (final TIMImage image : e.getImageList()){
                    AnyshapeImageView iv1 ;
                    if (image.getWidth() >= image.getHeight()){
                        iv1 = iv_w;
                        iv_h.setVisibility(View.GONE);
                        iv_w.setVisibility(View.VISIBLE);
                    }else {
                        iv1 = iv_h;
                        iv_h.setVisibility(View.VISIBLE);
                        iv_w.setVisibility(View.GONE);
                    }
                    if (image.getType() == TIMImageType.Thumb){
                        final String uuid = image.getUuid();
                        // The uuid doubles as the cache file name, so a thumbnail downloaded once
                        // is read from disk on later binds without another network call.
                        if (FileUtil.isCacheFileExist(uuid)){
                            showThumb(uuid, iv1);
                        }else {
                            final AnyshapeImageView view = iv1;
                            // The callback may arrive after this holder has been rebound. It
                            // writes the cache file first and then draws into the view captured
                            // when the request was made.
                            image.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.e(TAG, "getImage failed. code: " + i + " errmsg: " + s);
                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    FileUtil.createFile(bytes, uuid);
                                    showThumb(uuid, view);
                                }
                            });
                        }
                    }
                    // Only the original rendition gets a click listener; a tap opens the full
                    // picture and downloads it first if it is not cached.
                    if (image.getType() == TIMImageType.Original) {
                        image.getUuid();
                        // 点击打开原图
                        iv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navToImageview(image, context);
                            }
                        });
                    }
                }
                break;
            case SendFail:
                break;
            default:break;
        }
        // Status indicators are updated last, after the content, for every status including
        // SendFail.
        showStatus(holder);
    }

    @Override
    public void showMessage(final BaseViewHolder holder, final Context context) {
        // This variant serves the quick-adapter list. It fills the time and avatar itself instead
        // of calling getBubbleView, then follows the same status switch as the other showMessage.
        if (holder == null) return;

        holder.setText(R.id.tv_item_chat_message_time, TimeUtil.getChatTimeStr(message.timestamp()))
                .setVisible(R.id.tv_item_chat_message_time, getHasTime());
        ImageView imageView = holder.getView(R.id.iv_item_chat_message_avatar);
        // The avatar URL comes from getAvatar, which prefers the sender profile; the corner radius
        // is 15.
        GlideUtil.displayRoundedCorners(MelroBexApplication.getContext(),
                getAvatar(), imageView, 15, 0);

        final AnyshapeImageView iv_w = holder.getView(R.id.iv_item_message_img_w);
        final AnyshapeImageView iv_h = holder.getView(R.id.iv_item_message_img_h);

        final TIMImageElem e = (TIMImageElem)message.getElement(0);

        // Uses the same per-status logic as the ChatAdapter variant above, including the wide or
        // tall choice and the uuid-keyed thumbnail cache.
        switch (message.status()){
            case Sending:
                Bitmap bitmap = getThumb(e.getPath());
                if (bitmap == null) break;
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    iv_h.setVisibility(View.GONE);
                    iv_w.setVisibility(View.VISIBLE);
                    iv_w.setImageBitmap(bitmap);
                } else {
                    iv_h.setVisibility(View.VISIBLE);
                    iv_w.setVisibility(View.GONE);
                    iv_h.setImageBitmap(bitmap);
                }
                break;
            case SendSucc:
                for (final TIMImage image : e.getImageList()){
                    AnyshapeImageView iv1 ;
                    if (image.getWidth() >= image.getHeight()){
                        iv1 = iv_w;
                        iv_h.setVisibility(View.GONE);
                        iv_w.setVisibility(View.VISIBLE);
                    }else {
                        iv1 = iv_h;
                        iv_h.setVisibility(View.VISIBLE);
                        iv_w.setVisibility(View.GONE);
                    }
                    if (image.getType() == TIMImageType.Thumb){
                        final String uuid = image.getUuid();
                        if (FileUtil.isCacheFileExist(uuid)){
                            showThumb(uuid, iv1);
                        }else {
                            final AnyshapeImageView view = iv1;
                            image.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.e(TAG, "getImage failed. code: " + i + " errmsg: " + s);
                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    FileUtil.createFile(bytes, uuid);
                                    showThumb(uuid, view);
                                }
                            });
                        }
                    }
                    if (image.getType() == TIMImageType.Original) {
                        image.getUuid();
                        // 点击打开原图
                        iv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navToImageview(image, context);
                            }
                        });
                    }
                }
                break;
            case SendFail:
                break;
            default:break;
        }
        // The inherited BaseViewHolder showStatus changes indicators only for messages sent by
        // this user.
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // Used as the preview text for image messages, for example in the conversation list.
        return "[图片]";
    }

    @Override
    public void save() {
        // Only the original rendition is saved. Each download is asynchronous and reports its
        // outcome by toast.
        final TIMImageElem e = (TIMImageElem)message.getElement(0);
        for (TIMImage image : e.getImageList()){
            if (image.getType() == TIMImageType.Original) {
                final String uuid = image.getUuid();
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getFile failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        // The existence check runs after the download, so an existing file still
                        // costs a network fetch but is never overwritten. The saved file name is
                        // the uuid plus .jpg.
                        if (FileUtil.isFileExist(uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS)) {
                            Toast.makeText(MelroBexApplication.getContext(), "文件已存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A null return from FileUtil.createFile is reported as a failed save.
                        File mFile = FileUtil.createFile(bytes, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                        if (mFile != null) {
                            Toast.makeText(MelroBexApplication.getContext(), "保存成功" + "path : " + mFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MelroBexApplication.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取缩略图
     * @param path 原图路径
     * @return bitmap
     */
    private Bitmap getThumb(String path){
        // The first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be computed before the real decode.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        int reqHeight,reqWidth;
        // The longer side is scaled to 198 px and the other side keeps the ratio; equal width and
        // height take the else branch. For 4000x3000, reqWidth is 198 and reqHeight is
        // 198*3000/4000 = 148.
        if(width > height){
            reqWidth = 198;
            reqHeight = (reqWidth * height) / width;
        }else {
            reqHeight = 198;
            reqWidth = (reqHeight * width) / height;
        }
        int inSampleSize = 1;

        // Worked example for 4000x3000: the halves are 2000 and 1500. inSampleSize doubles 1, 2,
        // 4, 8, 16 and stops when 1500/16 = 93 is no longer above 148, so the picture decodes at
        // about 250x187.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        Bitmap bitmap = null;
        try {
            opt.inSampleSize = inSampleSize;
            opt.inJustDecodeBounds = false;
            Matrix m = new Matrix();
            // The second pass decodes the sampled pixels. The matrix then rotates the thumbnail
            // upright, and 90 or 270 swaps its width and height, which drives the wide or tall
            // choice in showMessage.
            Bitmap tmpBitmap = BitmapFactory.decodeFile(path, opt);
            ExifInterface exif = null;
            exif = new ExifInterface(path);
            // Only EXIF 90, 180 and 270 rotate the matrix. Any other value keeps the identity matrix.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    m.postRotate(90);
                }
                break;
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    m.postRotate(180);
                }
                break;
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    m.postRotate(270);
                }
                break;
            }
            // An IOException from reading EXIF falls back to the sampled bitmap without rotation.
            bitmap = Bitmap.createBitmap(tmpBitmap,
                    0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(),
                    m, true);
        } catch (IOException ex) {
            Log.e(TAG, "read exif failed: " + ex.getMessage());
            // Decodes the file again with the same opt, which already holds the sample size with
            // bounds-only mode off, so this bitmap has the sampled size.
            bitmap = BitmapFactory.decodeFile(path, opt);
        }
        return bitmap;
    }

    /**
     * 显示缩略图
     * @param filename 文件名
     * @param v ImageView
     */
    private void showThumb(String filename, ImageView v){
        // Reads the cached thumbnail by its uuid file name. A missing or undecodable file makes
        // decodeFile return null, which clears the view's image.
        Bitmap b = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(filename));
        v.setImageBitmap(b);
    }

    /**
     * 点击查看大图
     * @param image
     * @param context
     */
    private void navToImageview(final TIMImage image, final Context context){
        // The original is cached under its uuid, the same value ImageViewActivity receives as the
        // filename extra, so a cached picture opens at once.
        if (FileUtil.isCacheFileExist(image.getUuid())){
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("filename", image.getUuid());
            context.startActivity(intent);
        }else {
            if (!isDownloading) {
                isDownloading = true;
                // Downloads straight to the cache path. Success opens the viewer with the same
                // extra as the cached branch, and failure shows a toast and allows another try.
                image.getImage(FileUtil.getCacheFilePath(image.getUuid()), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getImage failed. code: " + i + " errmsg: " + s);
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        isDownloading = false;
                    }

                    @Override
                    public void onSuccess() {
                        isDownloading = false;
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("filename", image.getUuid());
                        context.startActivity(intent);
                    }
                });
            }
            else
                Toast.makeText(context, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
        }
    }
}
