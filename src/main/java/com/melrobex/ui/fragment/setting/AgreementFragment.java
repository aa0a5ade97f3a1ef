/*
 * Shows the agreement page in a WebView whose address comes from PresenterAgreementFragment,
 * wrapped in a ContentFramework that tracks the page state. The framework's reload listener asks
 * the presenter for the agreement. The result comes back to onSuccess, which loads the address and
 * sets the success state, or to onFaided or onInitError, which show a toast and set the error
 * state.
 */
package com.melrobex.ui.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.framework.ContentFramework;
import com.melrobex.presenter.fragment.setting.PresenterAgreementFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.setting.IViewAgreementFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.ToastUtils;

/**
 * 协议
 */
public class AgreementFragment extends BaseFragment implements IViewAgreementFragment {

    private PresenterAgreementFragment presenter;
    private View view;
    private WebView wv;
    private ContentFramework contentFramework;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and WebView are inflated once per fragment instance and reused when the view
        // is created again.
        if (view == null) {
            view = View.inflate(ContextUtil.getContext(), R.layout.fragment_webview, null);
            wv = (WebView) view.findViewById(R.id.wv_fragment_webview);
        }


        // A new presenter is made on every call. The reload listener reads this field when it
        // runs, so a reload always uses the latest presenter.
        presenter = new PresenterAgreementFragment(this);
        // The framework is built, and its first load started, only once. Later calls return the
        // existing framework without loading again. The framework, not the inflated layout, is
        // returned as the fragment's root view.
        if (contentFramework == null) {
            ContentFramework.Builder builder = new ContentFramework.Builder()
                    .setContext(ContextUtil.getContext())
                    .setSuccessView(view)
                    .setOnReloadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            presenter.getAgreement();
                        }
                    });

            contentFramework = builder.build();

            contentFramework.loadDataAndRefreshPage();
        }

        return contentFramework;
    }

    @Override
    public void showMessage(String info) {
        ToastUtils.showInCenter(info);
    }

    @Override
    public void onSuccess(BaseResponse<String> baseResponse) {
        // The response data is used directly as the address to load.
        final String url = baseResponse.getDatas();

        wv.getSettings().setJavaScriptEnabled(true);

        // Links tapped inside the page open in this same WebView. Returning true tells the WebView
        // that the app has handled the navigation itself.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        wv.loadUrl(url);

        contentFramework.setPageState(ContentFramework.PageState.STATE_SUCCESS);
    }

    @Override
    public void onFaided(String info) {
        showMessage(info);
        contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
    }

    @Override
    public void onInitError(Throwable e) {
        showMessage("数据获取异常");
        contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
    }
}
