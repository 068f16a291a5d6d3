/*
 * Shows another user's social lists in three tabs, each a pull-to-refresh list fed by one
 * endpoint: followings, funs and subscribeUser. The incoming "page" extra or a radio button picks
 * the visible tab, and a tab's first load starts by refreshing its list from code. Each list keeps
 * its current page number in its view tag, which pull-down resets to 1 and pull-up increments. The
 * inner Asyn task posts each request, and its onResult rebuilds or extends the matching adapter
 * depending on that tag. Follow buttons in the first two tabs post subscribe/add and reload page 1
 * of their tab on success.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.AddAttentionAdapter01;
import com.solnoro.topnew.adapter.AddAttentionAdapter01.OnAttentionListener;
import com.solnoro.topnew.adapter.MySubscriptionAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EveryNumLookActivivty extends BaseActivity implements
		OnClickListener {
	/**
	 * listView01 and layout01 are the followings tab, the 02 pair is the fans tab, and the 03 pair
	 * is the subscribeUser tab. Each list's tag holds the page it last requested.
	 */
	PullToRefreshListView listView01, listView02, listView03;
	LinearLayout layout01, layout02, layout03;
	private RadioGroup radiogroup;
	RadioButton rb01, rb02, rb03;
	/**
	 * Request codes passed to Asyn as what. doInBackground matches the first three by the literal
	 * values 0, 1 and 2, so changing one of these constants means changing that switch too.
	 */
	private final int GetDyList = 0x00;
	private final int GetGzList = 0x01;
	private final int GetFansList = 0x02;
	private final int DoGuanZhu01 = 0x04;
	private final int DoGuanZhu02 = 0x05;
	/**
	 * Id of the user whose lists are shown; it is sent as userid in the three list requests.
	 */
	String id = "";
	MySubscriptionAdapter adapter03;
	/**
	 * Tab the caller asks to open first: "0", "1" or "2".
	 */
	private String page = "0";
	/**
	 * Each adapter stays null until its tab's first successful page-1 load, and onClick checks
	 * that to decide whether to load.
	 */
	AddAttentionAdapter01 adapter01, adapter02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.every_num_look_layout);
		setTitle("TA的好友");
		id = getIntent().getStringExtra("id");
		page = getIntent().getStringExtra("page");
		initView();
		initData();
	}

	private void initView() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02 = (RadioButton) findViewById(R.id.rb02);
		rb03 = (RadioButton) findViewById(R.id.rb03);
		rb01.setOnClickListener(this);
		rb02.setOnClickListener(this);
		rb03.setOnClickListener(this);
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		layout02 = (LinearLayout) findViewById(R.id.layout02);
		layout03 = (LinearLayout) findViewById(R.id.layout03);
		listView01 = (PullToRefreshListView) findViewById(R.id.listView01);
		listView02 = (PullToRefreshListView) findViewById(R.id.listView02);
		listView03 = (PullToRefreshListView) findViewById(R.id.listView03);
		listView01.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1. The tag is set before the request because
				// onResult reads it to choose between replacing and appending.
				listView01.setTag("1");

				new Asyn().execute(GetGzList, "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag holds either the string "1" or an Integer from an earlier pull-up, and
				// toString covers both. For example, tag "1" becomes 2, and page 2 is requested.
				int page = Integer.parseInt(listView01.getTag().toString());

				page++;
				listView01.setTag(page);

				new Asyn().execute(GetGzList, String.valueOf(page));
			}
		});
		// Same paging scheme as listView01, for the fans request.
		listView02.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listView02.setTag("1");

				new Asyn().execute(GetFansList, "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				int page = Integer.parseInt(listView02.getTag().toString());

				page++;
				listView02.setTag(page);

				new Asyn().execute(GetFansList, String.valueOf(page));
			}
		});
		// Same paging scheme, for the subscribeUser request.
		listView03.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listView03.setTag("1");

				new Asyn().execute(GetDyList, "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				int page = Integer.parseInt(listView03.getTag().toString());

				page++;
				listView03.setTag(page);

				new Asyn().execute(GetDyList, String.valueOf(page));
			}
		});
		listView01.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position minus one indexes adapter01, so list positions run one
				// ahead of adapter indices. Opens the profile of that row's concernid.
				startActivity(new Intent(EveryNumLookActivivty.this,
						PersonalHomepPageActivity.class).putExtra(
						"id",
						adapter01
								.getItem(position
										- 1).getConcernid()));
			}
		});
		listView02.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Same offset as the followings list; a fans row opens the profile of its funsid.
				startActivity(new Intent(EveryNumLookActivivty.this,
						PersonalHomepPageActivity.class).putExtra("id", adapter02.getItem(position-1).getFunsid()));
			}
		});

	}

	private void initData() {
		// Checks and shows the tab named by the page extra. Any value other than "0", "1" or "2"
		// selects no tab and starts no load.
		if (page.equals("0")) {
			rb01.setChecked(true);
			SetLinearLayoutShowOrHide(layout01, layout02, layout03);
			// setRefreshing runs 500 ms after posting. It shows the refresh header and fires
			// onPullDownToRefresh, which sets the tag to 1 and loads the first page.
			listView01.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView01.setRefreshing();
				}
			}, 500);
		} else if (page.equals("1")) {
			rb02.setChecked(true);
			SetLinearLayoutShowOrHide(layout02, layout01, layout03);
			listView02.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView02.setRefreshing();
				}
			}, 500);
		} else if (page.equals("2")) {
			rb03.setChecked(true);
			SetLinearLayoutShowOrHide(layout03, layout02, layout01);
			listView03.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView03.setRefreshing();
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb01:
			SetLinearLayoutShowOrHide(layout01, layout02, layout03);
			// Loads only when the tab has no adapter yet, meaning no successful first page. Later
			// switches just show the list already filled.
			if (adapter01 == null) {
				listView01.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView01.setRefreshing();
					}
				}, 500);
			}
			break;
		case R.id.rb02:
			SetLinearLayoutShowOrHide(layout02, layout01, layout03);
			if (adapter02 == null) {
				listView02.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView02.setRefreshing();
					}
				}, 500);
			}
			break;
		case R.id.rb03:
			SetLinearLayoutShowOrHide(layout03, layout02, layout01);
			if (adapter03 == null) {
				listView03.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView03.setRefreshing();
					}
				}, 500);
			}
			break;

		default:
			break;
		}
	}

	/***
	 * 显示当前正在操作的view隐藏其他
	 */
	public void SetLinearLayoutShowOrHide(LinearLayout layout01,
			LinearLayout layout02, LinearLayout layout03) {
		// The first argument is shown and the other two are hidden, so callers pass the target tab
		// first; the order of the last two makes no difference.
		layout01.setVisibility(View.VISIBLE);
		layout02.setVisibility(View.GONE);
		layout03.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle to the Baidu statistics and JPush SDKs before the superclass
		// call; onResume does the same on resume.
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

	/**
	 * One request per execute call. execute(what, params) passes what to each callback,
	 * doInBackground posts the request and returns the parsed object, and onResult receives that
	 * object under the same what.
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
			case 0:
				// List requests send the viewed user as userid and the signed-in user as loginid,
				// with 10 rows per page and params[0] as the page number. User's simple class name
				// goes to CommonPost as the result type key.
				Map<String, String> dyMap = new HashMap<String, String>();
				dyMap.put("userid", id);
				dyMap.put("loginid",
						PreferenceHelper.GetUserId(EveryNumLookActivivty.this));
				dyMap.put("pagesize", "10");
				dyMap.put("page", params[0]);
				obj = mApplication.task
						.CommonPost(
								"http://www.travel-app.example/subscribe/subscribeUser?",
								dyMap, User.class.getSimpleName());
				break;
			case 1:
				Map<String, String> gzMap = new HashMap<String, String>();
				gzMap.put("userid", id);
				gzMap.put("loginid",
						PreferenceHelper.GetUserId(EveryNumLookActivivty.this));
				gzMap.put("pagesize", "10");
				gzMap.put("page", params[0]);
				obj = mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/followings?", gzMap,
						User.class.getSimpleName());
				break;
			case 2:
				Map<String, String> fansMap = new HashMap<String, String>();
				fansMap.put("userid", id);
				fansMap.put("loginid",
						PreferenceHelper.GetUserId(EveryNumLookActivivty.this));
				fansMap.put("pagesize", "10");
				fansMap.put("page", params[0]);
				obj = mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/funs?", fansMap,
						User.class.getSimpleName());
				break;
			// Follow requests send the signed-in user as userid and the target id from params[0]
			// as concernid. Both follow codes post the same request and differ only in which tab
			// onResult reloads.
			case DoGuanZhu01:
				Map<String, String> addMap = new HashMap<String, String>();
				addMap.put("userid", PreferenceHelper.GetUserId(EveryNumLookActivivty.this));
				addMap.put("concernid", params[0]);
				obj = mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/add?", addMap,
						BaseBean.class.getSimpleName());
				break;
			case DoGuanZhu02:
				Map<String, String> addMap2 = new HashMap<String, String>();
				addMap2.put("userid", PreferenceHelper.GetUserId(EveryNumLookActivivty.this));
				addMap2.put("concernid", params[0]);
				obj = mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/add?", addMap2,
						BaseBean.class.getSimpleName());
				break;
			// Unknown codes post nothing and return null.
			default:
				break;
			}

			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetDyList:
				// Type "1" marks success. On any other type the list is left as it is, but
				// onRefreshComplete still runs so the refresh indicator stops.
				Result<User> dyResult = (Result<User>) result;
				if (dyResult.getType().equals("1")) {
					// Tag 1 means a fresh first page: the adapter is rebuilt from this list, and
					// an empty list shows a no-data toast. Any other page appends its rows, and an
					// empty later page adds nothing.
					int page = StringUtils.toInt(listView03.getTag());
					if (page == 1) {
						if (adapter03 != null)
							adapter03.clear();
						adapter03 = new MySubscriptionAdapter(
								EveryNumLookActivivty.this, dyResult.list);
						listView03.setAdapter(adapter03);
						if (dyResult.list.size() == 0) {
							Toast.makeText(EveryNumLookActivivty.this,
									"暂无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (dyResult.list.size() > 0)
							adapter03.addAll(dyResult.list);
					}
					adapter03.notifyDataSetChanged();
				}
				listView03.onRefreshComplete();
				break;
			case GetGzList:
				Result<User> gzResult = (Result<User>) result;
				if (gzResult.getType().equals("1")) {
					int page = StringUtils.toInt(listView01.getTag());
					if (page == 1) {
						if (adapter01 != null)
							adapter01.clear();
						adapter01 = new AddAttentionAdapter01(
								EveryNumLookActivivty.this, gzResult.list);
						listView01.setAdapter(adapter01);
						// The follow callback is attached only when the adapter is created on page
						// 1, and appended pages reuse it. With no stored user id it opens
						// LoginActivity instead of posting.
						adapter01.setAttention(new OnAttentionListener() {

							@Override
							public void AddAttention(int position) {
								if (StringUtils
										.isEmptyOrNull(PreferenceHelper
												.GetUserId(EveryNumLookActivivty.this))) {
									startActivity(new Intent(
											EveryNumLookActivivty.this,
											LoginActivity.class));
									Toast.makeText(EveryNumLookActivivty.this,
											"请先去登录！", Toast.LENGTH_SHORT)
											.show();
								} else {
									// Sends the row's concernid as the follow target under
									// DoGuanZhu01.
									new Asyn()
											.execute(
													DoGuanZhu01,
													adapter01
															.getItem(position)
															.getConcernid());
								}

							}

						});
						if (gzResult.list.size() == 0) {
							Toast.makeText(EveryNumLookActivivty.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (gzResult.list.size() > 0)
							adapter01.addAll(gzResult.list);
					}
					adapter01.notifyDataSetChanged();
				}
				listView01.onRefreshComplete();
				break;
			case GetFansList:
				Result<User> fansResult = (Result<User>) result;
				if (fansResult.getType().equals("1")) {
					int page = StringUtils.toInt(listView02.getTag());
					if (page == 1) {
						if (adapter02 != null)
							adapter02.clear();
						adapter02 = new AddAttentionAdapter01(
								EveryNumLookActivivty.this, fansResult.list);
						listView02.setAdapter(adapter02);
						// Same as the followings tab, except the follow target is the row's funsid
						// and the request code is DoGuanZhu02.
						adapter02.setAttention(new OnAttentionListener() {
							@Override
							public void AddAttention(int position) {
								if (StringUtils
										.isEmptyOrNull(PreferenceHelper
												.GetUserId(EveryNumLookActivivty.this))) {
									startActivity(new Intent(
											EveryNumLookActivivty.this,
											LoginActivity.class));
									Toast.makeText(EveryNumLookActivivty.this,
											"请先去登录！", Toast.LENGTH_SHORT)
											.show();
								} else {
									new Asyn()
											.execute(
													DoGuanZhu02,
													adapter02
															.getItem(position)
															.getFunsid());
								}

							}

						});
						if (fansResult.list.size() == 0) {
							Toast.makeText(EveryNumLookActivivty.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (fansResult.list.size() > 0)
							adapter02.addAll(fansResult.list);
					}
					adapter02.notifyDataSetChanged();
				}
				listView02.onRefreshComplete();
				break;
			case DoGuanZhu01:
				Result<User> addResult = (Result<User>) result;
				// On success the tag is reset to 1 before the reload, so the GetGzList result
				// rebuilds the followings adapter from page 1 instead of appending.
				if (addResult.getType().equals("1")) {
					Toast.makeText(EveryNumLookActivivty.this, "操作成功",
							Toast.LENGTH_SHORT).show();
					listView01.setTag("1");
					new Asyn().execute(GetGzList, "1");
				} else {
					Toast.makeText(EveryNumLookActivivty.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case DoGuanZhu02:
				Result<User> addResult2 = (Result<User>) result;
				// Same as DoGuanZhu01, but it resets and reloads the fans list.
				if (addResult2.getType().equals("1")) {
					Toast.makeText(EveryNumLookActivivty.this, "操作成功",
							Toast.LENGTH_SHORT).show();
					listView02.setTag("1");
					new Asyn().execute(GetFansList, "1");
				} else {
					Toast.makeText(EveryNumLookActivivty.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
}
