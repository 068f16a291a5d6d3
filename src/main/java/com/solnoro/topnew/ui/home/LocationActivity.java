/*
 * Gets the device location through the Baidu location SDK and shows the city in a text view and in
 * the title. onCreate binds the view, creates the client, registers MyLocationListener, and then
 * Location sets the options and starts the client. Results arrive in onReceiveLocation. onDestroy
 * unregisters the listener and stops the client.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;

public class LocationActivity extends BaseActivity {
	TextView city;
	public MyLocationListener mMyLocationListener;
	public LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_location);
		setTitle("当前城市");
		initView();
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		// The listener is registered before Location() starts the client, so the first result has
		// a receiver.
		mLocationClient.registerLocationListener(mMyLocationListener);
		Location();
	}

	private void initView() {
		city = (TextView) findViewById(R.id.city);
	}

	public void Location() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// Address details are requested because the listener reads the city and the full address
		// string.
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	// 定位获取当前位置
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result shows the failure text in the view and as a message. The title keeps
			// "当前城市".
			if (location != null) {
				city.setText(location.getCity());
				setTitle("当前城市-" + location.getCity());
				Log.e("city", location.getAddrStr());
			} else {
				city.setText("定位失败");
				showText("定位失败");
			}
		}
	}

	@Override
	protected void onPause() {
		StatService.onPause(this); // 暂停统计时长
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this); // 恢复统计时长
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is created in onCreate; the null check covers a destroy before that point.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
