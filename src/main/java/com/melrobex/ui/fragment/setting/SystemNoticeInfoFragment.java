/*
 * Shows one notice's web page: it reads "url" from the hosting activity's intent, reuses the
 * inflated view across view rebuilds, and loads the page in a WebView with JavaScript on.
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
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.ResourcesUtil;

public class SystemNoticeInfoFragment extends BaseFragment
{
	private WebView wv;
	private String url;
	private View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		url = getActivity().getIntent().getStringExtra("url");
		if(view == null){
			view = View.inflate(ContextUtil.getContext(), R.layout.fragment_webview, null);
			wv = (WebView) view.findViewById(R.id.wv_fragment_webview);
		}else{
			ResourcesUtil.removeSelfFromParent(view);
		}

		// Without a url, the reused or new view is returned blank.
		if(url != null) {
			initWebView();
		}

		return view;
	}

	public void initWebView(){
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps every followed link inside this WebView instead
			// of passing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//使用WebView加载显示url
				view.loadUrl(url);
				//返回true
				return true;
			}
		});
		wv.loadUrl(url);

	}
}
