/*
 * Lets the user report a news article. onCreate reads the article id from the intent and fetches
 * the report reasons into a JbAdapter, whose row clicks come back to DoChecked to toggle a reason.
 * On submit, GetJbListId joins the checked reasons' ids with commas, and Asyn posts them with the
 * article id and the typed text. Asyn chooses its request and its result handling from the int
 * passed first to execute, GetJbList or DoJb. The reply's message appears in a one-button dialog
 * that closes the screen only on success.
 */
package com.solnoro.topnew.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.JbAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.JbBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章举报
 */
public class WornActivity extends BaseActivity implements JbAdapter.OnChooseOnClickListener{
	/**
	 * Request codes for Asyn; doInBackground and onResult both switch on them, so each value must
	 * stay distinct.
	 */
	private final int GetJbList = 0;//获取举报
	private final int DoJb = 1;//申请举报
	private JbAdapter mJbAdapter;
	/**
	 * Article id from the intent; it is null if the caller omitted the extra, and it is sent as
	 * newsid unchanged.
	 */
	private String id = "";
	private ListView mListView;
	private EditText edit;
	private Button subMit;
	private CheckBox cbx_unhealth;
	private CheckBox cbx_old;
	private CheckBox cbx_same;
	private CheckBox cbx_title;
	private CheckBox cbx_contentError;
	private CheckBox cbx_pointError;
	private CheckBox cbx_errorWord;
	private CheckBox cbx_lie;
	private CheckBox cbx_other;
	private CheckBox adv_cbx;
	
	/**
	 * Comma-joined ids of the checked reasons, rebuilt by GetJbListId on every submit.
	 */
	private String toreportid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_woen);
		setTitle("举报");
		id = this.getIntent().getStringExtra("id");
		initView();
		// Reasons load right away. Until the reply arrives, mJbAdapter is null and only typed text
		// can be submitted.
		new Asyn().execute(GetJbList);
	}

	private void initView() {
		mListView = (ListView) this.findViewById(R.id.listView);
		edit = (EditText) this.findViewById(R.id.edit);
		subMit = (Button) this.findViewById(R.id.subMit);
		subMit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				    toreportid = GetJbListId();
				    // A report needs at least one checked reason or some text, and either one
				    // alone passes this check.
				    if(StringUtils.isEmptyOrNull(toreportid)&&StringUtils.isEmptyOrNull(edit.getText().toString())){
						showText("请输入举报内容");
					}else {
						// The text limit applies even when reasons are checked: 51 characters are
						// refused and 50 are sent.
						if(edit.getText().toString().length()>50){
							showText("举报填写内容过长");
						}else {
							new Asyn().execute(DoJb,toreportid);
						}
					}
			}
		});
	}
	
	/**
	 *  Toast弹出的窗口	
	 * @param mContext
	 */
	public void ShowToastDialog(final Activity mContext,String title,final String flag) {
		final Dialog mDialog = new Dialog(mContext,R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);
		TextView txt_title = (TextView) mDialog.findViewById(R.id.txt_title);
		TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
		txt_title.setText(title);
		btn_cancel.setVisibility(View.GONE);
		btn_sure.setText("确定");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// Flag "1" closes the reporting screen once the user confirms. Any other flag only
				// dismisses the dialog, as a touch outside it also does.
				if(flag.equals("1")){
					mContext.finish();
				}
			}
		});
		mDialog.show();
	}
	
	@Override
	public void DoChecked(int position) {
		// Flips the checked flag kept on the adapter's item and then redraws the list so the row
		// shows it; GetJbListId later reads these flags.
		if(mJbAdapter.getItem(position).isChecked()){
			mJbAdapter.getItem(position).setChecked(false);
		}else{
			mJbAdapter.getItem(position).setChecked(true);
		}
		mJbAdapter.notifyDataSetChanged();
	}
	
	 class Asyn extends AsyncTask<String, Object> {

			@Override
			protected void onPreExecute(int what) {
				super.onPreExecute(what);
				// Shown before every request and dismissed again in onPreResult.
				BaseActivity.showProgressDialog(mContext);
			}

			@Override
			protected Object doInBackground(int what, String... strings)
					throws AppException {
				Map<String, String> map;
				Object object = null;
				switch (what) {
				case GetJbList:
					map = new HashMap<String, String>();
					object = mApplication.task.CommonPost(
							"http://www.newsapp.example/news/toreportlist",
							map, JbBean.class.getSimpleName());
					break;
				case DoJb:
					map = new HashMap<String, String>();
					map.put("newsid", id);
					// strings[0] is the comma-joined id list given to execute; it is empty when
					// only text was entered.
					map.put("toreportid", strings[0]);
					map.put("otherquestion", edit.getText().toString());
					object = mApplication.task.CommonPost(
							"http://www.newsapp.example/news/addnewstoreport?",
							map, BaseBean.class.getSimpleName());
					break;
				default:
					break;
				}
				return object;
			}

			@Override
			protected void onPreResult(boolean isSuccess, int what) {
				super.onPreResult(isSuccess, what);
				BaseActivity.dismissProgressDialog(mContext);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onResult(int what, Object result) {
				super.onResult(what, result);
				switch (what) {
				case GetJbList:
					com.solnoro.topnew.net.Result<JbBean> response = (com.solnoro.topnew.net.Result<JbBean>) result;
					// Only a type of "1" builds the adapter; otherwise the list stays empty and
					// mJbAdapter stays null.
					if (response.getType().equals("1")) {
						mJbAdapter = new JbAdapter(mActivity, response.list);
						mListView.setAdapter(mJbAdapter);
						// Registers this activity so that row choices reach DoChecked.
						mJbAdapter.SetOnChooseOnClickListener(WornActivity.this);
						BaseActivity.setListViewHeightBasedOnChildren(mListView);
					}
					break;
				case DoJb:
					com.solnoro.topnew.net.Result<JbBean> response1 = (com.solnoro.topnew.net.Result<JbBean>) result;
					// Success passes flag "1", so confirming the dialog finishes the activity; a
					// failure keeps the form open for another try.
					if (response1.getType().equals("1")) {
						ShowToastDialog(WornActivity.this, response1.getMsg(), "1");
					} else {
						ShowToastDialog(WornActivity.this, response1.getMsg(), "0");
					}
					
					
					break;
				}
			}
		}
	 
	 public String GetJbListId() {
			// Resets the field so ids from an earlier submit are not repeated.
			toreportid = "";
			// The null check inside the loop condition gives an empty result before the list has
			// loaded.
			for(int i =0;mJbAdapter != null && i<mJbAdapter.getCount();i++){
				if(mJbAdapter.getItem(i).isChecked()){
					toreportid += mJbAdapter.getItem(i).getReportid()+",";
				}
			}
			String str = "";
			if(StringUtils.isEmptyOrNull(toreportid)){
				return str;
			}else {
				// Drops the trailing comma: checked ids 3 and 7 give "3,7," and then "3,7".
				str = toreportid.substring(0, toreportid.length()-1);
				Log.e("toreportid", toreportid);
				Log.e("str", str);
			}
			return str;
	}
	 
	@Override
	protected void onPause() {
		// Pause and resume are forwarded to the Baidu statistics and JPush SDKs before the
		// superclass call.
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
