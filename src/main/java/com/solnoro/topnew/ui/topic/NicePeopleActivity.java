/*
 * Shows one vote's options in a pull-to-refresh grid, lets the user pick some of them and posts
 * the picks. The vote id, title and the minimum and maximum pick counts come from intent extras.
 * GetList loads the options; for a logged-in user it then runs GetHasTp, which marks earlier picks
 * and can lock submitting, and only then is the grid built. Grid taps reach SetChoose, which flips
 * isChoose flags on the shared list and rewrites the remaining-count text; SetChoose also reads
 * that count back from the text. Submit gathers the flags into a comma list and posts it, and on
 * success the whole load chain runs again.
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
import com.solnoro.topnew.adapter.NicePeopleAdpter;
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

/**投票页面
 */
public class NicePeopleActivity  extends BaseActivity implements View.OnClickListener,NicePeopleAdpter.OnChooseItemClickListener{
	/**
	 * Request codes passed as the first execute argument and switched on as what in Asyn: GetList
	 * loads the options, GetHasTp loads this user's earlier choice, and SubmmitTp posts a new one.
	 */
	public final int GetList = 0;
	public final int GetHasTp = 1;
	private final int SubmmitTp = 2;
	RelativeLayout loading;
	TextView txt_title,txt_ts01,btn_ranking,txt_ts02,btn_submmit;
	PullToRefreshGridView mgridView;
	/**
	 * Copied from intent extras in onCreate. minNum and maxNum must hold decimal integers, because
	 * onClick, SetChoose and onResult parse them with Integer.parseInt, which throws otherwise.
	 */
	String titile,minNum,maxNum,id;
	NicePeopleAdpter mAdapter;
	/**
	 * Options of the current vote. Each item's isChoose flag is the selection state: SetChoose and
	 * GetHasTp write it, and onClick reads it. The whole list is replaced on every non-empty load.
	 */
	List<VotepointBean> list = new ArrayList<VotepointBean>();
	/**
	 * Cleared in onResult when an earlier choice matches a listed option; while it is false,
	 * submit only shows a message.
	 */
	boolean CanSubmmit = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nice_people_layout);
		id = getIntent().getStringExtra("id");
		titile = getIntent().getStringExtra("titile");
		minNum = getIntent().getStringExtra("minNum");
		maxNum = getIntent().getStringExtra("maxNum");
		// initView must run first, because initData writes to the views it looks up.
		initView();
		initData();
	}

	private void initView(){
		loading = (RelativeLayout) findViewById(R.id.loading);
		
		txt_title =(TextView) this.findViewById(R.id.txt_title);
		txt_ts01 = (TextView) this.findViewById(R.id.txt_ts01);
		mgridView =(PullToRefreshGridView) this.findViewById(R.id.girdView);
		// Only pull-down is enabled, and each pull reruns the whole GetList chain.
		mgridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mgridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				 new Asyn().execute(GetList);
			}
		});
		
		btn_ranking = (TextView) this.findViewById(R.id.btn_ranking);
		txt_ts02 = (TextView) this.findViewById(R.id.txt_ts02);
		btn_submmit = (TextView) this.findViewById(R.id.btn_submmit);
		
		btn_ranking.setOnClickListener(this);
		btn_submmit.setOnClickListener(this);
	}
	
	private void initData(){
		txt_title.setText(titile);
		txt_ts01.setText("请在以下选项中至少选择"+minNum+"个，点击提交");
		// Placeholder until a load finishes; onResult overwrites it in the "还可选择N个" form that
		// SetChoose parses.
		txt_ts02.setText("还可选择 0 个");
		
		new Asyn().execute(GetList);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_submmit:
			String str_chooseId = "";
			int chooseNum = 0;
			
			// Without a stored user id the login screen opens and nothing is sent.
			if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(mContext))){
				startActivity(new Intent(NicePeopleActivity.this,LoginActivity.class));
				showText("请先登录");
			}else{
				if(CanSubmmit){//可以点击提交按钮
					// Builds a comma list with a trailing comma. For example, with options 12 and
					// 15 chosen this gives "12,15," and chooseNum 2, which passes when minNum is
					// "2".
					for(int i =0;i<list.size();i++){
						if(list.get(i).isChoose()){
							str_chooseId += list.get(i).getId()+",";
							chooseNum++;
						}
					}
					if(!StringUtils.isEmptyOrNull(str_chooseId) && chooseNum >= Integer.parseInt(minNum)){
						
						// When the stored flag equals "1", the vote waits behind the code dialog;
						// otherwise it is posted at once.
						if(PreferenceHelper.GetIsChecked(getApplicationContext()).equals("1")){
							ShowExchangeDialog(str_chooseId);
						}else{
							new Asyn().execute(SubmmitTp,str_chooseId);
						}
						
					}else{
						showText("请至少选择"+minNum+"个选项进行投票");
					}

				}else{
					showText("您已经参与此投票了，无法再投票");
				}
			}
			
			
			break;
		case R.id.btn_ranking://排行榜
			startActivity(new Intent(NicePeopleActivity.this,RankingActivity.class)
							.putExtra("id", id).putExtra("str_title",titile));
			break;
		}
	}
	
	//item选中
	@Override
	public void SetChoose(int position) {
		// Reads the character at index 4 of the remaining-count text, which in the "还可选择N个" form
		// is the first digit of N; for example, "还可选择1个" gives 1.
		int this_num01 = Integer.parseInt(txt_ts02.getText().subSequence(4, 5)+"");
		int this_num02 = 0;
		// Only the tapped item changes. A chosen item is unchosen; an unchosen one is chosen only
		// while the count is above zero, otherwise the method returns with nothing changed.
		for(int i =0;i<list.size();i++){
			if(position == i){
				if(list.get(position).isChoose()){
					list.get(position).setChoose(false);
				}else{
					if(this_num01 == 0){
						showText("当前不能选择更多选项");
						return;
					}
					list.get(position).setChoose(true);
				}
			}
		}
		
		// Recounts from the flags rather than adjusting the old number. For example, maxNum "3"
		// with three items chosen gives "还可选择0个", which then blocks further picks.
		for(int i =0;i<list.size();i++){
			if(list.get(i).isChoose()){
				this_num02 = this_num02 + 1;
			}
		}
		txt_ts02.setText("还可选择"+(Integer.parseInt(maxNum)-this_num02)+"个");
	}
	
	//兑换验证码dialog
	private void ShowExchangeDialog(final String str_chooseId){
        // The user must retype the displayed random code exactly. An empty or wrong entry shows a
        // toast and keeps the dialog open; only a match submits and dismisses it.
        final Dialog mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        mDialog.setContentView(R.layout.dialog_layout01);
        mDialog.setCanceledOnTouchOutside(true);
        final EditText edit_num = (EditText) mDialog.findViewById(R.id.edit_num);
        final TextView txt_psw = (TextView) mDialog.findViewById(R.id.txt_psw);
        TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
        
        txt_psw.setText(StringUtils.GetRandomNum());
        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog!= null && mDialog.isShowing())  
                {  
                   mDialog.dismiss();  
                }  
            }
        });
        btn_sure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt_num = edit_num.getText().toString();
                if(!StringUtils.isEmptyOrNull(txt_num)){
                	if(txt_num.equals(txt_psw.getText().toString())){
                		new Asyn().execute(SubmmitTp,str_chooseId);
                		mDialog.dismiss();  
                	}else{
                		Toast.makeText(NicePeopleActivity.this, "输入验证码有误", Toast.LENGTH_SHORT).show();
                	}
                	
                }else{
                	Toast.makeText(NicePeopleActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mDialog.show();
    }
	
	/**
	 * Runs the request picked by the what code. Each request is a POST of a string map, and
	 * onResult casts the returned object to the Result type matching that code.
	 */
	class Asyn extends AsyncTask<String, Object>{
		
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Shown for every request and hidden again in onPreResult.
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			Object object = null;
			HashMap<String, String> map = null;
			switch(what){
			case GetList:
				map = new HashMap<String, String>();
				map.put("typeid", id);
				
				object = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/votepointlist?", map, VotepointBean.class.getSimpleName());
				break;
			case GetHasTp:
				map = new HashMap<String, String>();
				map.put("typeid", id);
				map.put("userid", PreferenceHelper.GetUserId(mContext));

				object = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/votedetials?", map, HashChooseBean.class.getSimpleName());
				break;
			case SubmmitTp:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(mContext));
				map.put("typeid", id);
				// param[0] is the comma list built in onClick, sent as it is, including the
				// trailing comma.
				map.put("choice", param[0]);

				object = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/addvotedetials?", map, BaseBean.class.getSimpleName());
				break;
			}
			return object;
		}

		@Override
		protected void onPreResult(boolean state, int what) {
			super.onPreResult(state, what);
			loading.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object object) {
			super.onResult(what, object);
			switch(what){
			case GetList:
				Result<VotepointBean> result = (Result<VotepointBean>) object;
				if(result.list != null ){
					if(result.list.size() > 0){
						if(mAdapter != null){
							mAdapter.clear();
						}
						list = result.list;
						// For a logged-in user the adapter is built only after GetHasTp returns,
						// so earlier picks are marked before the grid appears; otherwise it is
						// built here with nothing chosen.
						if(!StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(mContext))){//判断是否已经投票了
							new Asyn().execute(GetHasTp);
						}else{
							mAdapter = new NicePeopleAdpter(NicePeopleActivity.this, list);
							mgridView.setAdapter(mAdapter);
							mAdapter.SetOnChooseItemClickListener(NicePeopleActivity.this);
							mgridView.onRefreshComplete();
							txt_ts02.setText("还可选择"+maxNum+"个");
						}
						
					}else{
						// An empty list shows the server's message, and a null list only stops the
						// refresh indicator.
						mgridView.onRefreshComplete();
						showText(result.getMsg());
					}
				}else{
					mgridView.onRefreshComplete();
				}
				break;
			case GetHasTp:
				Result<HashChooseBean> result01 = (Result<HashChooseBean>) object;
				if(result01.list != null ){
					if(result01.list.size() > 0){
						// String.split drops trailing empty strings, so a stored choice of "3,7,"
						// yields two ids; with maxNum "5" the text becomes "还可选择3个".
						String[] str_choose = result01.list.get(0).getChoice().split(",");
						for(int i =0;i< list.size();i++){
							for(int j =0;j< str_choose.length;j++){
								if(list.get(i).getId().equals(str_choose[j])){
									list.get(i).setChoose(true);
									list.get(i).setCanChoose(false);
									// Any single match locks submitting for the whole vote;
									// matched items are also marked chosen and not choosable.
									CanSubmmit= false;
								}
							}
						}
						btn_submmit.setBackgroundResource(R.drawable.tp_btn_ytp);
						txt_ts02.setText("还可选择"+(Integer.parseInt(maxNum)-str_choose.length)+"个");
						
					}else{
						// An empty earlier-choice list reopens submitting.
						CanSubmmit= true;
						txt_ts02.setText("还可选择"+maxNum+"个");
					}
					
					// Runs after both branches. A null earlier-choice list leaves the grid and the
					// refresh indicator untouched.
					mAdapter = new NicePeopleAdpter(NicePeopleActivity.this, list);
					mgridView.setAdapter(mAdapter);
					mAdapter.SetOnChooseItemClickListener(NicePeopleActivity.this);
					mgridView.onRefreshComplete();
					
				}

				break;
			case SubmmitTp:
				Result<BaseBean> result02 = (Result<BaseBean>) object;
				if(result02.list != null ){
					// The outcome is read from the message. "1" reloads the options, which reruns
					// GetHasTp and locks the vote, and "0" reports failure; any other message, or
					// a null list, shows nothing.
					if(result02.getMsg().equals("0")){
						showText("投票失败");
					}else if(result02.getMsg().equals("1")){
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
		// StatService and JPushInterface are told of each pause, matching the calls in onResume.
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
