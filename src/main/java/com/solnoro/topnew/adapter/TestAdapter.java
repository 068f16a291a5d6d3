/*
 * Shows each TestBean as a row with a title, an embedded WebView that loads the bean's URL, an
 * image that opens VideoPlayActivity with that URL, and a share button. Every getView call
 * inflates a new row and configures its WebView settings and clients first. Only then does it bind
 * the bean, so the settings are in place before loadUrl starts the page. The chrome client only
 * logs full-screen custom view events and otherwise keeps the default behaviour.
 */
package com.solnoro.topnew.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.entity.TestBean;
import com.solnoro.topnew.ui.home.VideoPlayActivity;

import java.util.List;

public class TestAdapter extends BaseAdapter<TestBean> {
	public TestAdapter(Context activity, List<TestBean> list) {
		super(activity, list);
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
			Holder holder = null;
			// rows are always inflated anew
			if (true) {
					holder = new Holder();
					v = LayoutInflater.from(mContext).inflate(
							R.layout.item_test, null);
					holder.txt_title = (TextView) v.findViewById(R.id.txt_title);
					holder.webview= (WebView) v.findViewById(R.id.webview);
					holder.img= (ImageView) v.findViewById(R.id.img);
					holder.btn_share= (ImageView) v.findViewById(R.id.btn_share);
					v.setTag(holder);
				} else {
					holder = (Holder) v.getTag();
				}
			// Settings are applied on each call because each row's WebView is new. Zoom, wide
			// viewport and overview mode let a full page fit the row width, and LOAD_NO_CACHE
			// sends every load to the network.
			WebSettings ws = holder. webview.getSettings();
			ws.setBuiltInZoomControls(true);
	        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	        ws.setUseWideViewPort(true);
	        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
	        ws.setLoadWithOverviewMode(true);
	        ws.setJavaScriptEnabled( true);// web页面可被执行js
	        ws.setSupportMultipleWindows(true);         
	        ws.setPluginState(WebSettings.PluginState.ON);  
	        ws.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹窗
	        
	        // Each override calls the super implementation and adds a log line, so full-screen
	        // video behaves as it does in the default client.
	        holder. webview.setWebChromeClient(new WebChromeClient() {
		            @Override
		            public void onShowCustomView(View view,
		                    WebChromeClient.CustomViewCallback callback) {
		                super.onShowCustomView(view, callback);
		                Log.e("TAG----", "onShowCustomView");
		            }
		            @Override
		            public void onHideCustomView() {
		                super.onHideCustomView();
		                Log.e("TAG----", "onHideCustomView");
		            }

		            @Override
		            public View getVideoLoadingProgressView() {
		                Log.e("TAG----", "getVideoLoadingProgressView");
		                return super.getVideoLoadingProgressView();
			
		            }

		        });
	      
	        holder. webview.setWebViewClient(new WebViewClient() {
	        	
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // Links open inside this row's WebView: the URL is loaded into the same view
	                // and false is returned.
	                view.loadUrl(url);
	                return false;
	            }
	            @Override
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	            }
	
	        });
	        // The bean is final so the click listeners below act on the item bound to this row.
	        final TestBean bean=getItem(position);
	        holder.txt_title.setText(bean.getTitle());
	        holder.webview.loadUrl(bean.getUrl());
	        holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					// The player receives the same URL that the WebView loads, under the "url"
					// extra.
					mContext.startActivity(new Intent(mContext,VideoPlayActivity.class)
					.putExtra("url", bean.getUrl()));
				}
			});
	        
	        holder.btn_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					// Sharing is delegated to ShareUtil with the whole bean, then a short toast
					// confirms the tap.
					ShareUtil.ShareVideo(mContext, bean);
					Toast.makeText(mContext, "分享", Toast.LENGTH_SHORT).show();
				}
			});
	        
			return v;
	}
	

	/**
	 * Caches the row's four views and is stored as the view tag.
	 */
	class Holder {
		TextView txt_title;
		WebView webview;
		ImageView img;
		ImageView btn_share;
	}

	private ProgressDialog waitdialog = null;
	
	private View xCustomView;
}
