/*
 * Shows one post passed in the intent extra "bean" and loads its comment list. From here the user
 * can like the post or a comment, comment on the post or reply to a comment, share it, or open the
 * author's page or the linked news. All network calls go through the inner Asyn, whose integer
 * request code selects both the endpoint in doInBackground and the handler in onResult. The fields
 * isItem and index are set just before a like request and read when its result arrives, to decide
 * which count to bump. A successful comment add re-runs the comment list request.
 */
package com.solnoro.topnew.ui.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.adapter.DynmaicCommentAdpter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.DynamicCommentBean;
import com.solnoro.topnew.entity.FriendBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** 
 * 动态详情
 */
public class ItemDynamicDetailActivity extends BaseActivity implements View.OnClickListener {

	TextView btn_zan, txt_title;

	ImageView icon;
	ImageView btn_finsh;

	TextView UserName, time, content;
	LinearLayout layout01;

	ImageView content_img;

	TextView btn_share;

	DynmaicCommentAdpter commentAdapter;

	ListView listView;

	/**
	 * Request codes passed as the first argument to Asyn.execute; doInBackground and onResult
	 * switch on the same value to pick the endpoint and the handler.
	 */
	private final int GetCommentList = 0;

	private final int AddComment00 = 1;

	private final int AddComment01 = 2;

	/**
	 * The post shown on this screen, read from the intent in onCreate; its id is sent as the reply
	 * id for new comments and likes, and its author is the default reply target.
	 */
	FriendBean bean;

	private final int DoZan = 3;

	TextView btn_add_comment, txt_comment_num;

	/**
	 * Set just before each like request and read in its onResult: true sends the count update to
	 * the comment row at index, false to the header like button.
	 */
	boolean isItem = false;

	int index;

	/**
	 * Full URL of the post's image; stays empty when the post has none.
	 */
	String imageUrl01 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GetTheme(this));
		setContentView(R.layout.dynamic_detail_layout);
		// Read before initView and initData, since initData and the click handlers all dereference
		// bean.
		bean = (FriendBean) this.getIntent().getSerializableExtra("bean");
		setTitleBarHide();
		
		initView();

		initData();
	}

	private void initView() {
		btn_finsh = (ImageView) findViewById(R.id.btn_finsh);

		icon = (ImageView) findViewById(R.id.icon);
		UserName = (TextView) findViewById(R.id.UserName);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		txt_title = (TextView) layout01.findViewById(R.id.title);

		content_img = (ImageView) findViewById(R.id.content_img);

		btn_share = (TextView) findViewById(R.id.btn_share);
		btn_zan = (TextView) findViewById(R.id.btn_zan);

		txt_comment_num = (TextView) findViewById(R.id.txt_comment_num);

		btn_add_comment = (TextView) findViewById(R.id.btn_add_comment);

		listView = (ListView) findViewById(R.id.listView);

		btn_finsh.setOnClickListener(this);
		icon.setOnClickListener(this);
		UserName.setOnClickListener(this);
		txt_title.setOnClickListener(this);
		content_img.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_zan.setOnClickListener(this);
		btn_add_comment.setOnClickListener(this);

	}

	private void initData() {

		// The head image path is appended to the host to form the URL that the shared image loader
		// fetches; the post image below is built the same way.
		String imageurl = "http://www.news-host.example" + bean.getHeadimage();
		BaseApplication.mApplication.imageLoader.displayImage(imageurl, icon);
		UserName.setText(bean.getUsername());
		content.setText(bean.getContent());
		// With no linked news title the whole link block is hidden, which also removes the title
		// click target.
		if (StringUtils.isEmptyOrNull(bean.getNewstitle())) {
			layout01.setVisibility(View.GONE);
		} else {
			txt_title.setText(bean.getNewstitle());
		}
		// Shows only the first ten characters of the add time; the string must be at least that
		// long or subSequence throws.
		time.setText(bean.getAddtime().subSequence(0, 10));
		// This text is parsed as an integer when a header like succeeds, so it must hold digits
		// only.
		btn_zan.setText(bean.getTopnum());

		if (!StringUtils.isEmptyOrNull(bean.getReplyimage())) {
			content_img.setVisibility(View.VISIBLE);
			imageUrl01 = "http://www.news-host.example" + bean.getReplyimage();
			BaseApplication.mApplication.imageLoader.displayImage(imageUrl01, content_img);
		}

		// Comments load asynchronously after the header is filled; the list, count and row
		// listeners are set in onResult.
		new Asyn().execute(GetCommentList);

	}

	private void initCommentDialog() {
		final Dialog commentDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		commentDialog.setContentView(R.layout.dialog_comment);
		commentDialog.setCanceledOnTouchOutside(true);

		Button btnCancel = (Button) commentDialog.findViewById(R.id.cancel);
		Button btnSubmit = (Button) commentDialog.findViewById(R.id.ok);
		final EditText edit = (EditText) commentDialog.findViewById(R.id.write_comment);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.dismiss();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before validation, so text rejected below is discarded and the
				// user must reopen the dialog.
				commentDialog.dismiss();

				// Accepted text is 1 to 50 characters; empty input or 51 and more only shows a
				// toast and sends nothing.
				if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
					Toast.makeText(ItemDynamicDetailActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();

				} else if (edit.getText().toString().length() > 50) {
					Toast.makeText(ItemDynamicDetailActivity.this, "内容超出限制", Toast.LENGTH_SHORT).show();
				} else {
					// Level "1" marks a comment on the post itself; with only two params,
					// doInBackground falls back to the post author as the reply target.
					new Asyn().execute(AddComment00, edit.getText().toString(), "1");
				}

			}
		});

		commentDialog.show();
	}

	/**
	 * 针对动态回复的评论
	 * */
	private void initComment_CommentDialog(final DynamicCommentBean bean) {
		final Dialog commentDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		commentDialog.setContentView(R.layout.dialog_comment);
		commentDialog.setCanceledOnTouchOutside(true);

		Button btnCancel = (Button) commentDialog.findViewById(R.id.cancel);
		Button btnSubmit = (Button) commentDialog.findViewById(R.id.ok);
		final EditText edit = (EditText) commentDialog.findViewById(R.id.write_comment);
		// The "@name  ：" prefix is both the hint and, on submit, prepended to the typed text, e.g.
		// typing "ok" sends "@name  ：ok"; the 50-character limit counts only the typed part.
		final String commenhint = "@" + bean.getUsername() + "  ：";
		edit.setHint(commenhint);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.dismiss();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentDialog.dismiss();

				if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
					Toast.makeText(ItemDynamicDetailActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();

				} else if (edit.getText().toString().length() > 50) {
					Toast.makeText(ItemDynamicDetailActivity.this, "帖子内容超过字符限制", Toast.LENGTH_SHORT).show();
				} else {
					// Level "2" plus the comment author's id and name make four params, so
					// doInBackground uses params[2] and params[3] as the reply target instead of
					// the post author.
					new Asyn().execute(AddComment00, commenhint + edit.getText().toString(), "2", bean.getUserid(), bean.getUsername());
				}

			}
		});

		commentDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finsh:
			finish();
			break;
		case R.id.icon:
		case R.id.UserName:
			startActivity(new Intent(ItemDynamicDetailActivity.this, PersonalHomepPageActivity.class).putExtra("id", bean.getUserid()));
			break;
		case R.id.title: {
			Intent in = new Intent(this, NewsDetailActivity.class);
			in.putExtra("id", bean.getNewsid());
			startActivity(in);

		}
			break;

		case R.id.btn_share: {
			ShareUtil.ShareDynamic(ItemDynamicDetailActivity.this, bean);
		}
			break;
		case R.id.btn_zan: {
			// Marks this as a like on the post so onResult increments btn_zan rather than a
			// comment row.
			isItem = false;
			new Asyn().execute(DoZan, bean.getId());

		}

			break;

		case R.id.btn_add_comment:
			// An empty stored user id means nobody is logged in; a comment needs the user id sent
			// with it.
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
				showText("请先登陆");
			} else {
				initCommentDialog();
			}

			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Every request shows the progress dialog; onPreResult dismisses it.
			showProgressDialog(mContext);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			Object obj = null;
			switch (what) {
			case GetCommentList: {
				// 取动态评论列表
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", bean.getId());
				// The simple class name passed here matches the Result<DynamicCommentBean> cast in
				// onResult.
				obj = mApplication.task.CommonPost("http://www.news-host.example/newsReply/getNewsReplyReply?", map, DynamicCommentBean.class.getSimpleName());
			}
				break;
			case AddComment00: {
				// 增加评论
				Map<String, String> map = new HashMap<String, String>();
				map.put("replyid", bean.getId());
				map.put("userid", PreferenceHelper.GetUserId(ItemDynamicDetailActivity.this));
				map.put("content", params[0]);
				map.put("level", params[1]);
				// params.length > 3 holds only for replies to a comment (content, level, userid,
				// name); a post comment sends two params and targets the post author.
				map.put("replyuserid", params.length > 3 ? params[2] : bean.getUserid());
				map.put("replyname", params.length > 3 ? params[3] : bean.getUsername());
				obj = mApplication.task.CommonPost("http://www.news-host.example/newsReply/addReply?", map, BaseBean.class.getSimpleName());
			}
				break;
			case DoZan: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(ItemDynamicDetailActivity.this));
				// params[0] is either the post id or the comment's newsreplyid from the adapter's
				// like callback.
				map.put("newsreplyid", params[0]);
				map.put("top", "1");
				obj = mApplication.task.CommonPost("http://www.news-host.example/topstep/add?", map, BaseBean.class.getSimpleName());
			}
				break;

			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(mContext);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			switch (what) {
			case GetCommentList: {

				Result<DynamicCommentBean> commentResult = (Result<DynamicCommentBean>) result;

				// Type "1" means success; any other type only shows the server message.
				if (commentResult.getType().equals("1")) {

					// A fresh adapter is built on each load, so the listeners below are attached
					// again after every reload, e.g. after a comment is added.
					commentAdapter = new DynmaicCommentAdpter(mActivity, commentResult.list);
					listView.setAdapter(commentAdapter);
					commentAdapter.notifyDataSetChanged();
					// The count shown is the size of the loaded list.
					txt_comment_num.setText("" + commentResult.list.size());

					setListViewHeightBasedOnChildren(listView);

					commentAdapter.setZanListener(new DynmaicCommentAdpter.OnDynamicZanListener() {

						@Override
						public void doZan(int position, String newsreplyid) {
							// Records which row was liked before the request so onResult can
							// update that row; these fields hold only the latest like.
							isItem = true;
							index = position;
							new Asyn().execute(DoZan, newsreplyid);
						}

					});

					commentAdapter.setCommentListener(new DynmaicCommentAdpter.OnAddCommentListener() {
						@Override
						public void doComment(int position) {

							if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(ItemDynamicDetailActivity.this))) {
								showText("请先登陆");
							} else {
								// Passes the tapped comment so the reply dialog can address its
								// author.
								initComment_CommentDialog(commentAdapter.getItem(position));
							}

						}
					});

				} else {
					showText(commentResult.getMsg());
				}
			}
				break;
			case AddComment00: {
				Result<BaseBean> addResult = (Result<BaseBean>) result;
				if (addResult.getType().equals("1")) {
					// A successful add reloads the whole comment list to show the new entry and
					// count; the server message is shown either way.
					new Asyn().execute(GetCommentList);
				}
				showText(addResult.getMsg());
			}
				break;
			case DoZan: {
				Result<BaseBean> zanResult = (Result<BaseBean>) result;
				if (zanResult.getType().equals("1")) {

					if (isItem) {
						commentAdapter.updateNum(index);
						commentAdapter.notifyDataSetChanged();

					} else {
						// Adds one to the displayed count locally instead of reloading, e.g. "7"
						// becomes "8".
						btn_zan.setText(String.valueOf((Integer.parseInt(btn_zan.getText().toString()) + 1)));
					}
				}
				showText(zanResult.getMsg());
			}
				break;

			}
		}
	}

	@Override
	protected void onPause() {
		// The statistics and push services are told of each pause here and each resume in
		// onResume.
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
