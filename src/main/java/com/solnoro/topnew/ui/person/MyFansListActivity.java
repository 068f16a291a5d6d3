/*
 * Shows the signed-in user's fans as an alphabetically indexed list. One background request,
 * started from initView, fetches the fans. onResult then tags each fan with a pinyin initial,
 * sorts them with PinyinComparator and creates the SortAdapter, so the side-bar letter jump and
 * the search box only take effect after that result arrives. The search box builds a filtered,
 * re-sorted list and hands it to the adapter; the list field keeps every fan, and a tapped row opens
 * the personal homepage of the fan the adapter shows there.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.Fans;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.ChineseToEnglish;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.ClearEditText;
import com.solnoro.topnew.widget.PinyinComparator;
import com.solnoro.topnew.widget.SideBar;
import com.solnoro.topnew.widget.SortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansListActivity extends BaseActivity {

	private ClearEditText edit;
	private ListView country_lvcountry;
	private TextView dialog;
	private SideBar sidrbar;
	/**
	 * Null until the fetch succeeds. The side-bar listener checks for this, and filterData relies
	 * on it being set.
	 */
	SortAdapter adapter;
	/**
	 * Every fan fetched; each search filters this whole list.
	 */
	List<Fans> list;
	PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fanslist);
		setTitle("我的粉丝");
		initView();
	}

	private void initView() {
		pinyinComparator = new PinyinComparator();
		edit = (ClearEditText) findViewById(R.id.edit_fans);
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		dialog = (TextView) findViewById(R.id.dialog);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		new Asyn().execute();
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// getPositionForSection returns -1 when no fan's initial matches the touched
					// letter, and in that case the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						country_lvcountry.setSelection(position);
					}
				}
			}
		});

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any exception while filtering is swallowed so typing keeps working, for example
				// text entered before the adapter exists.
				try {
					if (!StringUtils.isEmptyOrNull(s.toString())) {
						filterData(s.toString());

					} else
						filterData("");
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		country_lvcountry.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Stops parent views from intercepting this touch sequence, so vertical drags
				// scroll the list rather than the surrounding container. Returning false lets the
				// list handle the event as usual.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startActivity(new Intent(MyFansListActivity.this, 
						PersonalHomepPageActivity.class)
						.putExtra("id", adapter.getItem(arg2).getFunsid()));
			}
		});
	}

	/**
	 * 为每个粉丝按用户名拼音首字母设置排序字母
	 * 
	 * @param list
	 * @return
	 */
	private List<Fans> filledData(List<Fans> list) {
		// The returned list holds the same Fans objects as the input. The fresh Fans made on each
		// pass is dropped when sortModel is pointed at bean, so setting the letter also changes
		// the caller's items.
		List<Fans> mSortList = new ArrayList<Fans>();

		for (int i = 0; i < list.size(); i++) {
			Fans sortModel = new Fans();
			Fans bean = list.get(i);
			sortModel = bean;
			// Takes the first pinyin letter of the username: a name whose pinyin begins "li"
			// yields "L". Anything outside A-Z, such as a digit or symbol, goes to the "#" group.
			String sortString = ChineseToEnglish.getPingYin(
					list.get(i).getUsername()).substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Fans> filterDateList = new ArrayList<Fans>();

		// An empty query keeps every item currently in list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (Fans sortModel : list) {
				// Matches when the query occurs in the name, or when the name's pinyin starts
				// with the query. So typing "w" matches a name whose first character reads "wang".
				String name = sortModel.getUsername();
				if (name.indexOf(filterStr.toString()) != -1
						|| ChineseToEnglish.getPingYin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(MyFansListActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", PreferenceHelper.GetUserId(MyFansListActivity.this));
			return mApplication.task.CommonPost("http://www.newsapp.example/subscribe/funs?", map,
					Fans.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(MyFansListActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Fans> re = (Result<Fans>) result;
			// Only a type of "1" counts as success. Any other reply leaves list and adapter as
			// they were.
			if (re.getType().equals("1")) {
				list = filledData(re.list);
				Collections.sort(list, pinyinComparator);
				adapter = new SortAdapter(MyFansListActivity.this, list);
				country_lvcountry.setAdapter(adapter);
				// An empty but successful reply still installs an empty adapter, so search and the
				// side bar stay usable, and it also shows a notice.
				if(re.list.size()<=0){
					showText("暂无数据");
				}
			}
		}

	}
	@Override
	protected void onPause() {
		// Reports the pause to the analytics and push SDKs before the base class runs. onResume
		// mirrors this for resuming.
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
