/*
 * Lists news for one destination, one page at a time. The launching Intent supplies "name", which
 * becomes the title, and "id", which is posted as "desid". The list view's tag holds the current
 * page number as a string. Pull-down resets it to "1", pull-up increments it, and each gesture
 * starts an Asyn request for that page. onResult replaces the adapter for page 1, appends for
 * later pages, and on a failed result steps the tag back one page.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.HomeListAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：目的地资讯列表
 */
public class DestinationActivity extends BaseActivity {
    PullToRefreshListView listView;
    HomeListAdapter adapter;
    /**
     * Both defaults are overwritten in onCreate by the Intent extras.
     */
    String name="",id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GetTheme(this));
        setContentView(R.layout.layout_mysubscription);
        name=getIntent().getStringExtra("name");
        id=getIntent().getStringExtra("id");
        setTitle(name);
        initView();
    }

    private void initView() {
        listView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // With both flags true, image loading pauses while the list is being dragged and while it
        // flings.
        listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true, true));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The tag is set before the request because onResult reads it to choose between
                // replacing and appending.
                listView.setTag("1");
                new Asyn().execute("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with tag "2", pageIndex is 2, the tag becomes "3" and page "3" is
                // requested.
                int pageIndex = StringUtils.toInt(listView.getTag());
                listView.setTag((pageIndex + 1) + "");
                new Asyn().execute(String.valueOf(pageIndex + 1));
            }
        });
        // initView sends no request itself, so the first load depends on this refresh started 500
        // ms after setup.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 500);
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Map<String, String> map = new HashMap<String, String>();
            map.put("desid", id);
            // Every request asks for 10 items per page.
            map.put("pagesize", "10");
            map.put("page", params[0]);

            // The bean's simple class name goes to CommonPost with the form map, and onResult
            // casts the result back to Result<InformationBean>.
            return mApplication.task.CommonPost("http://www.travel-news.example/news/getByDestination?", map, InformationBean.class.getSimpleName());
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<InformationBean> re = (Result) result;
            // An empty page only shows a toast; processing goes on below.
            if (re.list.size() == 0) {
                Toast.makeText(DestinationActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
            // Only a type of "1" counts as success. Any other type leaves the list unchanged.
            if (re.getType().equals("1")) {
                // Page 1 discards the old rows and installs a fresh adapter over the new list.
                if (StringUtils.toInt(listView.getTag()) == 1) {
                    if (adapter != null)
                        adapter.clear();
                    adapter = new HomeListAdapter(DestinationActivity.this, re.list);
                    listView.setAdapter(adapter);
                } else if (re.list.size() > 0) {
                    adapter.addAll(re.list);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            } else {
                // Example: a failed pull-up for page 3 sets the tag back to "2", so the next
                // pull-up asks for page 3 again. Page 1 is never stepped below 1.
                int page = StringUtils.toInt(listView.getTag());
                if (page > 1) {
                    listView.setTag(String.valueOf(page - 1));
                }
                listView.onRefreshComplete();
            }
        }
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
