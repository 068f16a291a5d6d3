/*
 * Shows one user's profile page: that user's details, three counts from subscribe endpoints, a
 * paged list of that user's replies, and follow, like, share and comment actions. Each network
 * call is an Asyn task keyed by an int code: doInBackground builds the parameters and posts them,
 * and onResult casts the result and updates the views. The profile id in concernid comes from the
 * launching intent, and the scroll view's tag holds the current page number. The list callbacks
 * set index, friendBean and isListItem before a like or comment request, and onResult reads them
 * back. initView must run before initData, because initData uses the views it looks up.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.adapter.FriendsDynamicAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.DynamicCommentBean;
import com.solnoro.topnew.entity.FriendBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页
 */
public class PersonalHomepPageActivity extends BaseActivity {
	/**
	 * Pull-to-refresh container whose tag holds the current page, either the string "1" or an
	 * Integer, read back through StringUtils.toInt.
	 */
	private PullToRefreshScrollView dy_ScrollView;
	private MyListView listView;
	private LinearLayout layout;
	private TextView btn_dy, dy_num, gz_num, fans_num, layout01, layout02,
			layout03;
	private ImageView img;
	private TextView txt_name, txt_des;
	/**
	 * Request codes passed to Asyn.execute and switched on in both doInBackground and onResult, so
	 * each value must stay distinct; AddComment00 continues the sequence at 8.
	 */
	private final int GetUserDetail = 0, GetUserCommentList = 1,
			AddGuanZhu = 2, IsGuanzhu = 3, DoZan = 4, GetDyNum = 5,
			GetGzNum = 6, GetFansNum = 7;
	protected final int AddComment00 = 8;
	private FriendsDynamicAdapter mFriendsDynamicAdapter;
	/**
	 * concernid is the id of the profile being shown; str_comment keeps the last submitted comment
	 * text so a successful response can add it to the list without reloading.
	 */
	String concernid = "", str_comment = "";
	/**
	 * True when the pending comment answers a nested comment (level "2"), false when it answers a
	 * top-level item (level "1").
	 */
	boolean isListItem = false;
    /**
     * Adapter position of the item last liked or commented on, read again when the response
     * arrives.
     */
    int index;
    /**
     * Target of the pending comment: either an adapter item, or a new FriendBean holding only the
     * userid, id and username copied from a nested comment.
     */
    FriendBean friendBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_detail_layout);
		setTitle("个人主页");
		concernid = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_des = (TextView) findViewById(R.id.txt_des);
		btn_dy = (TextView) findViewById(R.id.btn_dy);
		btn_dy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no stored user id the login screen opens and the follow request is not
				// sent.
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.GetUserId(PersonalHomepPageActivity.this))) {
					startActivity(new Intent(PersonalHomepPageActivity.this,
							LoginActivity.class));
					Toast.makeText(PersonalHomepPageActivity.this, "请先去登录！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The AddGuanZhu response triggers an IsGuanzhu query, so the button label
					// follows the server's state.
					new Asyn().execute(AddGuanZhu, new String[] {});
				}
			}
		});
		dy_ScrollView = (PullToRefreshScrollView) findViewById(R.id.dy_ScrollView);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		dy_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		dy_ScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resetting the tag to "1" makes onResult take the first-page branch and
						// rebuild the adapter.
						dy_ScrollView.setTag("1");
						new Asyn().execute(GetUserCommentList, new String[] { "1" });
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Example: a tag of "1" gives 2, which is stored as an Integer and
						// requested as "2"; the next pull-up gives 3.
						int i = StringUtils.toInt(dy_ScrollView.getTag()) + 1;
						dy_ScrollView.setTag(i);
						new Asyn().execute(GetUserCommentList, new String[] { i + "" });
					}
				});
		listView = (MyListView) findViewById(R.id.dylistView);
		layout = (LinearLayout) findViewById(R.id.layout);
		dy_num = (TextView) findViewById(R.id.dy_num);
		gz_num = (TextView) findViewById(R.id.gz_num);
		fans_num = (TextView) findViewById(R.id.fans_num);
		layout01 = (TextView) findViewById(R.id.layout01);
		layout02 = (TextView) findViewById(R.id.layout02);
		layout03 = (TextView) findViewById(R.id.layout03);
		// Each of the three labels opens EveryNumLookActivivty for the same id, with page "0", "1"
		// or "2" choosing which list it shows.
		layout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalHomepPageActivity.this,
						EveryNumLookActivivty.class).putExtra("id", concernid)
						.putExtra("page", "0"));
			}
		});
		layout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalHomepPageActivity.this,
						EveryNumLookActivivty.class).putExtra("id", concernid)
						.putExtra("page", "1"));
			}
		});
		layout03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalHomepPageActivity.this,
						EveryNumLookActivivty.class).putExtra("id", concernid)
						.putExtra("page", "2"));
			}
		});
	}

	/**
	 * Starts several requests together; their results arrive in no fixed order, and each one
	 * updates only its own views.
	 */
	private void initData() {
		new Asyn().execute(GetUserDetail, new String[] {});
		// The tag is set before the list request so that its result is treated as page 1.
		dy_ScrollView.setTag("1");
		new Asyn().execute(GetUserCommentList, new String[] { "1" });
		// When the viewer is logged in and viewing their own profile, the follow button is hidden.
		// When logged in on someone else's profile, the follow state is queried. When logged out,
		// the default label is shown.
		if (!StringUtils.isEmptyOrNull(PreferenceHelper
				.GetUserId(PersonalHomepPageActivity.this))) {
			if (concernid
					.equals(PreferenceHelper
							.GetUserId(PersonalHomepPageActivity.this))) {
				btn_dy.setVisibility(View.INVISIBLE);
			} else {
				new Asyn().execute(IsGuanzhu, new String[] {});
			}
		} else {
			btn_dy.setText("关注");
		}
		new Asyn().execute(GetDyNum, new String[] {});
		new Asyn().execute(GetGzNum, new String[] {});
		new Asyn().execute(GetFansNum, new String[] {});
	}

	/**
	 * Opens a bottom dialog for comment text; level ("1" or "2") is passed through unchanged as
	 * the second parameter of the AddComment00 request.
	 */
	private void initCommentDialog(final String level) {
		final Dialog commentDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		commentDialog.setContentView(R.layout.dialog_comment);
		commentDialog.setCanceledOnTouchOutside(true);
		Button btnCancel = (Button) commentDialog.findViewById(R.id.cancel);
		Button btnSubmit = (Button) commentDialog.findViewById(R.id.ok);
		final EditText edit=(EditText)commentDialog.findViewById(R.id.write_comment);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commentDialog.dismiss();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes before validation, so text that is rejected is discarded along
				// with it.
				commentDialog.dismiss();
				if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
					Toast.makeText(PersonalHomepPageActivity.this, "请填写评论内容",
							Toast.LENGTH_SHORT).show();
				} else if (edit.getText().toString().length() > 50) {
					Toast.makeText(PersonalHomepPageActivity.this, "内容超出限制",
							Toast.LENGTH_SHORT).show();
				} else {
					// Stored before the request so that onResult can insert the same text into the
					// adapter.
					str_comment=edit.getText().toString();
					new Asyn().execute(AddComment00,new String[]{str_comment,level});
				}

			}
		});
		commentDialog.show();

	}

	@Override
	protected void onPause() {
		// The statistics and push SDK lifecycle calls are paired with the ones in onResume.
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
	 * Task from the app's own net package: execute takes a request code plus string parameters,
	 * and that code is handed to every callback.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int code) {
			super.onPreExecute(code);
			// The progress dialog is shown per task and dismissed in onPreResult.
			showProgressDialog(mContext);
		}

		@Override
		protected Object doInBackground(int code, String... params)
				throws AppException {
			// Each case returns the parsed server result; a code with no case returns null.
			switch (code) {
			case GetUserDetail:
				Map<String, String> userMap = new HashMap<String, String>();
				userMap.put("userid", concernid);
				return mApplication.task.CommonPostBean("http://www.travel-app.example/user/get?",
						userMap, User.class.getSimpleName());
			case GetUserCommentList:
				Map<String, String> replyMap = new HashMap<String, String>();
				replyMap.put("userid", concernid);
				// The page size is fixed at 10, and params[0] is the page number as a string.
				replyMap.put("pagesize", "10");
				replyMap.put("page", params[0]);
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/newsReply/myReply?", replyMap,
						FriendBean.class.getSimpleName());
			case AddGuanZhu:
				Map<String, String> addGuanzhuMap = new HashMap<String, String>();
				addGuanzhuMap.put("userid",
						PreferenceHelper.GetUserId(PersonalHomepPageActivity.this));
				addGuanzhuMap.put("concernid", concernid);
				return BaseApplication.mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/add?", addGuanzhuMap,
						BaseBean.class.getSimpleName());
			case IsGuanzhu:
				Map<String, String> isGuanzhuMap = new HashMap<String, String>();
				isGuanzhuMap.put("userid",
						PreferenceHelper.GetUserId(PersonalHomepPageActivity.this));
				isGuanzhuMap.put("concernid", concernid);
				// The follow check uses CommonCollection; onResult reads its result as
				// Result<BaseBean> and looks at getRows().
				return BaseApplication.mApplication.task.CommonCollection(
						"http://www.travel-app.example/subscribe/istrue?", isGuanzhuMap);
			case DoZan:
				Map<String, String> zanMap = new HashMap<String, String>();
				zanMap.put("userid",
						PreferenceHelper
								.GetUserId(PersonalHomepPageActivity.this));
				// params[0] is the reply id supplied by the adapter's like callback.
				zanMap.put("newsreplyid", params[0]);
				zanMap.put("top", "1");
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/topstep/add?", zanMap, BaseBean.class
						.getSimpleName());
			case GetDyNum:
				Map<String, String> dyNumMap = new HashMap<String, String>();
				dyNumMap.put("userid", concernid);
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/subscribeUser?", dyNumMap,
						BaseBean.class.getSimpleName());
			case GetGzNum:
				Map<String, String> gzNumMap = new HashMap<String, String>();
				gzNumMap.put("userid", concernid);
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/followings?", gzNumMap,
						BaseBean.class.getSimpleName());
			case GetFansNum:
				Map<String, String> fansNumMap = new HashMap<String, String>();
				fansNumMap.put("userid", concernid);
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/subscribe/funs?", fansNumMap,
						BaseBean.class.getSimpleName());
				// Every reply field except the content and level comes from friendBean, which the
				// comment callbacks set before opening the dialog.
				case AddComment00:
				Map<String, String> addReplyMap = new HashMap<String, String>();
				addReplyMap.put("replyid",
						friendBean.getId());
				addReplyMap.put("userid", PreferenceHelper.GetUserId(PersonalHomepPageActivity.this));
				addReplyMap.put("content", params[0]);
				addReplyMap.put("level", params[1]);
				addReplyMap.put("replyuserid", friendBean.getUserid());
				addReplyMap.put("replyname",friendBean.getUsername());
				return mApplication.task.CommonPost(
						"http://www.travel-app.example/newsReply/addReply?", addReplyMap, BaseBean.class
						.getSimpleName());
			}
			return null;
		}

		@Override
		protected void onPreResult(boolean success, int code) {
			super.onPreResult(success, code);
			dismissProgressDialog(mContext);
		}

		@Override
		protected void onResult(int code, Object result) {
			super.onResult(code, result);
			switch (code) {
			case GetUserDetail:
				@SuppressWarnings("unchecked")
				Result<User> userResult = (Result<User>) result;
				User bean = userResult.getT();
				// A head image containing "://" is used as a full URL; anything else, such as
				// "/img/a.jpg", has the site root prepended.
				if (!StringUtils.isEmptyOrNull(bean.getHeadimage())) {
					if (bean.getHeadimage().contains("://")) {
						mApplication.imageLoader.displayImage(
								bean.getHeadimage(), img);
					} else {
						mApplication.imageLoader.displayImage(
								"http://www.travel-app.example"
										+ bean.getHeadimage(), img);
					}
				}
				txt_name.setText(bean.getUsername());
				txt_des.setText(bean.getIntroduce());
				break;
			case GetUserCommentList:
				@SuppressWarnings("unchecked")
				Result<FriendBean> friendResult = (Result<FriendBean>) result;
				// Page 1 builds a new adapter and registers its listeners; later pages only append
				// results that are not empty.
				if (StringUtils.toInt(dy_ScrollView.getTag()) == 1) {
					if (mFriendsDynamicAdapter != null) {
						mFriendsDynamicAdapter.clear();
					}
					mFriendsDynamicAdapter = new FriendsDynamicAdapter(
							PersonalHomepPageActivity.this,
							friendResult.list);
					listView.setAdapter(mFriendsDynamicAdapter);
					// The list's height is recomputed after its data changes, so every row shows
					// inside the scroll view.
					BaseActivity.setListViewHeightBasedOnChildren(listView);
					mFriendsDynamicAdapter
							.setZanListener(new FriendsDynamicAdapter.OnFriendsZanListener() {
								@Override
								public void doZan(int index,
										String newsreplyid) {
									// The position is saved so that a successful like can update
									// that row's count.
									PersonalHomepPageActivity.this.index=index;
									new Asyn().execute(DoZan,
											new String[] { newsreplyid });
								}
							});
					mFriendsDynamicAdapter
							.SetOnShareClickListener(new FriendsDynamicAdapter.OnShareClickListener() {
								@Override
								public void DoShare(int index) {
									ShareUtil.ShareDynamic(PersonalHomepPageActivity.this,
											(FriendBean) mFriendsDynamicAdapter
													.getItem(index));

								}
							});
					mFriendsDynamicAdapter
					.SetOnCommentClickListener(new FriendsDynamicAdapter.OnCommentClickListener() {
						@Override
						public void DoComment(int index) {
							if (StringUtils
									  .isEmptyOrNull(PreferenceHelper
											  .GetUserId(PersonalHomepPageActivity.this))) {
								showText("请先登陆");
							} else {
								PersonalHomepPageActivity.this.index=index;
								// The clicked item itself becomes the comment target, at level
								// "1".
								friendBean=(FriendBean) mFriendsDynamicAdapter.getItem(index);
								isListItem=false;
								initCommentDialog("1");
							}
								
						}
					});
					mFriendsDynamicAdapter
					.SetOnItemCommentClickListener(new FriendsDynamicAdapter.OnItemCommentClickListener() {
						@Override
						public void DoItemComment(int index, int backIndex) {
							if (StringUtils
									  .isEmptyOrNull(PreferenceHelper
											  .GetUserId(PersonalHomepPageActivity.this))) {
								  showText("请先登陆");
							} else {
								// The nested comment is taken from the item's getNewsReplyReply
								// list at backIndex, and its author becomes the reply target at
								// level "2".
								DynamicCommentBean bean=(DynamicCommentBean) ((FriendBean) mFriendsDynamicAdapter.getItem(index)).getNewsReplyReply().get(backIndex);
								friendBean=new FriendBean();
								friendBean.setUserid(bean.getUserid());
								friendBean.setId(bean.getId());
								friendBean.setUsername(bean.getUsername());
								PersonalHomepPageActivity.this.index=index;
								isListItem=true;
								initCommentDialog("2");
							}
						
						}
					});
				} else {
					if (friendResult.list.size() > 0) {
						mFriendsDynamicAdapter.addAll(friendResult.list);
						BaseActivity.setListViewHeightBasedOnChildren(listView);
					}
				}
				// Runs for both branches so the refresh indicator always stops after a page loads.
				mFriendsDynamicAdapter.notifyDataSetChanged();
				dy_ScrollView.onRefreshComplete();
				break;
			case AddGuanZhu:
				@SuppressWarnings("unchecked")
				Result<BaseBean> addResult = (Result<BaseBean>) result;
				// The follow state is re-queried whatever the outcome, so the label matches the
				// server.
				new Asyn().execute(IsGuanzhu, new String[] {});
				// A type of "1" counts as success; any other type shows the server's message.
				if (addResult.getType().equals("1")) {
					Toast.makeText(PersonalHomepPageActivity.this, "操作成功",
							Toast.LENGTH_SHORT).show();
				} else {
					showText(addResult.getMsg());
				}
				break;
			case IsGuanzhu:
				@SuppressWarnings("unchecked")
				Result<BaseBean> isGuanzhuResult = (Result<BaseBean>) result;
				// A rows value of "1" means the viewer already follows this user, so the button
				// offers unfollow; any other value offers follow.
				if (isGuanzhuResult.getRows().equals("1")) {
					btn_dy.setText("取消关注");

				} else {
					btn_dy.setText("关注");
				}
				break;
			case DoZan:
				@SuppressWarnings("unchecked")
				Result<BaseBean> zanResult = (Result<BaseBean>) result;
				if (zanResult.getType().equals("1")) {
					// updateNum runs on the position saved when the like was sent.
					mFriendsDynamicAdapter.updateNum(index);
					mFriendsDynamicAdapter.notifyDataSetChanged();
				}
				showText(zanResult.getMsg());
				break;
			case GetDyNum:
				@SuppressWarnings("unchecked")
				Result<BaseBean> dyNumResult = (Result<BaseBean>) result;
				// Each of the three counts is shown as the records value of its response.
				dy_num.setText(dyNumResult.getRecords());
				break;
			case GetGzNum:
				@SuppressWarnings("unchecked")
				Result<BaseBean> gzNumResult = (Result<BaseBean>) result;
				gz_num.setText(gzNumResult.getRecords());
				break;
			case GetFansNum:
				@SuppressWarnings("unchecked")
				Result<BaseBean> fansNumResult = (Result<BaseBean>) result;
				fans_num.setText(fansNumResult.getRecords());
				break;
			case AddComment00:
				@SuppressWarnings("unchecked")
				Result<BaseBean> commentResult = (Result<BaseBean>) result;
				if (commentResult.getType().equals("1")) {
					// isListItem picks the same level, "2" or "1", that was sent with the request,
					// so the local insert matches the server.
					if (isListItem) {
						mFriendsDynamicAdapter.AddItemComment(index, "2", str_comment, friendBean.getId(),friendBean.getUsername());
					} else {
						mFriendsDynamicAdapter.AddItemComment(index, "1", str_comment, friendBean.getId(),friendBean.getUsername());
					}

				}
				showText(commentResult.getMsg());
				break;
			default:
				break;
			}
		}
	}
}
