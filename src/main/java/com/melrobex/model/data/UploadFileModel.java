/*
 * Uploads and deletes files through RequestClient, and downloads a URL into a local file while
 * reporting progress. Uploads and deletes return the request Observable with the usual io
 * subscription and main-thread delivery. For downloads, a map step copies the response body to
 * savePath in 1024-byte chunks and posts progress to the listener through activity.runOnUiThread.
 * It then emits the finished File on the main thread. The activity is used only to reach the UI
 * thread, and the listener may be null.
 */
package com.melrobex.model.data;

import android.app.Activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.RequestClient;
import com.melrobex.model.activity.IModelRatingInfoActivity;
import com.melrobex.model.activity.IModelSetUserInfoActivity;
import com.melrobex.model.activity.IModelSubmitThemeActivity;
import com.melrobex.model.activity.IModelThemeInfoActivity;
import com.melrobex.util.AppUpdate;
import com.melrobex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.Part;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UploadFileModel implements IModelRatingInfoActivity.FileModel, IModelSetUserInfoActivity.UploadFile, IModelSubmitThemeActivity.File, IModelThemeInfoActivity.FileModel {


    /**
     * The multipart file part is sent together with the text parameters, and the reply data is a
     * String.
     */
    @Override
    public Observable<BaseResponse<String>> uploadFile(Map<String, String> params, @Part MultipartBody.Part file) {
        return RequestClient.getClient().uploadfiles(params, file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> deleteFile(@FieldMap Map<String, String> param) {
        return RequestClient.getClient().deleteImg(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<File> downloadFile(Activity activity, String url, String savePath, AppUpdate.IDownFileProgressListener listener) {
        // The map sits upstream of observeOn, so the copy loop stays off the main thread; for that
        // reason progress has to be posted through activity.runOnUiThread.
        return RequestClient.getClient().download(url)
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody responseBody) {
                        long curTime = 0;
                        // OkHttp reports -1 when the length is unknown. In that case the
                        // completion check below never matches, and only the 200 ms timer triggers
                        // reports.
                        final long contentLength = responseBody.contentLength();
                        long lastRefreshUiTime = System.currentTimeMillis();
                        long lastWriteBytes = 0;
                        InputStream inputStream = null;
                        inputStream = responseBody.byteStream();
                        long bytesWritten = 0;
                        long diffTime = 0;
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(savePath);
                            if (file.exists()) {
                                FileUtil.deleteDirectory(savePath);
                            }
                            // Creates the parent folder: for /sdcard/app/update.apk, cutting at
                            // the last slash gives /sdcard/app. A path with no slash makes
                            // substring(0, -1) throw, and that exception ends in the catch below.
                            FileUtil.createDirectory(savePath.substring(0, savePath.lastIndexOf("/")));

                            file.createNewFile();
                            fileOutputStream = new FileOutputStream(file);
                            byte[] buf = new byte[1024];
                            // Reads once before the loop and again before each progress check, so
                            // every report counts only bytes already written, not the chunk just
                            // read.
                            int c = inputStream.read(buf);
                            while (-1 != c) {
                                fileOutputStream.write(buf, 0, c);
                                bytesWritten += c;
                                c = inputStream.read(buf);
                                curTime = System.currentTimeMillis();
                                // report progress at most every 200 ms, and once the download is complete
                                if (curTime - lastRefreshUiTime >= 200 || bytesWritten == contentLength) {
                                    // Milliseconds since the last report; 0 becomes 1, so the
                                    // division is never by zero. For example, 2600 ms and 52000 new
                                    // bytes give 20000 bytes per second; 300 ms and 6000 bytes give
                                    // 20000.
                                    diffTime = curTime - lastRefreshUiTime;
                                    if (diffTime == 0) {
                                        diffTime += 1;
                                    }
                                    long networkSpeed = (bytesWritten - lastWriteBytes) * 1000 / diffTime;
                                    // Final copies let the Runnable, which runs later on the UI
                                    // thread, see this report's values rather than later loop
                                    // updates.
                                    final long bytesWrittenFinal = bytesWritten;
                                    final long networkSpeedFinal = networkSpeed;
                                    if (listener != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownFileProgress(bytesWrittenFinal, contentLength, networkSpeedFinal);
                                            }
                                        });
                                    }
                                    // The timer restarts after posting, and lastWriteBytes becomes
                                    // the baseline for the next speed sample.
                                    lastRefreshUiTime = System.currentTimeMillis();
                                    lastWriteBytes = bytesWritten;
                                }
                            }
                            // Closing here and again in finally does no harm, since closing an
                            // already closed FileOutputStream has no effect.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            return file;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure, including a bad path or an I/O error, reaches onError
                            // as a RuntimeException with a fixed message; the original exception
                            // is only printed.
                            throw new RuntimeException("下载失败");
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            // The response body is closed on both success and failure, which
                            // releases its stream.
                            responseBody.close();
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
