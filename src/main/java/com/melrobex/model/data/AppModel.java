/*
 * Serves the app-update screens: getVersionInfo fetches update metadata and appDownload streams a
 * file to disk while reporting progress. Both start from RequestClient.getClient(), run their work
 * on RxJava's io scheduler and deliver results on the Android main thread. During a download the
 * map step copies the body to savePath in 1 KB chunks and posts progress to the listener through
 * activity.runOnUiThread at most every 200 ms, and also when the byte count reaches the content
 * length. A private helper builds a fixed UpdateBean response locally without sending any request.
 */
package com.melrobex.model.data;

import android.app.Activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UpdateBean;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.appupdate.IModelAppDownFragment;
import com.melrobex.model.fragment.appupdate.IModelAppUpdateFragment;
import com.melrobex.util.AppUpdate;
import com.melrobex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppModel implements IModelAppUpdateFragment, IModelAppDownFragment {

    public AppModel() {
    }

    /**
     * Delegates straight to the client's getUpdateInfo; subscribeOn moves the request onto the io
     * pool and observeOn hands the BaseResponse to subscribers on the main thread, so they may
     * touch views directly.
     */
    @Override
    public Observable<BaseResponse<UpdateBean>> getVersionInfo(Map<String, String> params) {
        return RequestClient.getClient()
                .getUpdateInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a fixed successful response locally: result 0, an info message, and an UpdateBean
     * with version name 2.3.2, version number 2, forceUpdate 0, type 1, a download URL and a
     * comment. No request is sent.
     */
    private BaseResponse<UpdateBean> getUpadateTestData() {
        // The started thread only sleeps 2000 ms and ends; the response below is built and
        // returned at once, not after the sleep.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();


        BaseResponse<UpdateBean> response = new BaseResponse<>();
        response.setResult(0);
        response.setInfo("升级信息获取成功");

        UpdateBean updateBean = new UpdateBean();
        updateBean.setAppVersion("2.3.2");
        updateBean.setAppVersionNum(2);
        updateBean.setForceUpdate(0);
        updateBean.setFulldownUrl("http://files.example/data/app/Demo/Demo_beta.apk");
        updateBean.setType(1);
        updateBean.setUpdateComment("新版上线啦111222");

        response.setDatas(updateBean);

        return response;
    }

    /**
     * Requests url, then in map writes the body to savePath and emits the resulting File; any
     * failure inside map is rethrown as a RuntimeException, which reaches subscribers as onError.
     * Because map runs on the io scheduler, progress is posted to the main thread through
     * activity, which must be non-null whenever listener is.
     */
    @Override
    public Observable<File> appDownload(Activity activity, String url, String savePath, AppUpdate.IDownFileProgressListener listener) {
        return RequestClient.getClient()
                .download(url)
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody responseBody) {
                        // contentLength is -1 when the body length is unknown, as OkHttp reports
                        // it; then the equality check below never matches and only the 200 ms
                        // timer triggers reports, so the last chunk may go unreported.
                        final long contentLength = responseBody.contentLength();
                        long lastWriteBytes = 0;
                        long bytesWritten = 0;
                        // lastWriteBytes and lastRefreshUiTime mark the previous report, so each
                        // speed figure covers only the bytes written since then.
                        long lastRefreshUiTime = System.currentTimeMillis();
                        InputStream input = responseBody.byteStream();
                        FileOutputStream fos = null;
                        try {
                            File file = new File(savePath);
                            // An existing entry at savePath is handed to FileUtil.deleteDirectory
                            // before the new file is created.
                            if (file.exists()) {
                                FileUtil.deleteDirectory(savePath);
                            }
                            // The parent directory is everything before the last slash, e.g.
                            // /dir/sub/a.apk gives /dir/sub; a path without a slash makes
                            // substring(0, -1) throw, which the catch turns into the download
                            // failure.
                            String mDownLoadDir = savePath.substring(0, savePath.lastIndexOf("/"));
                            FileUtil.createDirectory(mDownLoadDir);
                            file.createNewFile();
                            fos = new FileOutputStream(file);

                            byte[] buffer = new byte[1024];
                            int c = input.read(buffer);
                            // The loop reads ahead: the next chunk is read before the timing
                            // check, so curTime includes that read's wait, and the loop ends when
                            // read returns -1.
                            while (-1 != c) {
                                fos.write(buffer, 0, c);
                                bytesWritten += c;
                                c = input.read(buffer);
                                long curTime = System.currentTimeMillis();
                                // 每200毫秒刷新一次数据
                                if ((curTime - lastRefreshUiTime >= 200) || (bytesWritten == contentLength)) {
                                    // 计算下载速度
                                    long diffTime = curTime - lastRefreshUiTime;
                                    // diffTime is in milliseconds (0 counts as 1), and the speed in
                                    // bytes per second. For example, 300 ms and 60000 new bytes give
                                    // 200000, and 2500 ms and 250000 bytes give 100000.
                                    if (diffTime == 0) diffTime += 1;
                                    long networkSpeed = (bytesWritten - lastWriteBytes) * 1000 / diffTime;
                                    // Copied into final locals because the Runnable runs later on
                                    // the main thread while bytesWritten and networkSpeed keep
                                    // changing on the io thread.
                                    final long bytesWrittenFinal = bytesWritten;
                                    final long networkSpeedFinal = networkSpeed;
                                    // Progress is posted only when a listener exists; the throttle
                                    // markers below are reset either way.
                                    if (listener != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownFileProgress(bytesWrittenFinal, contentLength, networkSpeedFinal);
                                            }
                                        });
                                    }
                                    // 重新赋值
                                    lastRefreshUiTime = System.currentTimeMillis();
                                    lastWriteBytes = bytesWritten;
                                }

                            }
                            // On success the stream is flushed and closed before the file is
                            // returned; the finally block still closes the response body.
                            fos.flush();
                            fos.close();
                            return file;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // fos is null if the failure happened before the output stream opened,
                            // e.g. in createNewFile; otherwise it is closed with its own exception
                            // ignored so the close cannot replace the download failure.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                            }
                            // The RuntimeException carries no cause; the original exception is
                            // only printed above.
                            throw new RuntimeException("下载失败");
                        } finally {
                            // Closing the ResponseBody also closes the stream obtained from
                            // byteStream(), on success and on failure alike.
                            responseBody.close();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
