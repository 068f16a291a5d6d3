/*
 * Shows the logged-in user's sign-reward list, page by page, in a pull-to-refresh list. A user
 * with no stored id is sent to LoginActivity, but setup still continues. Half a second after setup
 * the list is put into the refreshing state, which runs the pull-down handler and loads page 1
 * through the same path as a manual refresh. The current page number is kept as a string in the
 * list view's tag: pull-down resets it to 1 and pull-up increments it. When the reply arrives,
 * onResult reads the tag to decide whether to replace the rows or append to them.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.SingListItemEntity;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.sign.SingListViewAdapter;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 到此一游
 */
public class DaoCiYiYouActivity extends BaseActivity {
	
	/**
	 * Request code passed to Asyn.execute and switched on in both doInBackground and onResult.
	 */
	private final int RequestList = 0;
	
	private PullToRefreshListView singList;
	
	private SingListViewAdapter adapter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daociyiyou);
		setTitle("到此一游");
		initview();
	}
	
	private void initview() {
		singList = (PullToRefreshListView)findViewById(R.id.qd_listview);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page.
		singList.setMode(PullToRefreshBase.Mode.BOTH);
		// The two true flags pause image loading while the list is scrolled and while it is flung.
		singList.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true,true));
				
		// The redirect does not return early, so the listener and the delayed refresh below are
		// installed either way.
		if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(DaoCiYiYouActivity.this))){
			Intent in05 = new Intent(this, LoginActivity.class);
			startActivity(in05);
			Toast.makeText(DaoCiYiYouActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
		}
			singList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					singList.setTag("1");
					new Asyn().execute(RequestList, "1");					
				}
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {					
					// The page number is one past the tag, for example tag "2" gives page 3. It is
					// stored back before the request so that onResult sees page 3.
					int page = StringUtils.toInt(singList.getTag())+1;
					singList.setTag(String.valueOf(page));
					new Asyn().execute(RequestList, String.valueOf(page));			
				}
			});			
			
			// Calling setRefreshing after 500 ms runs onPullDownToRefresh, which loads page 1 with
			// no user gesture.
			singList.postDelayed(new Runnable(){
				@Override
				public void run() {
					singList.setRefreshing();
				}
			}, 500);
			
	}
	

	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			
		}
		protected void onPreResult(boolean isSuccess,int what) {
			super.onPreResult(isSuccess,what);
			
		}
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			// Stays null for any request code other than RequestList.
			Object obj = null;
			switch (what) {
			case RequestList:{	
				Map<String,String> map = new HashMap<String,String>();			
				// Asks for ten rows per page; the page number arrives as params[0].
				map.put("pagesize", "10");
				map.put("page", params[0]);
				map.put("userid", PreferenceHelper.GetUserId(DaoCiYiYouActivity.this));	
				obj = BaseApplication.mApplication.task.CommonPost("http://www.tour-service.example/appService/signreward?", 
						map, SingListItemEntity.class.getSimpleName());
				break;
			}
	

			default:
				break;
			}
			return obj;
		}
		protected void onResult(int what,Object result) {
			super.onResult(what,result);
			switch (what) {
			case RequestList:{
				@SuppressWarnings("unchecked")
				Result<SingListItemEntity> re=(Result<SingListItemEntity>)result;
				// A type of "1" is treated as success.
				if(re.getType().equals("1")){
					// Page 1 replaces the adapter with a fresh one. Later pages append to the
					// existing adapter, and only when the reply has rows.
					if(StringUtils.toInt(singList.getTag()) ==1){
						if (adapter != null) {
							adapter.clear();
						}
						adapter = new SingListViewAdapter(
								DaoCiYiYouActivity.this, re.list);
						singList.setAdapter(adapter);
					}else{
						if(re.list.size()>0){
							adapter.addAll(re.list);
						}
					}					
					adapter.notifyDataSetChanged();
					singList.onRefreshComplete();
				}else{
					// After a failed load the tag steps back so the next pull-up asks for the same
					// page again. For example, a failed page 4 leaves the tag at 3, while page 1
					// stays at 1.
					int page = StringUtils.toInt(singList.getTag());
					if (page > 1) {
						singList.setTag(String.valueOf(page - 1));
					}
					singList.onRefreshComplete();
				}
				break;
			}

			default:
				break;
			}
		}	
	}
	

	/**
	 * Baidu stats and JPush get paired pause and resume calls on every lifecycle change.
	 */
	@Override
	protected void onPause() {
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
