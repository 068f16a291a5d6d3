/*
 * Shows the people the logged-in user follows as a paged pull-to-refresh list, ten per page, and
 * opens a person's homepage on tap. The list's tag holds the last loaded page as a string: pulling
 * down resets it to "1" and loads page 1, while pulling up asks for tag+1 and records that number
 * in the task's page field. onResult moves the tag only when the load succeeds, then replaces the
 * adapter for page 1 or appends for later pages. Each resume triggers a refresh after 500 ms; the
 * title-bar button opens the add-attention screen.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.MyAttentionAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.Attention;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.topic.AddAttentionActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** 
 * 我关注的人的列表
 */
public class MyAttentionActivity extends BaseActivity {

	PullToRefreshListView listView;
	MyAttentionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mysubscription);
		setTitle("我关注的人");

		this.setRightBtnEvent(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(MyAttentionActivity.this, AddAttentionActivity.class);
				startActivity(in);

			}
		}, "", R.drawable.ico_friend);

		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Image loading pauses while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true, true));

		// the list tag holds the current page number
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 2 loaded the tag is "2", so this requests page 3; the tag
				// stays "2" until that load succeeds, so a failed pull-up asks for page 3 again.
				int page = StringUtils.toInt(listView.getTag());
				page += 1;
				Asyn task = new Asyn();
				task.page = String.valueOf(page);
				task.execute(String.valueOf(page));
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one for the header row the pull-to-refresh list places
				// before the data, so position 1 maps to adapter item 0.
				startActivity(new Intent(MyAttentionActivity.this, PersonalHomepPageActivity.class).putExtra("id", adapter.getItem(position - 1).getConcernid()));
			}
		});

	}

	class Asyn extends AsyncTask<String, Object> {

		// page number stored in the list tag once this load succeeds
		String page;

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// Sends the stored user id with a fixed page size of ten; params[0] is the page number
			// string.
			map.put("userid", PreferenceHelper.GetUserId(MyAttentionActivity.this));
			map.put("pagesize", "10");
			map.put("page", params[0]);
			return mApplication.task.CommonPost("http://www.news-host.example/subscribe/followings?", map, Attention.class.getSimpleName());
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			Result<Attention> re = (Result<Attention>) result;
			if (re.getType().equals("1")) {
				// Pull-down tasks leave page null, so the tag keeps the "1" set before the
				// request.
				if (page != null) {
					listView.setTag(page);
				}

				// Page 1 replaces the adapter entirely; later pages append only non-empty results.
				if (StringUtils.toInt(listView.getTag()) == 1) {
					if (adapter != null) {
						adapter.clear();
					}
					adapter = new MyAttentionAdapter(MyAttentionActivity.this, re.list);
					listView.setAdapter(adapter);
				} else {
					if (re.list.size() > 0) {
						adapter.addAll(re.list);
					}
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else {
				listView.onRefreshComplete();
			}

			// An empty page shows the no-data toast, also when a pull-up has gone past the last
			// page.
			if (re.list != null) {
				if (re.list.size() <= 0) {
					showText("暂无数据");
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a refresh 500 ms after every resume, so coming back from the add screen reloads
		// the list.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
		StatService.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

}
