/*
 * A WebView that puts a thin horizontal ProgressBar across its top and moves it with the page-load
 * progress, hiding it once progress reaches 100.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout parameters are used because WebView lays out its children as an
		// AbsoluteLayout: the bar is full width, 6 px tall, at x 0 and y 0.
		addView(progressbar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
		// This client drives the bar, so a caller who sets another WebChromeClient later stops the
		// progress updates.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
		});
	}
}
