/*
 * Shows a paged feed of friends' posts in a pull-to-refresh list and lets the user like a post,
 * open its author's page, share it, and comment on it or reply to one of its comments. Every
 * server call goes through the inner Asyn task, dispatched on an int request code: doInBackground
 * builds the POST parameters and onResult applies the reply to the adapter. Pull-down, the delayed
 * start-up refresh and the update broadcast all load page 1, which rebuilds the adapter and
 * re-attaches its callbacks, while pull-up appends the next page. Click callbacks store the target
 * row and post in the fields index, friendBean and isListItem, which the later result handler
 * reads back.
 */
package com.solnoro.topnew.ui.topic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter.OnCommentClickListener;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter.OnFriendsZanListener;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter.OnItemCommentClickListener;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter.OnJumpPersonListener;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter.OnShareClickListener;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.DynamicCommentBean;
import com.solnoro.topnew.entity.FriendBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;
import com.solnoro.topnew.ui.person.SubmmitDynamicActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FriendsDynamicActivity extends BaseActivity {

	LinearLayout btn_submmit;

	PullToRefreshListView listView;
	FriendsDynamicAdapter adapter;

	/**
	 * Request codes passed as the first execute argument and switched on in Asyn; doInBackground
	 * handles RequestList, Attention and AddComment00.
	 */
	private final int RequestList = 0x001, Attention = 0x002;
	protected final int AddAction = 0x003, AddComment00 = 0x004;
	/**
	 * Row position of the last like, comment or reply action, read back when that request's result
	 * arrives.
	 */
	int index;
	/**
	 * Text of the comment last submitted, kept so a successful result can insert it into the row
	 * locally.
	 */
	String str_comment = "";
	/**
	 * Target of the pending comment: the row's post for a top-level comment, or a FriendBean built
	 * from a comment when replying to it.
	 */
	FriendBean friendBean;
	/**
	 * True when the pending comment is a reply to another comment; it picks level "2" for the
	 * local insert.
	 */
	boolean isListItem = false;
	/**
	 * Broadcast action that makes this screen reload page 1; senders must use the same string.
	 */
	public final String UPDATA_UI = "更新好友动态";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mysubscription);
		setTitle("好友动态");
		setRightBtnEvent(true, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(FriendsDynamicActivity.this,AddAttentionActivity.class);
				startActivity(in);
			}
		}, "", R.drawable.ico_friend);
		initView();
		// Registered here and unregistered in onDestroy, so each happens once per activity
		// instance.
		registerBoradcastReceiver();
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UPDATA_UI);
		registerReceiver(receiver, myIntentFilter);
	}

	private void initView() {

		btn_submmit = (LinearLayout) findViewById(R.id.btn_submmit);
		btn_submmit.setVisibility(View.VISIBLE);
		btn_submmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Posting needs a stored user id; without one the user is sent to login instead.
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.GetUserId(FriendsDynamicActivity.this))) {
					startActivity(new Intent(FriendsDynamicActivity.this,
							LoginActivity.class));
					Toast.makeText(FriendsDynamicActivity.this, "请先去登录！",
							Toast.LENGTH_SHORT).show();
				} else
					startActivity(new Intent(FriendsDynamicActivity.this,
							SubmmitDynamicActivity.class));
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The list's tag holds the current page number
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting the tag to "1" at once means a later pull-up asks for page 2 even
				// before this page-1 result returns.
				listView.setTag("1");
				new Asyn().execute(RequestList, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page comes from the last accepted page, e.g. tag "3" requests page 4;
				// the tag itself only advances in onResult.
				int page = StringUtils.toInt(listView.getTag()) + 1;
				new Asyn().execute(RequestList, String.valueOf(page));
			}
		});
		// After 500 ms the list enters the refreshing state, which the library reports to the
		// pull-down callback above, so page 1 loads without a gesture.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	class Asyn extends AsyncTask<String, Object> {
		/**
		 * Page this task asked for, kept so onResult can tell an expected page from a stale one.
		 */
		String reqPage;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only these request codes show a blocking progress dialog; list loads rely on the
			// pull-to-refresh indicator instead.
			if (what == Attention || what == AddAction)
				showProgressDialog(FriendsDynamicActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case RequestList:
				reqPage = params[0];
				Map<String, String> map = new HashMap<>();
				// Pages hold 10 items, and page numbers are 1-based strings.
				map.put("pagesize", "10");
				map.put("page", params[0]);
				obj = mApplication.task.CommonPost(
						"http://www.app-server.example/newsReply/getUserUpdate?", map,
						FriendBean.class.getSimpleName());
				break;
			case Attention:
				map = new HashMap<>();
				// Like request: the current user's id plus the post id passed in params[0], with
				// top fixed at "1".
				map.put("userid", PreferenceHelper
						.GetUserId(FriendsDynamicActivity.this));
				map.put("newsreplyid", params[0]);
				map.put("top", "1");
				obj = mApplication.task.CommonPost("http://www.app-server.example/topstep/add?",
						map, BaseBean.class.getSimpleName());
				break;
			case AddComment00:
				map = new HashMap<>();
				// replyid and the reply target come from friendBean, so a comment click must have
				// set it first; params[0] is the text and params[1] the level.
				map.put("replyid", friendBean.getId());
				map.put("userid", PreferenceHelper
						.GetUserId(FriendsDynamicActivity.this));
				map.put("content", params[0]);
				map.put("level", params[1]);
				map.put("replyuserid", friendBean.getUserid());
				map.put("replyname", friendBean.getUsername());
				obj = mApplication.task.CommonPost("http://www.app-server.example/newsReply/addReply?",
						map, BaseBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Mirrors onPreExecute so the dialog is dismissed for the same requests that showed
			// it.
			if (what == Attention || what == AddAction)
				dismissProgressDialog(FriendsDynamicActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case RequestList:
				Result<FriendBean> re = (Result<FriendBean>) result;
				int page = StringUtils.toInt(reqPage);
				// Accept page 1 or exactly the page after the last accepted one and drop the rest.
				// Example: tag "2" and two pull-ups both request page 3; the first result sets the
				// tag to "3", so the second sees 3 != 4 and is discarded.
				if (page != 1
						&& page != StringUtils.toInt(listView.getTag()) + 1) {
					listView.onRefreshComplete();
					break;
				}
				listView.setTag(String.valueOf(page));
				// Page 1 replaces the adapter and wires its callbacks afresh, so they always refer
				// to the adapter now on screen.
				if (page == 1) {
					if (adapter != null)
						adapter.clear();
					adapter = new FriendsDynamicAdapter(
							FriendsDynamicActivity.this, re.list);
					listView.setAdapter(adapter);
					adapter.setZanListener(new OnFriendsZanListener() {
						@Override
						public void doZan(int position, String newsreplyid) {
							// Remember the row so a successful like result updates that row's
							// count.
							index = position;
							new Asyn().execute(Attention, newsreplyid);
						}
					});
					adapter.SetOnJumpPersonListener(new OnJumpPersonListener() {
						@Override
						public void DoJump(int position) {
							startActivity(new Intent(
									FriendsDynamicActivity.this,
									PersonalHomepPageActivity.class).putExtra(
									"id", adapter.getItem(position)
											.getUserid()));
						}
					});
					adapter.SetOnShareClickListener(new OnShareClickListener() {
						@Override
						public void DoShare(int position) {
							ShareUtil.ShareDynamic(FriendsDynamicActivity.this,
									adapter.getItem(position));
						}
					});
					adapter.SetOnCommentClickListener(new OnCommentClickListener() {
						@Override
						public void DoComment(int position) {
							if (StringUtils.isEmptyOrNull(PreferenceHelper
									.GetUserId(FriendsDynamicActivity.this))) {
								showText("请先登陆");
							} else {
								index = position;
								friendBean = adapter.getItem(index);
								// Top-level comment on the post itself, sent with level "1".
								isListItem = false;
								initCommentDialog("1");
							}
						}
					});
					adapter.SetOnItemCommentClickListener(new OnItemCommentClickListener() {
						@Override
						public void DoItemComment(int position, int commentIndex) {
							if (StringUtils.isEmptyOrNull(PreferenceHelper
									.GetUserId(FriendsDynamicActivity.this))) {
								showText("请先登陆");
							} else {
								// Reply to an existing comment of the item
								DynamicCommentBean bean = adapter
										.getItem(position).getNewsReplyReply()
										.get(commentIndex);
								// The comment's id, author id and name are wrapped in a FriendBean
								// so the AddComment00 request targets that comment and its author.
								friendBean = new FriendBean();
								friendBean.setUserid(bean.getUserid());
								friendBean.setId(bean.getId());
								friendBean.setUsername(bean.getUsername());
								index = position;
								isListItem = true;
								initCommentDialog("2");
							}
						}
					});
				} else {
					// Later pages append; an empty page adds nothing but still completes the
					// refresh below.
					if (re.list.size() > 0)
						adapter.addAll(re.list);
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			case Attention:
				Result<BaseBean> br = (Result<BaseBean>) result;
				// Type "1" marks success; the server message is shown either way.
				if (br.getType().equals("1")) {
					adapter.updateNum(index);
					adapter.notifyDataSetChanged();
				}
				showText(br.getMsg());
				break;
			case AddComment00:
				br = (Result<BaseBean>) result;
				if (br.getType().equals("1")) {
					// isListItem picks the level for the local insert: "2" for a reply to a
					// comment, "1" for a comment on the post.
					if (isListItem) {
						adapter.AddItemComment(index, "2", str_comment,
								friendBean.getId(), friendBean.getUsername());
					} else {
						adapter.AddItemComment(index, "1", str_comment,
								friendBean.getId(), friendBean.getUsername());
					}

				}
				showText(br.getMsg());
				break;
			}
		}
	}

	/**
	 * Bottom-style dialog for entering a comment; level is passed through unchanged as the
	 * request's level parameter.
	 */
	private void initCommentDialog(final String level) {
		final Dialog commentDialog = new Dialog(FriendsDynamicActivity.this,
				R.style.MyDialogStyleBottom);
		commentDialog.setContentView(R.layout.dialog_comment);
		commentDialog.setCanceledOnTouchOutside(true);
		Button btnCancel = (Button) commentDialog.findViewById(R.id.cancel);
		Button btnSubmit = (Button) commentDialog.findViewById(R.id.ok);
		final EditText edit = (EditText) commentDialog
				.findViewById(R.id.write_comment);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				commentDialog.dismiss();
			}
		});
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before validation, so rejected text is lost and must be typed
				// again.
				commentDialog.dismiss();
				if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
					Toast.makeText(FriendsDynamicActivity.this, "请填写评论内容",
							Toast.LENGTH_SHORT).show();
				} else {
					// Comments over 50 characters are rejected; exactly 50 is allowed.
					if (edit.getText().toString().length() > 50) {
						Toast.makeText(FriendsDynamicActivity.this, "内容超出限制",
								Toast.LENGTH_SHORT).show();
					} else {
						// Kept in the field because onResult inserts this text into the row after
						// the server accepts it.
						str_comment = edit.getText().toString();
						new Asyn().execute(AddComment00, str_comment, level);
					}
				}
			}
		});
		commentDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(receiver);
	}

	// Reloads the first page when an update broadcast arrives
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UPDATA_UI)) {
				listView.setTag("1");
				new Asyn().execute(RequestList, "1");
			}
		}
	};

	@Override
	protected void onPause() {
		// Analytics and push sessions are paused and resumed in step with the activity lifecycle.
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
