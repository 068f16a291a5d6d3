/*
 * Lets the user search a list of people by ID or by name, show them in a list whose rows can each
 * be toggled on or off, and mark the rows the current user has already selected. Tapping search
 * runs Asyn with GetListById or GetListByName. Its onResult builds a fresh DzsListAdapter, wires
 * each row's toggle to a DoAddOrCancelDz request, then requests GetMyDzId to mark selected rows.
 * After a successful toggle it broadcasts UpDataDzsListByDz, refetches the selected IDs and shows
 * a count dialog. The receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.solnoro.topnew.dz.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DzsListAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.DzsBean;
import com.solnoro.topnew.entity.SendtoBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchDzsActivity extends BaseActivity implements View.OnClickListener{
	ImageView btn_return,btn_search;
	EditText edit_search;
	PullToRefreshListView listView;
	RelativeLayout loading_layout;

	/**
	 * Action string of the broadcast sent after a successful toggle; the receiver below filters on
	 * it, so both sides must use this same constant.
	 */
	public static final String UpDataDzsListByDz = "定制操作更新定制师列表";
	/**
	 * Replaced on every successful search; the GetMyDzId branch of onResult reads and updates its
	 * items.
	 */
	private DzsListAdapter mDzListAdapter;
	/**
	 * These four codes are passed as the first argument of Asyn.execute and switched on in both
	 * doInBackground and onResult, so their values must stay distinct.
	 */
	public final int GetListById = 0;// 通过ID搜索定制师
	public final int GetListByName = 1;// 通过姓名搜索定制师
	public final int DoAddOrCancelDz = 2;// 这个是通用的，既能取消也能订制，1次最多能订制3个
	public final int GetMyDzId = 3;// 获得自己订制的定制师ID列表，例如：已经订制了16,17,18这三个人
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dzs_layout);
		setTitleBarHide();
		initView();
		// Paired with unregisterReceiver in onDestroy; registering anywhere else would break that
		// pairing.
		RegisterBroadCast();
	}

	private void initView() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		edit_search = (EditText) findViewById(R.id.edit_search);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull-to-refresh is turned off, so the list changes only through searches and selection
		// updates.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		btn_return.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_search:
			String keyword = edit_search.getText().toString();
			// This guard also keeps charAt(0) below from running on an empty string.
			if(StringUtils.isEmptyOrNull(keyword)){
				ShowToastDialog(this, "关键字不能为空");
			}else{
				// 输入的是数字，说明是按ID
				if(Character.isDigit(keyword.charAt(0))){
					new Asyn().execute(GetListById, keyword);
				}
				// 如果第一个字符不是数字，说明按姓名来
				else{
					new Asyn().execute(GetListByName, keyword);
				}
			}
			
			break;
		}
	}
	/**
	 * Each instance runs one request chosen by its what code; onPreExecute shows the loading
	 * layout, onPreResult hides it, then onResult handles the parsed object.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... param) throws AppException {
			// Stays null if what matches no case.
			Object obj = null;
			switch (what) {
			case GetListById:
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", param[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/dzguide/appguidelist?", map, DzsBean.class.getSimpleName());
				break;
			case GetListByName:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("realname", param[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/dzguide/appguidelist?", map1, DzsBean.class.getSimpleName());
				break;
			case DoAddOrCancelDz:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(SearchDzsActivity.this));
				// param[0] is the row ID handed over by the adapter's DoDz callback; one endpoint
				// handles both adding and cancelling.
				map2.put("sendto", param[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/dzorder/updsendto?", map2, BaseBean.class.getSimpleName());
				break;
			case GetMyDzId:
				Map<String, String> map3 = new HashMap<String, String>();
				// Uses only the stored user ID, which is why GetMyDzId is executed with no string
				// parameters.
				map3.put("userid", PreferenceHelper.GetUserId(SearchDzsActivity.this));
				obj = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/dzorder/getsendto?", map3, SendtoBean.class.getSimpleName());
				break;
				
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Runs before onResult, so the loading layout is hidden whether or not the request
			// succeeded.
			loading_layout.setVisibility(View.GONE);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object obj) {
			super.onResult(what, obj);
			switch (what) {
			case GetListById:
				Result<DzsBean> dzsResult = (Result<DzsBean>) obj;
				// The reported record count must be above zero and the returned list must be
				// non-empty; otherwise the same not-found toast is shown.
				if(Integer.parseInt(dzsResult.getRecords()) > 0){
					if(dzsResult.list.size() > 0){
						// 清空数据
						if(mDzListAdapter != null){
							// Clears the old adapter's rows before a new adapter replaces it.
							mDzListAdapter.clear();
						}
						mDzListAdapter = new DzsListAdapter(SearchDzsActivity.this, dzsResult.list);
						listView.setAdapter(mDzListAdapter);
						mDzListAdapter.SetDzAddOrCancelListener(new DzsListAdapter.DzAddOrCancelListener() {
							
							@Override
							public void DoDz(String userid) {
								// 执行订制或者取消订制
								new Asyn().execute(DoAddOrCancelDz, userid);
							}
						});
						mDzListAdapter.notifyDataSetChanged();
						// Runs only after mDzListAdapter is set, because the GetMyDzId branch
						// iterates that adapter to mark rows.
						new Asyn().execute(GetMyDzId);
					}else{
						ShowToastDialog(SearchDzsActivity.this, "未搜索到相关定制师");
					}
				}else{
					ShowToastDialog(SearchDzsActivity.this, "未搜索到相关定制师");
				}
				break;
			// Same handling as the ID search, applied to the name search result.
			case GetListByName:
				Result<DzsBean> dzsResult1 = (Result<DzsBean>) obj;
				if(Integer.parseInt(dzsResult1.getRecords()) > 0){
					if(dzsResult1.list.size() > 0){
						// 清空数据
						if(mDzListAdapter != null){
							mDzListAdapter.clear();
						}
						mDzListAdapter = new DzsListAdapter(SearchDzsActivity.this, dzsResult1.list);
						listView.setAdapter(mDzListAdapter);
						mDzListAdapter.SetDzAddOrCancelListener(new DzsListAdapter.DzAddOrCancelListener() {
							
							@Override
							public void DoDz(String userid) {
								// 执行订制或者取消订制
								new Asyn().execute(DoAddOrCancelDz, userid);
							}
						});
						mDzListAdapter.notifyDataSetChanged();
						new Asyn().execute(GetMyDzId);
					}else{
						ShowToastDialog(SearchDzsActivity.this, "未搜索到相关定制师");
					}
				}else{
					ShowToastDialog(SearchDzsActivity.this, "未搜索到相关定制师");
				}
				break;
			case DoAddOrCancelDz:
				Result<BaseBean> baseResult5 = (Result<BaseBean>) obj;
				// A non-empty message counts as success; the same message is shown in the dialog
				// as the number already selected.
				if(!StringUtils.isEmptyOrNull(baseResult5.getMsg())){
					//提交成功。
					Intent intent = new Intent(UpDataDzsListByDz);
					// Also reaches this activity's own receiver, which then issues its own
					// GetMyDzId request.
					sendBroadcast(intent);
					//重新获取获得自己订制的定制师ID列表
					new Asyn().execute(GetMyDzId);
					ShowOrderDialog(SearchDzsActivity.this, baseResult5.getMsg());
				}else{
					ShowToastDialog(SearchDzsActivity.this, "提交失败");
				}
				break;

			case GetMyDzId:
				Result<SendtoBean> dzsListResult = (Result<SendtoBean>) obj;
				// Example: sendto "16,17,18" splits into ["16","17","18"], and every row whose
				// getId() equals one of these gets setDz(true).
				if(dzsListResult.getT().getSendto()!=null){
					String[] strId = dzsListResult.getT().getSendto().split(",");;
					// 处理数据时，先把所有DzsDz值改成false
					for(int i = 0;i<mDzListAdapter.getCount(); i++){
						mDzListAdapter.getItem(i).setDz(false);
					}
					for(int i = 0; i<mDzListAdapter.getCount();i++){
						for(int j = 0; j<strId.length; j++){
							// Exact string comparison with no trimming, so an ID must match the
							// split piece character for character.
							if(mDzListAdapter.getItem(i).getId().equals(strId[j])){
								mDzListAdapter.getItem(i).setDz(true);
							}
						}
					}
					mDzListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	/**更新此界面数据*/
	BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores any other action and refetches the selected IDs so the row marks stay
			// current.
			if (intent.getAction().equals(UpDataDzsListByDz)) {
				// 重新获取获得自己订制的定制师ID列表
				new Asyn().execute(GetMyDzId);
			}
		}
	};
	/**弹出对话框*/
	private void ShowOrderDialog(Context mContext, String str_num){
		// Bottom-styled dialog that can be dismissed by touching outside it.
		final Dialog mDialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);
		
		TextView txt_title = (TextView) mDialog.findViewById(R.id.txt_title);
		TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
		
		// str_num is inserted as is; a message of "2" reads as two people already selected out of
		// at most three.
		txt_title.setText("您最多可以选择三个定制师，您已经选择" + str_num + "个定制师");
		// 隐藏取消
		btn_cancel.setVisibility(View.GONE);
		btn_sure.setText("确定");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
		
	}

	// 注册广播
	private void RegisterBroadCast(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UpDataDzsListByDz);
		registerReceiver(receiver, myIntentFilter);
	}
	@Override
	protected void onPause() {
		// Statistics and push tracking are paused before super.onPause, mirroring onResume, which
		// resumes them before super.onResume.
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
