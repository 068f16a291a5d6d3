/*
 * Displays either the about-us text or the registration agreement in a WebView, chosen by the
 * "type" intent extra: "aboutus" picks the former and any other value the latter. Asyn posts to
 * one endpoint with a different id for each what code. onResult wraps the first returned record's
 * content in headHtml and footHtml and loads it as HTML. The WebView keeps link navigation inside
 * itself, refuses tel: and mailto: links, hands http(s) downloads to an external viewer and ties a
 * progress dialog to its load progress. The back key walks the WebView history before closing the
 * screen.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.AboutAndRegisterBean;
import com.solnoro.topnew.net.AppException;

import java.util.HashMap;
import java.util.Map;

public class PersonAboutUsActivity extends BaseActivity {

	/**
	 * Request codes passed to Asyn.execute and switched on in both doInBackground and onResult.
	 */
	public static final int GetAboutUs=0;
	public static final int GetRegisteXy=1;
	WebView web;
	String url="http://www.app-server.example/h/about.html";
	/**
	 * The viewport meta fixes the page to device width with zoom disabled. The styles cap images
	 * and videos at 100% width so server content fits the screen.
	 */
	String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;background:#0f0; background-color:transparent;line-height:16sp} img{max-width:100%;overflow:hidden;} video{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:16px;font-family: helvetica;color: #3C3C3C;\">";
    String footHtml = "</body></html>";
	String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaboutus);
		type=getIntent().getStringExtra("type");
		initView();
		initData();
	}
	
	private void initView() {
		web=(WebView)findViewById(R.id.webview);
		WebSettings webSettings = web.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        // Every branch sets isDeal to true, so the WebView never handles navigation itself. tel:
        // and mailto: links only show a toast, and all other URLs are reloaded into this same
        // view.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isDeal = false;
                super.shouldOverrideUrlLoading(view, url);
                if (url.toLowerCase().startsWith("tel:")) {
                    isDeal = true;
                    Toast.makeText(PersonAboutUsActivity.this,"禁止打电话",Toast.LENGTH_SHORT).show();
                } else if (url.toLowerCase().startsWith("mailto:")) {
                    isDeal = true;
                    Toast.makeText(PersonAboutUsActivity.this,"禁止发邮件",Toast.LENGTH_SHORT).show();
                } else {
                    isDeal = true;
                    view.loadUrl(url);
                }
                return isDeal;
            }

            // Cancelling the handler stops any page with a certificate error from loading.
            @Override 
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
                handler.cancel() ;
            }
        });
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download links are opened, through an ACTION_VIEW intent.
                // Other schemes and a null URL are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is shown again on each progress update below 100 and dismissed once
                // loading reaches 100.
                if (newProgress == 100) {
                   dismissProgressDialog(PersonAboutUsActivity.this);
                } else {
                   showProgressDialog(PersonAboutUsActivity.this, "加载中……");
                }
            }
        });
	}

	private void initData() {
	  // The title and the request code are chosen together, so the screen title always matches the
	  // content requested.
	  if(type.equals("aboutus")){
		  setTitle("关于我们");
		  new Asyn().execute(GetAboutUs);
	  }else{
		  setTitle("注册协议");
		  new Asyn().execute(GetRegisteXy);
	  }
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with WebView history goes back a page and consumes the key. Back without history
		// finishes the activity and returns false. Any other key falls through to the superclass.
		boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
	}
	/**
	 * The WebView is destroyed after super.onDestroy once the activity no longer needs it.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        web.destroy();
    }
	 @Override
	    protected void onPause() {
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
		
	/**
	 * The progress dialog opens in onPreExecute, and onPreResult closes it whether or not the
	 * request succeeded.
	 */
	class Asyn extends com.solnoro.topnew.net.AsyncTask<String, Object> {
		@Override
        protected void onPreExecute(int what) {
	        super.onPreExecute(what);
	         showProgressDialog(PersonAboutUsActivity.this, "加载中……");
        }

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
		    // Stays null for a what code other than the two handled cases.
		    Object obj=null;
		    switch (what) {
		    case GetAboutUs:
		        Map<String, String> map = new HashMap<String, String>();
		        // Both requests send mobile=1 to the same URL and differ only in the id value, 8
		        // here and 9 below.
		        map.put("mobile", "1");        
		        map.put("id", "8");
		        obj=mApplication.task.CommonPost("http://www.app-server.example/aboutothers/aboutotherslist?", map,
		                AboutAndRegisterBean.class.getSimpleName());
	            break;
            case GetRegisteXy:
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("mobile", "1");        
                map1.put("id", "9");
                obj=mApplication.task.CommonPost("http://www.app-server.example/aboutothers/aboutotherslist?", map1,
                        AboutAndRegisterBean.class.getSimpleName());
                break;
            default:
                break;
            }
            return obj;

		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(PersonAboutUsActivity.this);
		}
		@Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
            case GetAboutUs:
                com.solnoro.topnew.net.Result<AboutAndRegisterBean> re = (com.solnoro.topnew.net.Result<AboutAndRegisterBean>) result;
                // Only the first record's content is shown; a null or empty list leaves the
                // WebView as it was.
                if (re.list != null
                && re.list.size() > 0) {
                // The fragment is framed by headHtml and footHtml so the viewport and styles
                // apply. It is loaded as UTF-8 with a null base and history URL.
                web.loadDataWithBaseURL(null, headHtml
                            + re.list.get(0).getContent() + footHtml,
                            "text/html", "utf-8", null);
                }
                break;
            case GetRegisteXy:
                com.solnoro.topnew.net.Result<AboutAndRegisterBean> re1 = (com.solnoro.topnew.net.Result<AboutAndRegisterBean>) result;
                if (re1.list != null
                && re1.list.size() > 0) {
                web.loadDataWithBaseURL(null, headHtml
                            + re1.list.get(0).getContent() + footHtml,
                            "text/html", "utf-8", null);
                }
                break;

            default:
                break;
            }
            
           
        }

	}
	
	
}
