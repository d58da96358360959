/*
 * Shows a web page in a WebView under a toolbar, taking the address from the "url" intent extra;
 * the toolbar title follows the page title. Links open inside the same view, Back walks the page
 * history before closing, and the WebView is detached and destroyed when the activity is
 * destroyed.
 */
package com.tormedor.mobisaver.mvp.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.NetworkUtils;

public class WebActivity extends BaseActivity {

	@BindView(R.id.tl_title)
	Toolbar mTlTitle;
	@BindView(R.id.wv_content)
	WebView mWvContent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Binding must follow setContentView so the views exist; WebActivity_ViewBinding fills
		// mTlTitle and mWvContent.
		ButterKnife.bind(this);

		setSupportActionBar(mTlTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mTlTitle.setNavigationIcon(R.drawable.ic_close_black);
		// The close icon finishes the screen at once instead of stepping back a page.
		mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//  webview配置和设置
		mWvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTlTitle.setTitle(title);
			}
		});
		// Loading the URL here and returning true keeps link navigation inside this WebView.
		mWvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}
		});
// 开启 DOM storage API 功能
		mWvContent.getSettings().setDomStorageEnabled(true);
// 开启 JavaScript 支持
		mWvContent.getSettings().setJavaScriptEnabled(true);
// 设置字符编码
		mWvContent.getSettings().setDefaultTextEncodingName("UTF-8");
//开启DomStorage缓存
		mWvContent.getSettings().setDomStorageEnabled(true);
//缓存的最大大小
		mWvContent.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);//20m

		String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
//缓存的路径
		mWvContent.getSettings().setAppCachePath(appCacheDir);
		mWvContent.getSettings().setAllowFileAccess(true);
		mWvContent.getSettings().setAppCacheEnabled(true);

		// The cache mode is picked once when the activity is created, so later connectivity
		// changes do not switch it.
		if (NetworkUtils.isNetworkConnected()) {
			//根据cache-control决定是否从网络上取数据。
			mWvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			//没网，则优先从本地缓存获取
			mWvContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mWvContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// A missing or empty extra is replaced by an empty string, which is then loaded as is.
		String url = getIntent().getStringExtra("url");

		if (EmptyUtils.isEmpty(url))
			url = "";
		mWvContent.loadUrl(url);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With history, Back goes one page back and consumes the event. Without history the
		// activity finishes, and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWvContent.canGoBack()) {
                //返回网页上一页
                mWvContent.goBack();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check makes repeated teardown a no-op. Blank content and cleared history come
		// first, then the view is removed from its parent before destroy() is called.
		if (mWvContent != null) {
			mWvContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWvContent.clearHistory();
			mWvContent.removeAllViews();

			((ViewGroup) mWvContent.getParent()).removeView(mWvContent);
			mWvContent.destroy();
			mWvContent = null;
		}


	}
}
