/*
 * Shows two topic lists: the topics the current user follows and the first page of all topics,
 * each offering an attention action per topic. Asyn carries three request codes. TopList and
 * BottomList fetch the two lists and rebuild their adapters, while Attention posts a topic id and
 * then re-runs both list requests. Each adapter's attention callback starts an Attention task, so
 * acting on a topic feeds back into a full refresh. An update broadcast also reloads both lists,
 * and resume and pause report page start and end to StatService.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.TopicAdapter;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.topic.FindTopicActivity;
import com.solnoro.topnew.ui.topic.FriendsDynamicActivity;
import com.solnoro.topnew.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

public class TopicFragment extends Fragment implements View.OnClickListener {


    /**
     * Same action string as SignFragment's, so a single update broadcast refreshes both fragments.
     */
    public static final String ACTION_UPDATE = "update";
    private ImageView addTopic;
    private RelativeLayout layout_top_lyq, layout_test_lyq;
    MyListView listview01, listview02;
    /**
     * Request codes that select the branch in doInBackground and onResult; Attention also carries
     * a topic id as its first string argument.
     */
    private final int TopList = 0, BottomList = 1, Attention = 2;
    TopicAdapter adapter01, adapter02;
    /**
     * Never reassigned in this class, so initView always takes the main branch.
     */
    private boolean isTest = false;
    TextView text_myattention;
    LinearLayout layout_friend, layout_main;
    RelativeLayout loading_topic;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_topic, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        registerBoradcastReceiver();
    }

    private void initView() {
        layout_top_lyq = (RelativeLayout) getActivity().findViewById(R.id.layout_top_lyq);
        layout_test_lyq = (RelativeLayout) getActivity().findViewById(R.id.layout_test_lyq);
        layout_main = (LinearLayout) getActivity().findViewById(R.id.layout_main);
        loading_topic = (RelativeLayout) getActivity().findViewById(R.id.loading_topic);
        layout_friend = (LinearLayout) getActivity().findViewById(R.id.FriendDynamics);
        listview01 = (MyListView) getActivity().findViewById(R.id.interestedTopicList);
        listview02 = (MyListView) getActivity().findViewById(R.id.List02);
        addTopic = (ImageView) getActivity().findViewById(R.id.addTopic);
        text_myattention = (TextView) getActivity().findViewById(R.id.text_myattention);
        layout_friend.setOnClickListener(this);
        addTopic.setOnClickListener(this);
        // With isTest false, the main layout is shown and both lists are requested here; an update
        // broadcast requests them again.
        if (isTest) {
            layout_top_lyq.setVisibility(View.GONE);
            layout_test_lyq.setVisibility(View.VISIBLE);
        } else {
            layout_top_lyq.setVisibility(View.VISIBLE);
            layout_test_lyq.setVisibility(View.GONE);
            new Asyn().execute(TopList);
            new Asyn().execute(BottomList);
        }
    }


    @Override
    public void onClick(View v) {
        // Both targets open a new activity without extras.
        switch (v.getId()) {
            case R.id.addTopic:
                Intent add = new Intent(getActivity(), FindTopicActivity.class);
                startActivity(add);
                break;
            case R.id.FriendDynamics:
                Intent in = new Intent(getActivity(), FriendsDynamicActivity.class);
                startActivity(in);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so StatService can pair
        // the two calls.
        StatService.onPageStart(getActivity(), "话题");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "话题");
    }

    /**
     * Called from onActivityCreated and balanced by unregisterBoradcastReceiver in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE)) {
                // The two list requests run as independent tasks, so their results may arrive in
                // either order; each branch in onResult touches only its own list.
                new Asyn().execute(TopList);
                new Asyn().execute(BottomList);
            }
        }
    };

    public void unregisterBoradcastReceiver() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBoradcastReceiver();
    }


    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // Every task, Attention included, shows the shared overlay, and whichever task
            // finishes hides it again in onPreResult.
            loading_topic.setVisibility(View.VISIBLE);

        }

        @Override
        protected Object doInBackground(int what, String... args) throws AppException {
            Object obj = null;
            Map<String, String> map;
            switch (what) {
                case TopList:
                    map = new HashMap<String, String>();
                    // TopList sends only the user id. BottomList also asks for page 1 with a page
                    // size of 10, so at most ten topics appear below.
                    map.put("userid", PreferenceHelper.GetUserId(getActivity()));
                    obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-app.example/topic/mytopicList?", map,
                            Topic.class.getSimpleName());
                    break;
                case BottomList:
                    map = new HashMap<String, String>();
                    map.put("pagesize", "10");
                    map.put("page", "1");
                    map.put("userid", PreferenceHelper.GetUserId(getActivity()));
                    obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-app.example/topic/topicList?", map,
                            Topic.class.getSimpleName());
                    break;
                case Attention:
                    map = new HashMap<String, String>();
                    map.put("userid", PreferenceHelper.GetUserId(getActivity()));
                    // The topic id arrives from an adapter's attention callback via
                    // execute(Attention, topicid).
                    map.put("topicid", args[0]);
                    obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-app.example/subscribe/add?", map,
                            BaseBean.class.getSimpleName());
                    break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean success, int what) {
            super.onPreResult(success, what);
            loading_topic.setVisibility(View.GONE);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);

            switch (what) {
                case TopList:
                    Result<Topic> topicResult = (Result<Topic>) result;
                    // A response whose type is not "1" leaves the current list and heading
                    // unchanged.
                    if (topicResult.getType().equals("1")) {
                        // A null or empty list hides the first list and clears any old adapter so
                        // stale rows disappear. It also replaces the heading with a prompt to add
                        // topics from the top-right corner.
                        if (topicResult.list == null
                                || topicResult.list.size() == 0) {
                            if (adapter01 != null) {
                                adapter01.clear();
                                adapter01.notifyDataSetChanged();
                            }
                            listview01.setVisibility(View.GONE);
                            text_myattention.setText("您还没有围观的话题，点击右上角添加吧！");
                        } else {
                            text_myattention.setText("我围观的话题");
                            listview01.setVisibility(View.VISIBLE);
                            if (adapter01 != null) {
                                adapter01.clear();
                            }
                            // A new adapter is built for every result after the old one is
                            // cleared. Its third argument, "1", is what sets it apart from the
                            // bottom list's adapter, which is built with "2".
                            adapter01 = new TopicAdapter(getActivity(), topicResult.list, "1");
                            listview01.setAdapter(adapter01);
                            adapter01.notifyDataSetChanged();
                            // The listener must be set on each new adapter, because the previous
                            // adapter and its listener are dropped.
                            adapter01.setAttentionListener(new TopicAdapter.onDoAttentionListener() {
                                @Override
                                public void DoAttention(String topicid) {
                                    new Asyn().execute(Attention, topicid);
                                }
                            });
                        }
                    }
                    break;
                case BottomList:
                    Result<Topic> alltopicResult = (Result<Topic>) result;
                    if (alltopicResult.getType().equals("1")) {
                        if (adapter02 != null) {
                            adapter02.clear();
                        }
                        // Unlike the top list, the bottom list passes the returned list straight
                        // to the adapter and sets no placeholder text.
                        adapter02 = new TopicAdapter(getActivity(), alltopicResult.list, "2");
                        listview02.setAdapter(adapter02);
                        adapter02.notifyDataSetChanged();

                        adapter02.setAttentionListener(new TopicAdapter.onDoAttentionListener() {
                            @Override
                            public void DoAttention(String topicid) {
                                new Asyn().execute(Attention, topicid);
                            }
                        });
                    }
                    break;
                case Attention:
                    Result subscribeResult = (Result) result;
                    // The toast reports success only when the response type is "1", and both lists
                    // are then reloaded so the followed topics reflect the change.
                    if ("1".equals(subscribeResult.getType())) {
                        Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                    new Asyn().execute(TopList);
                    new Asyn().execute(BottomList);
                    break;
            }
        }
    }
}
