/*
 * Shows a vote's options in a pull-to-refresh grid, lets the user tick between minNum and maxNum
 * of them, and posts the choice. Every request runs through the inner Asyn task. GetList fetches
 * the options, and for a logged-in user it then runs GetHasTp, which ticks and locks options
 * already voted for and clears CanSubmmit before the adapter is built. The adapter reports taps
 * back through SetChoose, which keeps the "还可选择N个" label in step with the ticks. Submitting may
 * first pass a typed-code dialog, and a successful vote reloads the list.
 */
package com.solnoro.topnew.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.NiceAddrAdpter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.HashChooseBean;
import com.solnoro.topnew.entity.VotepointBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乐见谏言提交
 */
public class NiceAddrActivity extends BaseActivity implements View.OnClickListener,
		NiceAddrAdpter.OnChooseItemClickListener {
	TextView txt_title, txt_ts01, txt_ts02;
	String titile, maxNum, minNum, id;
	PullToRefreshGridView mgridView;
	NiceAddrAdpter mAdapter;
	TextView btn_ranking, btn_submmit;
	RelativeLayout loading;

	/**
	 * Operation codes passed as the first argument to Asyn.execute and switched on in both
	 * doInBackground and onResult.
	 */
	public final int GetList = 0;
	public final int GetHasTp = 1;
	public final int SubmmitTp = 2;
	/**
	 * Options of the current vote, replaced by each non-empty GetList result and shared with the
	 * adapter; SetChoose and the submit handler read and write their choose flags.
	 */
	List<VotepointBean> list = new ArrayList<VotepointBean>();
	/**
	 * Set to false when GetHasTp finds any option the user already chose, which blocks another
	 * submission; set back to true when that lookup returns an empty list.
	 */
	boolean CanSubmmit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nice_addr_layout);
		// All four extras are read as strings; minNum and maxNum are later passed to
		// Integer.parseInt, so they must hold digits.
		id = this.getIntent().getStringExtra("id");
		titile = this.getIntent().getStringExtra("titile");
		minNum = this.getIntent().getStringExtra("minNum");
		maxNum = this.getIntent().getStringExtra("maxNum");
		initView();
		initData();
	}

	private void initView() {
		loading = (RelativeLayout) this.findViewById(R.id.loading);
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_ts01 = (TextView) this.findViewById(R.id.txt_ts01);
		mgridView = (PullToRefreshGridView) this.findViewById(R.id.girdView);
		// 设置模式
		mgridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// 设置监听器
		mgridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-down reruns the whole load, including the GetHasTp step for a logged-in
				// user.
				new Asyn().execute(GetList);
			}
		});
		btn_ranking = (TextView) findViewById(R.id.btn_ranking);

		txt_ts02 = (TextView) this.findViewById(R.id.txt_ts02);
		btn_submmit = (TextView) this.findViewById(R.id.btn_submmit);
		btn_ranking.setOnClickListener(this);
		btn_submmit.setOnClickListener(this);
	}

	private void initData() {
		txt_title.setText(titile);
		txt_ts01.setText("请在以下选项中至少选择" + minNum + "个，点击提交");
		txt_ts02.setText("还可选择 0 个");
		new Asyn().execute(GetList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submmit:
			String str_chooseId = "";
			int chooseNum = 0;
			// Submitting needs a stored user id; without one the login screen is opened instead.
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(mContext))) {
				this.startActivity(new Intent(this, LoginActivity.class));
				showText("请先登录");
			} else if (!CanSubmmit) {
				showText("您已经参与此投票了，无法再投票");
			} else {
				// Joins the ids of ticked options, each followed by a comma, and counts them; for
				// example, ticked ids 5 and 9 give "5,9," and chooseNum 2, and this string becomes
				// the choice parameter.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isChoose()) {
						str_chooseId += list.get(i).getId() + ",";
						chooseNum++;
					}
				}
				// Fewer than minNum ticks, or none at all, only shows a prompt.
				if (StringUtils.isEmptyOrNull(str_chooseId) || chooseNum < Integer.parseInt(minNum)) {
					showText("请至少选择" + minNum + "个选项进行投票");
				} else {
					// 兑换码验证
					if (PreferenceHelper.GetIsChecked(
							this.getApplicationContext()).equals("1")) {
						// When the stored check flag is "1", the vote is sent only after the user
						// retypes a code in the dialog; otherwise it is sent at once.
						ShowExchangeDialog(str_chooseId);
					} else {
						new Asyn().execute(SubmmitTp, str_chooseId);
					}
				}
			}
			break;

		case R.id.btn_ranking:
			this.startActivity(new Intent(this, RankingActivity.class).putExtra(
					"id", id).putExtra("str_title", titile));
			break;

		}
	}

	@Override
	public void SetChoose(int position) {
		// Reads the remaining count back from the label: index 4 is the first character after the
		// four-character prefix, so "还可选择3个" gives 3.
		int this_num = Integer.parseInt(txt_ts02.getText().subSequence(4, 5)
				.toString());
		// Unticking is always allowed; ticking is refused while the remaining count is 0.
		for (int i = 0; i < list.size(); i++) {
			if (position == i) {
				if (list.get(position).isChoose()) {
					list.get(position).setChoose(false);
				} else {
					if (this_num == 0) {
						showText("当前不能选择更多选项");
						return;
					} else {
						list.get(position).setChoose(true);
					}
				}
			}
		}
		// Recounts all ticks so the label shows maxNum minus ticked, e.g. maxNum 5 with 2 ticked
		// gives "还可选择3个".
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChoose())
				count++;
		}
		txt_ts02.setText("还可选择" + (Integer.parseInt(maxNum) - count) + "个");

	}

	/**
	 * Shows a bottom dialog holding a code from StringUtils.GetRandomNum; only an exact retype of
	 * that code submits str_chooseId and closes the dialog, while empty or different input just
	 * shows a toast.
	 */
	private void ShowExchangeDialog(final String str_chooseId) {
		final Dialog mDialog = new Dialog(NiceAddrActivity.this,
				R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout01);
		mDialog.setCanceledOnTouchOutside(true);
		final EditText edit_num = (EditText) mDialog
				.findViewById(R.id.edit_num);
		final TextView txt_psw = (TextView) mDialog.findViewById(R.id.txt_psw);
		TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
		txt_psw.setText(StringUtils.GetRandomNum());
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt_num = edit_num.getText().toString();
				if (!StringUtils.isEmptyOrNull(txt_num)) {
					if (txt_num.equals(txt_psw.getText().toString())) {
						new Asyn().execute(SubmmitTp, str_chooseId);
						mDialog.dismiss();
					} else {
						Toast.makeText(NiceAddrActivity.this, "输入验证码有误",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NiceAddrActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		mDialog.show();
	}

	/**
	 * Each execute call runs one request chosen by the int what; the loading overlay is shown in
	 * onPreExecute and hidden in onPreResult, before onResult handles the cast Result.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... args)
				throws AppException {
			// Stays null if what matches no case.
			Object result = null;
			switch (what) {
			case GetList:
				Map<String, String> params = new HashMap<String, String>();
				params.put("typeid", id);
				result = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/vote/votepointlist?", params,
						VotepointBean.class.getSimpleName());
				break;
			case GetHasTp:
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("typeid", id);
				params1.put("userid", PreferenceHelper.GetUserId(mContext));
				result = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/vote/votedetials?", params1,
						HashChooseBean.class.getSimpleName());
				break;
			case SubmmitTp:
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("userid", PreferenceHelper.GetUserId(mContext));
				params2.put("typeid", id);
				// args[0] is the comma-joined id string built in onClick.
				params2.put("choice", args[0]);
				result = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/vote/addvotedetials?", params2,
						BaseBean.class.getSimpleName());
				break;
			}
			return result;
		}

		@Override
		protected void onPreResult(boolean success, int what) {
			super.onPreResult(success, what);
			loading.setVisibility(View.GONE);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetList:
				Result<VotepointBean> ctypes = (Result<VotepointBean>) result;
				if (ctypes.list != null) {
					if (ctypes.list.size() > 0) {
						// The old adapter is emptied before the list reference is replaced.
						if (mAdapter != null) {
							mAdapter.clear();
						}
						list = ctypes.list;
						// For a logged-in user, building the adapter waits for GetHasTp, so
						// earlier choices show as ticked and locked.
						if (!StringUtils.isEmptyOrNull(PreferenceHelper
								.GetUserId(mContext))) {
							new Asyn().execute(GetHasTp);
						} else {
							mAdapter = new NiceAddrAdpter(NiceAddrActivity.this,
									list);
							mgridView.setAdapter(mAdapter);
							mAdapter.SetOnChooseItemClickListener(NiceAddrActivity.this);
							mgridView.onRefreshComplete();
							txt_ts02.setText("还可选择" + maxNum + "个");
						}
					} else {
						mgridView.onRefreshComplete();
						showText(ctypes.getMsg());
					}
				} else {
					mgridView.onRefreshComplete();
				}
				break;
			case GetHasTp:
				Result<HashChooseBean> ctypes1 = (Result<HashChooseBean>) result;
				if (ctypes1.list != null) {
					if (ctypes1.list.size() > 0) {
						// The saved choice is a comma-separated id list, and each matching option
						// is ticked and made unselectable; for example, maxNum 5 and choice "3,7"
						// leave "还可选择3个".
						String[] chosen = ctypes1.list.get(0).getChoice()
								.split(",");

						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < chosen.length; j++) {
								if (list.get(i).getId().equals(chosen[j])) {
									list.get(i).setChoose(true);
									list.get(i).setCanChoose(false);
									CanSubmmit = false;
								}
							}
						}
						btn_submmit.setBackgroundResource(R.drawable.tp_btn_ytp);
						txt_ts02.setText("还可选择"
								+ (Integer.parseInt(maxNum) - chosen.length)
								+ "个");
					} else {
						CanSubmmit = true;
						txt_ts02.setText("还可选择" + maxNum + "个");
					}
					// The adapter for the logged-in path is built here, after the choose and lock
					// flags are set.
					mAdapter = new NiceAddrAdpter(NiceAddrActivity.this, list);
					mgridView.setAdapter(mAdapter);
					mAdapter.SetOnChooseItemClickListener(NiceAddrActivity.this);
					mgridView.onRefreshComplete();
				}
				break;
			case SubmmitTp:
				Result<BaseBean> ctypes2 = (Result<BaseBean>) result;
				if (ctypes2.list != null) {
					// The message "0" means failure and "1" means success; on success the list
					// reloads, and GetHasTp then locks the new choices.
					if (ctypes2.getMsg().equals("0")) {
						showText("投票失败");
					} else if (ctypes2.getMsg().equals("1")) {
						new Asyn().execute(GetList);
						showText("投票成功");
					}
				}
				break;
			}

		}
	}

	@Override
	protected void onPause() {
		// Forwards the pause to the statistics and push services before the base class handles it.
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
