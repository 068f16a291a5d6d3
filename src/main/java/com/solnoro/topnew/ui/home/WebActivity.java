/*
 * Shows a web page in a ProgressWebView, taking its URL, an optional name, an optional
 * InformationBean and a flag from the launching Intent. A flag of "welcome" makes the left title
 * button open the main screen and close this one, and a bean adds a share button. Pages load with
 * JavaScript on and cached copies preferred, downloads go to an outside app, one fixed host opens
 * outside the WebView, and certificate errors cancel the load. The back key steps through the
 * WebView history before it closes the screen.
 */
package com.solnoro.topnew.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.MainActivity;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.ProgressWebView;

public class WebActivity extends BaseActivity {
	ProgressWebView web;
	/**
	 * These empty defaults are overwritten in onCreate by getStringExtra, which yields null for a
	 * missing extra.
	 */
	String link = "";
	String flag = "";
	String name = "";
	InformationBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web);
		link = getIntent().getStringExtra("link");
		name = getIntent().getStringExtra("name");
		bean = (InformationBean) getIntent().getSerializableExtra("bean");
		flag = getIntent().getStringExtra("flag");
		setTitle("");
		// The empty-or-null check comes first, so equals is never called on a null flag.
		if (!StringUtils.isEmptyOrNull(flag) && flag.equals("welcome")) {
			SetLeftListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(WebActivity.this, MainActivity.class));
					finish();
				}
			});
		}
		if(bean !=null){
			setRightBtnEvent(true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareUtil.ShareAdv(WebActivity.this, bean);
				}
			}, "", R.drawable.ico_share_white);
			
		}
		initView();
	}

	private void initView() {
		web = (ProgressWebView) findViewById(R.id.webView);
		WebSettings webSettings = web.getSettings();

		// Uses a cached copy when one exists, even an expired one, and goes to the network only
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBlockNetworkImage(false);

		web.setWebViewClient(new MyWebViewClient());

		web.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https download links are handed to an outside viewer; any other
				// scheme is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});

		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog is shown on every progress update below 100 and dismissed once
				// loading reaches 100.
				if (newProgress == 100) {
					dismissProgressDialog(WebActivity.this);
				} else {
					showProgressDialog(WebActivity.this, "加载中……");
				}
			}
		});
		web.loadUrl(link);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when there is no history left does it close the
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returns false after finishing, so the key is not reported as consumed.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the framework teardown, as the last step of this screen.
		web.destroy();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Links to this one host open in an outside viewer instead of loading here; returning
			// false for all other URLs lets the WebView load them itself.
			if ("www.qunar.com".equals(Uri.parse(url).getHost())) {
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);

					return true;
				}
			}
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancels the load on any certificate error, so such pages never display.
			handler.cancel();
		}
	}

	@Override
	protected void onPause() {
		// Pauses the statistics and push SDKs before the framework pause; onResume mirrors this.
		StatService.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}
}
