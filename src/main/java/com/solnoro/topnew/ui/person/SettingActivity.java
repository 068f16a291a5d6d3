/*
 * Settings screen. Two check boxes mirror stored preferences and write each change back
 * immediately. Four rows start an update check, clear the cache, open the about page and open
 * feedback, all dispatched through one onClick by view id. On creation it shows the installed
 * version name, or a fallback text if the lookup fails, and the current cache size. After a clear,
 * the cache size is recomputed.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.UpdateManager;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.util.DataCleanManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * messageOpen is tied to the IsNewsNotion preference and wifeCheck to the IsSaveFlux
	 * preference.
	 */
	CheckBox messageOpen, wifeCheck;
	/**
	 * Clickable rows, each routed to onClick by its view id.
	 */
	RelativeLayout update, clean, about, feekback;
	TextView this_version, txt_cache_size;
	// 版本
	String curVersionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		setTitle("设置");
		initView();

		// The version is read from the package manager for this package. NameNotFoundException
		// leads to the fallback text instead.
		try {
			PackageInfo info = mApplication.getPackageManager()
					.getPackageInfo(mApplication.getPackageName(), 0);
			curVersionName = info.versionName;
			// Shown with a "V" prefix. For example, versionName "2.1" displays as "V2.1".
			this_version.setText("V"+curVersionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
			this_version.setText("暂无");
		}

		// Stays "" if computing the cache size throws, so the label is then blank.
		String cache = "";
		try {
			cache = DataCleanManager.getTotalCacheSize(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		txt_cache_size.setText(cache);
	}

	private void initView() {
		messageOpen = (CheckBox) findViewById(R.id.messageopen);
		wifeCheck = (CheckBox) findViewById(R.id.wifecheck);
		update = (RelativeLayout) findViewById(R.id.update);
		this_version = (TextView) findViewById(R.id.this_version);
		clean = (RelativeLayout) findViewById(R.id.clean);
		about = (RelativeLayout) findViewById(R.id.about);
		feekback = (RelativeLayout) findViewById(R.id.feekback);
		txt_cache_size = (TextView) findViewById(R.id.txt_cache_size);

		// The initial checked states are set before the listeners are attached, so these
		// setChecked calls do not trigger a preference write.
		if (PreferenceHelper.IsNewsNotion(SettingActivity.this)) {
			messageOpen.setChecked(true);
		} else {
			messageOpen.setChecked(false);
		}
		if (PreferenceHelper.IsSaveFlux(SettingActivity.this)) {
			wifeCheck.setChecked(true);
		} else {
			wifeCheck.setChecked(false);
		}

		messageOpen
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Every toggle stores the new state right away. No save step is needed
						// when leaving the screen.
						if (isChecked) {
							PreferenceHelper.SaveIsNewsNotion(
									SettingActivity.this, true);
						} else {
							PreferenceHelper.SaveIsNewsNotion(
									SettingActivity.this, false);
						}
					}
				});
		wifeCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same immediate write-through for the IsSaveFlux preference.
						if (isChecked) {
							PreferenceHelper.SaveIsSaveFlux(
									SettingActivity.this, true);
						} else {
							PreferenceHelper.SaveIsSaveFlux(
									SettingActivity.this, false);
						}
					}
				});

		// The activity itself handles all four rows.
		update.setOnClickListener(this);
		clean.setOnClickListener(this);
		about.setOnClickListener(this);
		feekback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update:
			UpdateManager.getUpdateManager().checkAppUpdate(this, true);
			break;
		case R.id.clean:
			// Clearing runs 2 seconds later on the UI thread through the clicked view. It then
			// shows a confirmation and recomputes the size, so the label reflects the cache after
			// clearing.
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					DataCleanManager.clearAllCache(mContext);
					showText("清除成功");
					String cache = "";
					try {
						cache = DataCleanManager.getTotalCacheSize(mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
					txt_cache_size.setText(cache);
				}
			}, 2000);
			break;
		case R.id.about:
			// The "aboutus" type extra tells the about screen which content to show.
			startActivity(new Intent(SettingActivity.this,
					PersonAboutUsActivity.class).putExtra("type", "aboutus"));
			break;
		case R.id.feekback:
			startActivity(new Intent(SettingActivity.this,
					PersonFeedbackActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Analytics and push pause here pairs with the resume calls in onResume.
		StatService.onPause(this);
		JPushInterface.onPause(SettingActivity.this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(SettingActivity.this);
		JPushInterface.onResume(SettingActivity.this);
		super.onResume();
	}
}
