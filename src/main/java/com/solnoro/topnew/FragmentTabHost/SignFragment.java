/*
 * Shows a paged, pull-to-refresh list of SingListItemEntity records for the stored user, ten per
 * page. initview wires pull-down to reload page 1 and pull-up to load the next page, and keeps the
 * current page as a string in the list view's tag. Asyn posts the page and user id, and onResult
 * either replaces or extends the adapter depending on that tag. An update broadcast also reloads
 * page 1. The receiver is registered once the activity exists and unregistered in onDestroy.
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.SingListItemEntity;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.sign.SingListViewAdapter;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SignFragment extends Fragment {
    /**
     * Request code passed first to execute and matched in doInBackground and onResult; its value
     * is only a switch key.
     */
    private static final int RequestList = 0;
    private PullToRefreshListView singList;
    private SingListViewAdapter adapter;
    /**
     * Same action string as TopicFragment's ACTION_UPDATE, so one broadcast with it reloads both
     * fragments while both are registered.
     */
    public static final String ACTION_UPDATE = "update";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_sign, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated layout is already in the activity hierarchy
        // that initview searches through getActivity().findViewById.
        initview();
        registerBoradcastReceiver();
    }

    private void initview() {
        singList = (PullToRefreshListView) getActivity().findViewById(R.id.qd_listview);
        singList.setMode(PullToRefreshBase.Mode.BOTH);
        // Without a stored user id, no refresh listener is attached and no automatic load is
        // scheduled, so the list stays empty and the toast asks the user to log in.
        if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(getActivity())))
        {
            Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT).show();
        }
        else
        {
            singList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // The tag is reset before the request because onResult reads it to decide
                    // between replacing and appending.
                    singList.setTag("1");
                    new Asyn().execute(RequestList,"1");
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // The next page comes from the tag: a tag of "2" gives page 3. That page is
                    // stored back before the request, so a later pull-up continues from it.
                    int page = StringUtils.toInt(singList.getTag())+1;
                    singList.setTag(String.valueOf(page));
                    new Asyn().execute(RequestList, String.valueOf(page));
                }
            });
            // Half a second after setup, the list is put into refreshing state, which fires the
            // pull-down callback and loads page 1.
            singList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    singList.setRefreshing();
                }
            }, 500);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Registers on the host activity; it must be balanced by unregisterBoradcastReceiver, which
     * onDestroy calls.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 the same way a pull-down does, resetting the tag first.
            if(intent.getAction().equals(ACTION_UPDATE)){
                singList.setTag("1");
                new Asyn().execute(RequestList,"1");
            }
        }
    };

    public void unregisterBoradcastReceiver(){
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
        }

        @Override
        protected Object doInBackground(int what, String... args) throws AppException {
            Object obj = null;
            Map<String, String> map;
            switch (what) {
                case RequestList:
                    map = new HashMap<>();
                    map.put("pagesize","10");
                    // The page number is the string given to execute; the page size is fixed at
                    // 10.
                    map.put("page",args[0]);
                    map.put("userid", PreferenceHelper.GetUserId(getActivity()));
                    obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-app.example/appService/signreward?", map,
                            SingListItemEntity.class.getSimpleName());
                    break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean success, int what) {
            super.onPreResult(success, what);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);

            switch (what) {
                case RequestList:
                    Result<SingListItemEntity> signResult = (Result<SingListItemEntity>) result;
                    // Only a type of "1" touches the list; any other response leaves the adapter
                    // as it was, steps the page tag back and ends the refresh indicator.
                    if (signResult.getType().equals("1")) {
                        // A tag of 1 means a fresh load: the old adapter is cleared and a new one
                        // replaces it. Any higher page appends its items to the existing adapter,
                        // e.g. page 3 adds records 21 to 30 after the first 20.
                        if (StringUtils.toInt(singList.getTag()) == 1) {
                            if (adapter != null) {
                                adapter.clear();
                            }
                            adapter=new SingListViewAdapter(getActivity(), signResult.list);
                            singList.setAdapter(adapter);
                        } else {
                            if (signResult.list.size() > 0) {
                                adapter.addAll(signResult.list);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the pull indicator for either direction.
                        singList.onRefreshComplete();
                    } else {
                        int page = StringUtils.toInt(singList.getTag());
                        if (page > 1) {
                            singList.setTag(String.valueOf(page - 1));
                        }
                        singList.onRefreshComplete();
                    }
            }
        }
    }
}
