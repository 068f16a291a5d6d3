/*
 * Decides where the app goes at launch. A first run opens LoadingActivity. Otherwise a
 * three-second animation works as a timer while an ad request runs; when it ends, the screen opens
 * WelcomAdvActivity at once if no password is stored, or first logs in again with the stored phone
 * and password. The inner Asyn task runs each request by its code and hands the result to
 * onPreResult and onResult, which save the session, chain a city update and navigate. The ad
 * fields passed on are filled only if the ad request answers before navigation; otherwise they
 * stay empty.
 */
package com.solnoro.topnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.entity.WelcomeAdvBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.util.MD5Java;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎界面
 */
public class Welcome extends Activity {
	BaseApplication mApplication;
	/**
	 * Request codes given to Asyn.execute and switched on in doInBackground, onPreResult and
	 * onResult.
	 */
	public final int Login = 0;
	public final int City = 1;
	protected final int GetAdv = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		mApplication = (BaseApplication) getApplication();
		StatService.setAppChannel(this, "test", true);
		if (BaseApplication.mApplication.isFirstIn()) {
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
		} else {
			ImageView iv = (ImageView) findViewById(R.id.logo);
			// Alpha from 1.0 to 1.0 changes nothing on screen, so the animation only serves as a
			// three-second delay.
			AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
			aa.setDuration(3000);
			iv.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					// Fetching the ad at animation start lets it run alongside the delay; its
					// result sets adv_url and img_url.
					new Asyn().execute(GetAdv);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (BaseApplication.checkNetworkAvailable(Welcome.this)) {
						if (StringUtils.isEmptyOrNull(PreferenceHelper
								.GetUserPwd(Welcome.this))) {
							startActivity(new Intent(Welcome.this,
									WelcomAdvActivity.class)
									.putExtra("adv_url", adv_url).putExtra(
											"img_url", img_url));
							finish();
						} else {
							// With a stored password, navigation waits for the Login result in
							// onPreResult or onResult.
							new Asyn().execute(Login);
						}

					} else {
						// Offline, only a toast is shown and the screen stays open with no retry.
						Toast.makeText(Welcome.this, "您未接入网络，请联网后重试！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * 异步请求
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case Login: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("telphone", PreferenceHelper.GetUserName(Welcome.this));
				// The stored password is sent as its MD5 hash, not as stored.
				map.put("password", MD5Java.GetMD5Code(PreferenceHelper
						.GetUserPwd(Welcome.this)));
				obj = mApplication.task.CommonLogin(
						"http://www.tour-portal.example/appService/login?", map);
			}
				break;
			case City: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cityname", PreferenceHelper.GetCity(Welcome.this));
				obj = mApplication.task.CommonPost(
						"http://www.tour-portal.example/user/updateCityid?", map,
						BaseBean.class.getSimpleName());
			}
				break;
			case GetAdv: {
				Map<String, String> map = new HashMap<String, String>();

				obj = mApplication.task.CommonPost(
						"http://203.0.113.10/startad/showad", map,
						WelcomeAdvBean.class.getSimpleName());
			}
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Only a failed Login leads anywhere here; failed City or GetAdv requests are ignored,
			// and navigation does not wait on them.
			if (!isSuccess && what == Login) {// 登录请求失败也进入广告页
				startActivity(new Intent(Welcome.this, WelcomAdvActivity.class)
						.putExtra("adv_url", adv_url).putExtra("img_url",
								img_url));
				finish();
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Login: {
				com.solnoro.topnew.net.Result<User> re = (com.solnoro.topnew.net.Result) result;
				// Type "1" counts as a successful login: the user's id, hash, name and icon are
				// saved and the city update follows.
				if (re.getType().equals("1")) {
					User user = (re.getT());
					PreferenceHelper.SaveUserId(Welcome.this, user.getId());
					PreferenceHelper.SaveHash(Welcome.this, user.getHash());
					PreferenceHelper.SaveNick(Welcome.this, user.getUsername());
					PreferenceHelper.SaveUserIcon(Welcome.this,
							user.getHeadimage());
					new Asyn().execute(City);
				} else {
					PreferenceHelper.SaveUserId(Welcome.this, "");
					PreferenceHelper.SaveHash(Welcome.this, "");
					// The password is erased only when remember-password is off; the broadcast
					// lets receivers of MainActivity.ACTION_NAME react to the cleared session.
					if (!PreferenceHelper.IsRememberPsw(Welcome.this))
						PreferenceHelper.SaveUserPwd(Welcome.this, "");
					PreferenceHelper.SaveUserIcon(Welcome.this, "");
					Intent action = new Intent(MainActivity.ACTION_NAME);
					Welcome.this.sendBroadcast(action);
				}
				// Navigation happens whatever the login outcome, so the City request may still be
				// running after this activity finishes.
				startActivity(new Intent(Welcome.this, WelcomAdvActivity.class)
						.putExtra("adv_url", adv_url).putExtra("img_url",
								img_url));
				finish();
			}
				break;
			case City: {
				com.solnoro.topnew.net.Result<BaseBean> re = (com.solnoro.topnew.net.Result) result;

			}
				break;
			case GetAdv: {
				com.solnoro.topnew.net.Result<WelcomeAdvBean> re = (com.solnoro.topnew.net.Result) result;
				// Only the first ad in the list is used, with its image path prefixed by the
				// portal host; an empty list leaves both fields as they were.
				if (re.list.size() > 0) {
					img_url = "http://www.tour-portal.example" + re.list.get(0).getImage();
					adv_url = re.list.get(0).getUrl();
				}

			}
				break;
			default:
				break;
			}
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

	String cityName;
	 String adv_url="";
	 String img_url="";
}
