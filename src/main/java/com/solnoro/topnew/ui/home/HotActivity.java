/*
 * Shows one titled list of ten generated order beans, and picks the title from the "type" extra.
 * "1" and "2" each map to their own title, and every other value maps to a third. Both pull
 * gestures are enabled, but their callbacks are empty, so pulling loads nothing. A row click comes
 * back from the adapter through DoOrder and passes that row's title to showText.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.MyOrderAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**  
* @Title: HotActivity.java 
* @Description: 最热门/最有趣/最新鲜 界面
*/
public class HotActivity extends BaseActivity implements MyOrderAdapter.OnOrderClickListener{
	private PullToRefreshListView mListView;
	private MyOrderAdapter mAdapter;
	String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_listview_layout);
		type=getIntent().getStringExtra("type");
		// The comparison is against the string values, so any value other than "1" or "2" falls to
		// the last title.
		if(type.equals("1")){
			setTitle("最热门");
		}else if(type.equals("2")){
			setTitle("最有趣");
		}else{
			setTitle("最新鲜");
		}
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		initData();
	}
	
	
	private void initData() {
		// This activity registers itself as the adapter's click listener, so DoOrder receives the
		// clicked row's position.
		mAdapter = new MyOrderAdapter(mActivity, getlist(), 1);
		mListView.setAdapter(mAdapter);
		mAdapter.SetOnOrderClickListener(this);
	}
	
	public List<OrderBean> getlist() {
		List<OrderBean> list = new ArrayList<OrderBean>();
		// Example: i = 0 produces id "1", title "订阅数据1" and content "内容1". The last row is number
		// 10.
		for (int i = 0; i < 10; i++) {
			OrderBean bean = new OrderBean();
			bean.setId((i + 1) + "");
			bean.setTitle("订阅数据" + (i + 1));
			bean.setTxt_content("内容" + (i + 1));
			list.add(bean);
		}
		return list;
	}

	// 列表点击事件
	@Override
	public void DoOrder(int position) {
		// The position indexes the adapter's list directly, so it matches the generated order.
		showText(mAdapter.getItem(position).getTitle());
	}

	@Override
	protected void onPause() {
		StatService.onPause(this); // 暂停统计时长
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this); // 恢复统计时长
		JPushInterface.onResume(this);
		super.onResume();
	}
}
