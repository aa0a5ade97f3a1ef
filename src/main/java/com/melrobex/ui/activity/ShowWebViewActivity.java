/*
 * Shows the web page whose address comes in the "WV_URL" extra inside a WebView. The WebView is
 * wrapped by ContentFramework, which switches between success and error views. onCreate inflates
 * the layout, then sets up the status view, the WebView and the framework in that order, because
 * the framework's reload listener and the WebViewClient both use webView and contentFramework.
 * MyWebViewClient reports each load's outcome to the framework, and the back key walks WebView
 * history before closing.
 */
package com.melrobex.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.melrobex.R;
import com.melrobex.framework.ContentFramework;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;

/**
 * 类的作用：展示webView
 */
public class ShowWebViewActivity extends BaseFragmentActivity {

    private ImageView iv_back;

    private View view;
    private View titleDefault;
    private WebView webView;
    private ContentFramework contentFramework;
    private String wv_url;
    public static final String URL = "WV_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.activity_show_web_view, null);

        // The title ViewStub can be inflated only once; its inflated view is kept in titleDefault.
        titleDefault = ((ViewStub) view.findViewById(R.id.vs_title_default)).inflate();
        titleDefault.setBackgroundResource(R.color.app_color);

        wv_url = getIntent().getStringExtra(URL);
        // An empty address shows a toast and finishes without ever setting a content view.
        if (StringUtil.isEmpty(wv_url)) {
            ToastUtils.showInCenter("网页地址获取失败");
            finish();
        } else {

            initStatus();

            initWebView();

            initContentFramework();

            setContentView(contentFramework);
        }

    }


    private void initContentFramework() {
        // The reload listener is the only place that loads wv_url. On a repeat call the existing
        // framework is detached from its parent before it is refreshed again.
        if (contentFramework == null) {
            contentFramework = new ContentFramework.Builder()
                    .setSuccessView(view)
                    .setContext(this)
                    .setOnReloadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            webView.loadUrl(wv_url);
                        }
                    })
                    .build();
        } else {
            ResourcesUtil.removeSelfFromParent(contentFramework);
        }
        contentFramework.loadDataAndRefreshPage();

    }

    private void initStatus() {
        ((ViewStub) view.findViewById(R.id.vs_view_status)).inflate();
        setStatusBar();
    }

    private void initWebView() {
        Log.d("123","initWebView1");
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        Log.d("123","initWebView2");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) view.findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Tracks whether the main frame failed during the current load; it is reset when each page
         * starts, so an earlier failure cannot block a later success.
         */
        private boolean loadError;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The success view replaces the error view only if no main-frame error happened since
            // the page started.
            if (!loadError) {
                contentFramework.setPageState(ContentFramework.PageState.STATE_SUCCESS);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Any error, even for an image or script, switches to the error view at once. Only
            // main-frame errors set loadError, so after a subresource failure onPageFinished
            // switches back to success.
            if (request.isForMainFrame()) {
                loadError = true;
            }
            contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
        }

        /**
         * Returning true after loading the URL here keeps every link inside this WebView instead
         * of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前WebView中打开链接
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always consumed: it steps back in page history, or closes the screen
        // when there is none. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            result = true;
        }
        return result;
    }
}
