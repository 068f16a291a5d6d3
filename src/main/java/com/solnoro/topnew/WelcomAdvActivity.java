/*
 * Shows a start-up ad image and then moves on. It reads the ad link and image address from the
 * launching intent; with no ad link it goes straight to MainActivity. Otherwise it loads the image
 * and fades it in over five seconds. When the fade ends it restarts itself without extras if the
 * network is up, or opens MainActivity if it is not. Tapping the image opens the ad link in
 * WebActivity instead.
 */
package com.solnoro.topnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.util.StringUtils;

public class WelcomAdvActivity extends BaseActivity{
	String adv_url="";
	String img_url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_adv);
		// getStringExtra gives null when an extra is missing, replacing the "" defaults, as
		// happens on the restart done at the end of the fade.
		adv_url = getIntent().getStringExtra("adv_url");
		img_url = getIntent().getStringExtra("img_url");
		setTitleBarHide();
		iv = (ImageView) findViewById(R.id.logo);
		// The tap handler is attached even on the no-ad path, but there the activity finishes at
		// once.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(WelcomAdvActivity.this,WebActivity.class)
				.putExtra("link", adv_url).putExtra("flag", "welcome"));
				finish();
				
			}
		});
		if(StringUtils.isEmptyOrNull(adv_url)){
			startActivity(new Intent(this,MainActivity.class));
			finish();
		}else{
			BaseApplication.mApplication.imageLoader.displayImage(img_url, iv);
			 AlphaAnimation aa = new AlphaAnimation(.1f,1.0f);	
			 aa.setDuration(5000);
			 iv.startAnimation(aa);
			 aa.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					// 重新进入本页面（不带广告参数）后转到主页
					if(!BaseApplication.checkNetworkAvailable(WelcomAdvActivity.this)){
						startActivity(new Intent(WelcomAdvActivity.this,MainActivity.class));
						finish();
					}else{
						startActivity(new Intent(WelcomAdvActivity.this,WelcomAdvActivity.class));
						finish();
						
					}
				}
			});  
		}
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
	ImageView iv;  
}
