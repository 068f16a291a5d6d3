/*
 * Shows topics in two panes: a left list of topic types and a right list of the topics of the
 * selected type, where the user can follow a topic. The inner Asyn task runs all requests and
 * branches on the Left, Right or Attention code. When the Left result arrives, the first type is
 * selected and its topics are requested. A tap on the left list moves the selection and requests
 * that type's topics. After a successful follow, the right list is reloaded for mCurrentPosition
 * and an "update" broadcast is sent.
 */
package com.solnoro.topnew.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.LeftAdapter;
import com.solnoro.topnew.adapter.TopicAdapter01;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.entity.TopicType;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindTopicActivity extends BaseActivity {

	private final int Left = 0;
	private final int Right = 1;
	private final int Attention = 2;

	ListView left_list;
	/**
	 * Topic types, set only by a successful, non-empty Left result; the click handler and the
	 * Attention result index into it.
	 */
	List<TopicType> list;
	/**
	 * Index of the selected type, used to reload the right pane after a follow.
	 */
	int mCurrentPosition = 0;
	LeftAdapter adapter;
	TopicAdapter01 topicAdapter;
	ListView right_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findtopic);
		setTitle("发现话题");
		initView();
	}

	private void initView() {
		left_list = (ListView) findViewById(R.id.list);
		right_list = (ListView) findViewById(R.id.rigth_List);

		// 重新设置左侧的位置
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				displayWidth / 4, -2);
		left_list.setLayoutParams(lp);

		left_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置选中项
				for (int i = 0; list != null && i < list.size(); i++) {
					if (i == position) {
						list.get(i).setSelect(true);
					} else {
						list.get(i).setSelect(false);
					}
					adapter.notifyDataSetChanged();
				}
				mCurrentPosition = position;
				//请求右侧话题列表
				new Asyn().execute(Right, list.get(position).getId());
			}
		});
		// 请求左侧话题类型列表
		new Asyn().execute(Left);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(FindTopicActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> map;
			switch (what) {
			case Left:
				// Empty map: the type list request sends no parameters.
				map = new HashMap<String, String>();

				obj = mApplication.task.CommonPost("http://www.app-server.example/topic/topictype", map,
						TopicType.class.getSimpleName());
				break;
			case Right:
				map = new HashMap<String, String>();
				// The userid is sent along with typeid.
				map.put("typeid", params[0]);
				map.put("userid", PreferenceHelper.GetUserId(FindTopicActivity.this));
				obj = mApplication.task.CommonPost("http://www.app-server.example/topic/getbytype?", map,
						Topic.class.getSimpleName());
				break;
		case Attention:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(FindTopicActivity.this));
				map.put("topicid", params[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://www.app-server.example/subscribe/add?", map,
						BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(FindTopicActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Left:
				@SuppressWarnings("unchecked")
				com.solnoro.topnew.net.Result<TopicType> re = (com.solnoro.topnew.net.Result<TopicType>) result;
				// An empty or failed result leaves the earlier list, adapter and selection
				// untouched.
				if (re.getType().equals("1") && !re.list.isEmpty()) {
					list = re.list;
					adapter = new LeftAdapter(FindTopicActivity.this, list);
					left_list.setAdapter(adapter);
					// Preselects the first type and chains a Right request so the right pane fills
					// without a tap.
					list.get(0).setSelect(true);
					adapter.notifyDataSetChanged();
					mCurrentPosition= 0;
					new Asyn().execute(Right, list.get(0).getId());
				}
				break;
			case Right:
				com.solnoro.topnew.net.Result<Topic> r = (com.solnoro.topnew.net.Result<Topic>) result;
				if(r.getType().equals("1")){
					topicAdapter = new TopicAdapter01(FindTopicActivity.this, r.list);
					right_list.setAdapter(topicAdapter);
					topicAdapter.notifyDataSetChanged();
					// A new adapter is built for each result, so the follow listener has to be
					// attached again each time.
					topicAdapter.setAttentionListener(new TopicAdapter01.onDoAttentionListener() {
						
						@Override
						public void DoAttention(String id) {
							//判断当前是否登录，去关注
							if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(FindTopicActivity.this))) {
								startActivity(new Intent(FindTopicActivity.this, LoginActivity.class));
								Toast.makeText(FindTopicActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
							}else {
								new Asyn().execute(Attention,id);
							}
						}
					});
				}
				break;
			case Attention:
				com.solnoro.topnew.net.Result br = (com.solnoro.topnew.net.Result) result;				   
				if (br.getType().equals("1")) {
					// Refetches the selected type's topics so the right pane shows the new follow
					// state.
					new Asyn().execute(Right, list.get(mCurrentPosition).getId());
					
					// Broadcast with action "update" for any receiver registered on that action.
					Intent in = new Intent("update");
					sendBroadcast(in);
					
					Toast.makeText(FindTopicActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FindTopicActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle events to the statistics and push SDKs before calling the base
		// class.
		StatService.onPause(this); // 百度统计
		JPushInterface.onPause(this); // 极光推送
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this); // 百度统计
		JPushInterface.onResume(this); // 极光推送
		super.onResume();
	}

}
