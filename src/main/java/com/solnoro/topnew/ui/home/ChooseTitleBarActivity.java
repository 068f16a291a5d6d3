/*
 * Lets the user move channels between their bar and the remaining channels, keyed to this device.
 * Two grids show userList and otherList; tapping an item moves it to the other list, and
 * saveChannel posts the new bar order. Each Asyn task sends the device id, and its what code
 * selects the request. Each fetch code refills one list and redraws its grid. The update code
 * reports the outcome and then fetches both lists again.
 */
package com.solnoro.topnew.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.ChannelItem;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.net.URLs;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTitleBarActivity extends BaseActivity {
	private final int GetMyChannel = 0;
	private final int GetOtherChannel = 1;
	private final int UpdateChannel = 2;
	GridView userGridView, otherGridView;
	/**
	 * Each list stays the same object for the screen's life; onResult clears and refills it, so
	 * the click handlers always index the current data.
	 */
	List<ChannelItem> userList = new ArrayList<ChannelItem>();
	List<ChannelItem> otherList = new ArrayList<ChannelItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_activity);
		setTitle("频道管理");
		initView();
	}

	private void initView() {
		userGridView = (GridView) findViewById(R.id.userGridView);
		otherGridView = (GridView) findViewById(R.id.otherGridView);
		userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Moves the tapped channel off the bar. The grid is not redrawn here, because its
				// ArrayAdapter keeps its own copy of the names; it changes only when the reload
				// after saving returns.
				otherList.add(userList.remove(arg2));
				saveChannel();
			}
		});
		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The channel is appended, so it becomes the last entry in the saved order.
				userList.add(otherList.remove(arg2));
				saveChannel();
			}
		});
		getChannel();
	}

	private void getChannel() {
		new Asyn().execute(GetMyChannel);
		new Asyn().execute(GetOtherChannel);
	}

	/** Sends the channels of the bar, in order, as a comma list of ids. */
	private void saveChannel() {
		StringBuilder ids = new StringBuilder();
		for (ChannelItem item : userList) {
			// Puts a comma before every id except the first: ids 3, 7 and 9 give "3,7,9", and an
			// empty bar sends an empty string.
			ids.append(ids.length() > 0 ? "," : "").append(item.getId());
		}
		new Asyn().execute(UpdateChannel, ids.toString());
	}

	private void setGrid(GridView grid, List<ChannelItem> list) {
		// Names are built in list order, so grid position n is element n of the list passed in,
		// which the click handlers rely on.
		List<String> names = new ArrayList<String>();
		for (ChannelItem item : list) {
			names.add(item.getInformationname());
		}
		grid.setAdapter(new ArrayAdapter<String>(this, R.layout.subscribe_category_item, R.id.text_item, names));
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

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(ChooseTitleBarActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// StringUtils.GetPhoneIMEI returns Settings.Secure.ANDROID_ID, so this value ties each
			// request to the device.
			map.put("deviceid", StringUtils.GetPhoneIMEI(ChooseTitleBarActivity.this));
			if (what == UpdateChannel) {
				map.put("infoid", params[0]);
				return mApplication.task.CommonPost(URLs.Method.UpdateTop, map, BaseBean.class.getSimpleName());
			}
			// Any code other than UpdateChannel and GetMyChannel fetches the other-channel list.
			return mApplication.task.CommonPost(what == GetMyChannel ? URLs.Method.MyChannel
					: URLs.Method.InstenertChannel, map, ChannelItem.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(ChooseTitleBarActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			if (what == UpdateChannel) {
				Result<BaseBean> re = (Result<BaseBean>) result;
				// A type of "1" sets RESULT_OK for whoever started this screen; any other type
				// shows msg instead.
				if ("1".equals(re.getType())) {
					setResult(RESULT_OK, new Intent());
				} else {
					showText(re.getMsg());
				}
				// Reloads both lists after every update, successful or not, so the grids show what
				// the server now holds.
				getChannel();
				return;
			}
			Result<ChannelItem> re = (Result<ChannelItem>) result;
			// Picks the list and grid for this fetch code; clearing first keeps a repeated fetch
			// from doubling entries.
			List<ChannelItem> list = what == GetMyChannel ? userList : otherList;
			list.clear();
			list.addAll(re.list);
			setGrid(what == GetMyChannel ? userGridView : otherGridView, list);
		}
	}
}
