/*
 * Shows search results for a keyword passed in the intent, in a pull-to-refresh list, running one
 * of three search requests picked by the "type" extra ("文章", "旅友号" or "话题"). The list view's tag
 * holds the current page number as a string. Pull-down resets it to "1" and pull-up increments it.
 * onResult reads the tag to decide between replacing the adapter and appending to it, and steps it
 * back on failure. Asyn runs every request in the background keyed by a request code, and onResult
 * dispatches on the same code. A successful subscribe action reloads page 1 of the list it came
 * from.
 */
package com.solnoro.topnew.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.CodeAdapter;
import com.solnoro.topnew.adapter.CodeAdapter.onDingYueListener;
import com.solnoro.topnew.adapter.HomeListAdapter;
import com.solnoro.topnew.adapter.TopicAdapter01;
import com.solnoro.topnew.adapter.TopicAdapter01.onDoAttentionListener;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchArticleActivity extends BaseActivity {

	PullToRefreshListView listView;
	HomeListAdapter Articleadapter;

	/**
	 * Request codes passed as the first argument of Asyn.execute and handed back to doInBackground
	 * and onResult, so each request and its result handling pair up through the same constant.
	 */
	private final int Article=0;
	
	private final int TopicRequest=1;
	
	private final int Code=2;
	
	protected final int Attention=3;
	
	protected final int DoDingYue=4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		setTheme(BaseActivity.GetTheme(SearchArticleActivity.this));
		setContentView(R.layout.layout_collect);
		setTitle("搜索结果");
		type=getIntent().getStringExtra("type");
		edit=getIntent().getStringExtra("edit");
		initView();
	}

	/**
	 * Replaced in onCreate by the intent extras: type selects the search, and edit is the keyword
	 * sent as the "param" field of every search request.
	 */
	String type="";
	String edit="";
	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.colleact_list);
		// BOTH enables pull-down (restart at page 1) and pull-up (next page) on the same list.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting the tag to "1" makes onResult treat the response as a fresh first page
				// and replace the adapter. A type matching none of the three strings sends no
				// request.
				listView.setTag("1");
				if(type.equals("文章")){
					new Asyn().execute(Article,"1");
				}else if(type.equals("旅友号")){
					new Asyn().execute(Code,"1");
				}else if(type.equals("话题")){
					new Asyn().execute(TopicRequest,"1");
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: tag "2" becomes "3" and page "3" is requested; if that request fails,
				// onResult sets the tag back to "2" so the next pull-up asks for page 3 again.
				int page = StringUtils.toInt(listView.getTag()) + 1;
				listView.setTag(page + "");
				if(type.equals("文章")){
					new Asyn().execute(Article, page + "");
				}else if(type.equals("旅友号")){
					new Asyn().execute(Code, page + "");
				}else if(type.equals("话题")){
					new Asyn().execute(TopicRequest, page + "");
				}
			}
		});
		// The refreshing state is set after a 500 ms delay. In this library's default
		// pull-from-start mode, that goes through the pull-down callback and so loads the first
		// page.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		// The analytics and push SDK pause hooks run here, paired with the resume calls in
		// onResume.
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

	TopicAdapter01 topicAdapter;
	CodeAdapter codeAdapter;
	/**
	 * A single task class serves all five request codes. doInBackground builds the form map for
	 * the chosen code, with params[0] as the page number or the subscribed item's id. onResult
	 * then updates the list for that same code.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)  
				throws AppException {
			// The topic and account searches also send the stored user id. The two subscribe cases
			// post to the same endpoint, differing only in the id field name ("topicid" or
			// "lyhid"). An unknown code returns null.
			switch (what) {
			case Article:
				Map<String, String> map = new HashMap<String, String>();
				map.put("param", edit);
				map.put("pagesize", "10");
				map.put("page", params[0]);
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/news/getNews?", map, InformationBean.class
								.getSimpleName());
			case TopicRequest:
				Map<String, String> map01 = new HashMap<String, String>();
				map01.put("param", edit);
				map01.put("pagesize", "10");
				map01.put("page", params[0]);
				map01.put("userid",PreferenceHelper.GetUserId(SearchArticleActivity.this));
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/topic/searchTopic?", map01, Topic.class
								.getSimpleName());
			case Code:
				Map<String, String> map02 = new HashMap<String, String>();
				map02.put("param", edit);
				map02.put("pagesize", "10");
				map02.put("page", params[0]);
				map02.put("userid",PreferenceHelper.GetUserId(SearchArticleActivity.this));
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/user/searchlyh?", map02, User.class
								.getSimpleName());
			case Attention:
				Map<String, String> map03 = new HashMap<String, String>();
				map03.put("userid",PreferenceHelper.GetUserId(mContext));
				map03.put("topicid",params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://www.travel-app.example/subscribe/add?", map03,
						BaseBean.class.getSimpleName());
			case DoDingYue:
				Map<String, String> map04 = new HashMap<String, String>();
				map04.put("userid", PreferenceHelper.GetUserId(SearchArticleActivity.this));
				map04.put("lyhid",params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://www.travel-app.example/subscribe/add?", map04,
						BaseBean.class.getSimpleName());
			}
			return null;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Article:
				Result<InformationBean> re = (Result<InformationBean>) result;
				// A type of "1" marks success. Any other value takes the else branch below, which
				// undoes the page increment.
				if (re.getType().equals("1")) {
					int page = StringUtils.toInt(listView.getTag());
					// Page 1 builds a new adapter and sets it on the list, discarding earlier
					// results. Later pages append to the existing adapter, and an empty later page
					// changes nothing.
					if (1 == page) {
						if (Articleadapter != null) {
							Articleadapter.clear();
						}
						Articleadapter = new HomeListAdapter(
								SearchArticleActivity.this, re.list);
						listView.setAdapter(Articleadapter);
						if (re.list.size() == 0) {
							Toast.makeText(SearchArticleActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (re.list.size() > 0) {
							Articleadapter.addAll(re.list);
						}
					}
					listView.onRefreshComplete();
					Articleadapter.notifyDataSetChanged();
				} else {
					// On failure the tag drops back one page, but never below 1, so the failed
					// page is requested again on the next pull-up.
					int page = StringUtils.toInt(listView.getTag());
					if (page > 1) {
						listView.setTag(String.valueOf(page - 1));
					}
					listView.onRefreshComplete();
				}
				break;
			case TopicRequest:
				Result<Topic> result01=(Result<Topic>) result;
				if (result01.getType().equals("1")) {// 请求成功
					int page = StringUtils.toInt(listView.getTag());
					if (1 == page) {
						if (topicAdapter != null) {
							topicAdapter.clear();
						}
						topicAdapter = new TopicAdapter01(
								SearchArticleActivity.this, result01.list);
						listView.setAdapter(topicAdapter);
						// The follow callback checks for a stored user id. With none, it opens the
						// login screen and sends nothing; otherwise it runs the Attention request
						// for that topic.
						topicAdapter.setAttentionListener(new onDoAttentionListener() {
							@Override
							public void DoAttention(String topicid) {
								if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(SearchArticleActivity.this))){
									startActivity(new Intent(SearchArticleActivity.this, LoginActivity.class));
									Toast.makeText(SearchArticleActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
								}else{
									new Asyn().execute(Attention,topicid);
								}
							}
						});
						if (result01.list.size() == 0) {
							Toast.makeText(SearchArticleActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (result01.list.size() > 0) {
							topicAdapter.addAll(result01.list);
							// The same callback is set again after each append, replacing the
							// previous one with an equivalent listener.
							topicAdapter.setAttentionListener(new onDoAttentionListener() {
								@Override
								public void DoAttention(String topicid) {
									if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(SearchArticleActivity.this))){
										startActivity(new Intent(SearchArticleActivity.this, LoginActivity.class));
										Toast.makeText(SearchArticleActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
									}else{
										new Asyn().execute(Attention,topicid);
									}
								}
							});
						}
					}
					listView.onRefreshComplete();
					// Unlike the article and account branches, this notify is guarded, since
					// topicAdapter stays null until a first page has succeeded.
					if(topicAdapter!=null){
						topicAdapter.notifyDataSetChanged();
					}
				} else {
					int page = StringUtils.toInt(listView.getTag());
					if (page > 1) {
						listView.setTag(String.valueOf(page - 1));
					}
					listView.onRefreshComplete();
				}
				break;
			case Code:
				Result<User> result02=(Result<User>) result;
				if (result02.getType().equals("1")) {// 请求成功
					int page = StringUtils.toInt(listView.getTag());
					if (1 == page) {
						if (codeAdapter != null) {
							codeAdapter.clear();
						}
						codeAdapter = new CodeAdapter(
								SearchArticleActivity.this, result02.list);
						listView.setAdapter(codeAdapter);
						// The subscribe callback follows the topic pattern: it opens login when no
						// user id is stored, otherwise it runs DoDingYue with the account id.
						codeAdapter
								.setDingyueListener(new onDingYueListener() {

									@Override
									public void doDingYue(String lyhid) {
										if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(SearchArticleActivity.this))) {
											startActivity(new Intent(
													SearchArticleActivity.this,
													LoginActivity.class));
											Toast.makeText(
													SearchArticleActivity.this,
													"请先去登录！",
													Toast.LENGTH_SHORT).show();
										} else {
											new Asyn().execute(DoDingYue,
													lyhid);
										}
									}
								});
						if (result02.list.size() == 0) {
							Toast.makeText(SearchArticleActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (result02.list.size() > 0) {
							codeAdapter.addAll(result02.list);
							codeAdapter.setDingyueListener(new onDingYueListener() {
								
								@Override
								public void doDingYue(String lyhid) {
									if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(SearchArticleActivity.this))) {
										startActivity(new Intent(
												SearchArticleActivity.this,
												LoginActivity.class));
										Toast.makeText(
												SearchArticleActivity.this,
												"请先去登录！",
												Toast.LENGTH_SHORT).show();
									} else {
										new Asyn().execute(DoDingYue,
												lyhid);
									}
								}
							});
						}
					}
					listView.onRefreshComplete();
					codeAdapter.notifyDataSetChanged();
				} else {
					int page = StringUtils.toInt(listView.getTag());
					if (page > 1) {
						listView.setTag(String.valueOf(page - 1));
					}
					listView.onRefreshComplete();
				}
				break;
			case Attention:
				Result result3=(Result) result;
				if ("1".equals(result3.getType())) {
					Toast.makeText(SearchArticleActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					// After a successful follow, the tag resets to "1" and page 1 of the topics is
					// requested again. The list is replaced with one page, dropping any further
					// pages loaded before.
					listView.setTag("1");
					new Asyn().execute(TopicRequest,"1");
				} else {
					Toast.makeText(SearchArticleActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case DoDingYue:
				Result result4=(Result) result;
				if ("1".equals(result4.getType())) {
					Toast.makeText(SearchArticleActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					// After a successful subscription, the account list reloads from page 1 in the
					// same way.
					listView.setTag("1");
					new Asyn().execute(Code,"1");
				} else {
					Toast.makeText(SearchArticleActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
