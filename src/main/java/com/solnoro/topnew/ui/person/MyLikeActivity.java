/*
 * Lets the user pick preferred categories and save them. The first request loads every category.
 * When it succeeds, the adapter is created and a second request fetches the user's profile, whose
 * comma-separated hobby ids mark the matching rows as selected. Row taps and the adapter's check
 * callback change each item's select flag. The title bar's save button joins the selected ids,
 * posts them, and closes the screen once the server accepts them. All three calls share one task
 * class and are told apart by the what code.
 */
package com.solnoro.topnew.ui.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.MyLikeAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.MyLikeEntity;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLikeActivity extends BaseActivity {
	private ListView likeList;
	List<MyLikeEntity> listData;
	MyLikeAdapter adapter;
	/**
	 * These are the what codes passed to Asyn. Each one picks the request in doInBackground and
	 * the handling in onResult.
	 */
	private final static int Request = 0;
	private final static int Save = 1;
	private final static int GetHappyId = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_like);
		setTitle("我的偏好");
		setRightBtnEvent(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a string with a comma before every selected id, so ids 3 and 7 give
				// ",3,7". The substring below drops the first comma and sends "3,7".
				String str = "";
				if (listData == null || listData.size() == 0)
					return;
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).isSelect())
						str += "," + listData.get(i).getId();
				}
				// When nothing is selected, str stays empty and the user is prompted instead of
				// saving.
				if (StringUtils.isEmptyOrNull(str))
					showText("请选择类目，谢谢");
				else {
					String item = str.substring(1, str.length());
					Log.e("str", item);
					new Asyn().execute(Save, item);
				}

			}
		}, "保存");
		initView();
	}

	private void initView() {
		likeList = (ListView) findViewById(R.id.likeList);
		likeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A row tap only ever selects an item. Unselecting goes through the adapter's
				// check callback, which toggles.
				for (int i = 0; i < listData.size(); i++) {
					if (arg2 == i) {
						listData.get(i).setSelect(true);
						adapter.notifyDataSetChanged();
					}

				}

			}
		});
		new Asyn().execute(Request);
	}

	// 设置被选中的Item
	private void setItemChecked(String[] str, List<MyLikeEntity> list,
			MyLikeAdapter mAdapter) {
		// Compares each saved id with each item's id as strings. Ids that match no item are
		// skipped, and duplicates just set the flag again.
		for (int i = 0; i < str.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				if (str[i].equals(String.valueOf(list.get(j).getId()))) {
					list.get(j).setSelect(true);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Flips the select flag of the item at position and redraws. Other items are untouched.
	 */
	private void SetCheck(int position, MyLikeAdapter mAdapter) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (i == position) {
				if (mAdapter.getItem(position).isSelect())
					mAdapter.getItem(position).setSelect(false);
				else
					mAdapter.getItem(position).setSelect(true);
			}

		}
		mAdapter.notifyDataSetChanged();
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(MyLikeActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case Request:
				Map<String, String> map = new HashMap<String, String>();
				// The category list request sends no parameters.
				obj = mApplication.task.CommonPost("http://www.newsapp.example/user/gethobbylist", map,
						MyLikeEntity.class.getSimpleName());
				break;
			case Save:
				Map<String, String> map1 = new HashMap<String, String>();
				// params[0] is the comma-joined id string built by the save button.
				map1.put("hobbyid", params[0]);
				map1.put("userid", PreferenceHelper.GetUserId(MyLikeActivity.this));
				obj = mApplication.task.CommonPost("http://www.newsapp.example/user/update?", map1,
						BaseBean.class.getSimpleName());
				break;
			case GetHappyId:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(MyLikeActivity.this));
				obj = mApplication.task.CommonPostBean("http://www.newsapp.example/user/get?",
						map2, User.class.getSimpleName());
				break;

			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(MyLikeActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Request:
				Result<MyLikeEntity> re = (Result<MyLikeEntity>) result;
				if (re.getType().equals("1")) {
					listData = re.list;
					adapter = new MyLikeAdapter(MyLikeActivity.this, listData);
					likeList.setAdapter(adapter);
					adapter.SetOnHCheckListener(new MyLikeAdapter.OnHCheckListener() {

						@Override
						public void DoCheck(int position) {
							SetCheck(position, adapter);
						}
					});
					// Saved choices are fetched only after listData and adapter exist, because
					// setItemChecked marks items in listData and redraws through adapter.
					new Asyn().execute(GetHappyId);
				}
				break;
			case Save:
				Result<BaseBean> re1 = (Result<BaseBean>) result;
				// The screen closes only on success, but the server's message is shown either way.
				if (re1.getType().equals("1")) {
					finish();
				}
				showText(re1.getMsg());
				break;
			case GetHappyId:
				Result<User> re2 = (Result<User>) result;
				User bean = re2.getT();
				// The hobby id field is split on commas, so "3,7" marks the items whose ids are 3
				// and 7.
				if (re2.getType().equals("1") && bean != null && bean.getHobbyid() != null) {
					String[] happyid = bean.getHobbyid().split(",");
					setItemChecked(happyid, listData, adapter);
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
}
