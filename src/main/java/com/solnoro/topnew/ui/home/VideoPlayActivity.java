/*
 * Loads the page named in the "url" extra into a WebView with JavaScript enabled and a default
 * WebChromeClient. The WebView is destroyed in onDestroy, so its resources are released when the
 * screen closes.
 */
package com.solnoro.topnew.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solnoro.topnew.R;

public class VideoPlayActivity extends Activity {
	WebView video_fullView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play_layout);
		video_fullView = (WebView) findViewById(R.id.video_fullView);
		video_fullView.getSettings().setJavaScriptEnabled(true);
		video_fullView.setWebChromeClient(new WebChromeClient());
		video_fullView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		video_fullView.destroy();
	}
}
