/*
 * Runs a quick destination search. Tapping the search button with a non-empty keyword posts it in
 * the background behind a progress dialog. A successful, non-empty result fills the grid through a
 * new adapter. Any edit to the keyword clears the displayed results. An empty keyword shows a
 * dialog and sends nothing.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.TuiJianMDDAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.Destination;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.MyGridView;

import java.util.HashMap;
import java.util.Map;

/**
 * 有关目的地搜索
 */
public class SearchDescActivity extends BaseActivity {

	EditText edit;
	TextView search;
	MyGridView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_searchdesc);
		setTitle("快速搜索");
		intView();
	}

	private void intView() {
		listView = (MyGridView) findViewById(R.id.grid);
		edit = (EditText) findViewById(R.id.edit);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is read from the field at tap time and becomes params[0] of the
				// task.
				if (!StringUtils.isEmptyOrNull(edit.getText().toString())) {
					new Asyn().execute(edit.getText().toString());
				} else {
					ShowToastDialog(SearchDescActivity.this, "关键字不能为空");
				}
			}
		});
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change empties the current adapter, so results from an old keyword
				// are not left under a new one. The adapter object itself is kept until the next
				// successful search.
				if (adapter != null) {
					adapter.clear();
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
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		// jpush
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		// jpush
		JPushInterface.onResume(this);
		super.onResume();
	}

	TuiJianMDDAdapter adapter;
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(SearchDescActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)  
				throws AppException {
			// The request code is ignored here, since this task has only one request: the keyword
			// sent as "destinationname".
			Map<String, String> map = new HashMap<String, String>();
			map.put("destinationname", params[0]);
			return mApplication.task.CommonPost(
					"http://www.travel-app.example/destination/alllist?", map, Destination.class
							.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The progress dialog opened in onPreExecute is dismissed here, whether or not the
			// request succeeded.
			dismissProgressDialog(SearchDescActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Destination> re = (Result<Destination>) result;
			if (re.getType().equals("1")) {
				// The old adapter is cleared and replaced only when the new list has entries. A
				// null or empty list shows "无数据" and leaves the grid as it is, and a non-"1" type
				// shows nothing at all.
				if (re.list != null && re.list.size() > 0) {
					if(adapter!=null){
						adapter.clear();
					}
					adapter = new TuiJianMDDAdapter(SearchDescActivity.this,
							re.list);
					listView.setAdapter(adapter);
				}else{
					showText("无数据");
				}
			}
		}
	}
}
