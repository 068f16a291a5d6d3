/*
 * Shows a paged list of experience items in a pull-to-refresh list that loads from both ends. The
 * list's tag holds the last requested page number as a string. Pulling down resets it to "1", and
 * pulling up increments it. Each gesture starts an Asyn task that fetches ten items for that page.
 * When the result arrives, page 1 replaces the adapter and later pages are appended, then the
 * refresh indicator is closed. Page start and end are reported to the statistics service on resume
 * and pause.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.ExperienceItemEntity;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.experience.ExperienceItemAdapter;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 体验
 */
public class ExperienceFragment extends Fragment {

    private PullToRefreshListView experiencelist;
    private ArrayList<ExperienceItemEntity> dateList;
    /**
     * Created anew on each page-1 result and appended to for later pages.
     */
    private ExperienceItemAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_experience, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();

    }

    private void initview() {
        // The list is found through the activity's views, so this runs from onActivityCreated,
        // once the fragment's layout is attached.
        experiencelist = (PullToRefreshListView) getActivity().findViewById(R.id.experience_list);
        experiencelist.setMode(PullToRefreshBase.Mode.BOTH);
        experiencelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The tag is set before the task starts because onResult reads it to choose
                // between replacing and appending.
                experiencelist.setTag("1");
                new Asyn().execute("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: tag "3" gives page 4, which is stored back in the tag and sent as the
                // page parameter.
                int page = StringUtils.toInt(experiencelist.getTag()) + 1;
                experiencelist.setTag(String.valueOf(page));
                new Asyn().execute(String.valueOf(page));
            }
        });
        // Puts the list into its refreshing state 500 ms after setup, so the tab opens with a
        // loading indicator.
        experiencelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                experiencelist.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        StatService.onPageEnd(getActivity(), "体验");
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onPageStart(getActivity(), "体验");
        super.onResume();
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Map<String, String> map = new HashMap<>();
            map.put("pagesize", "10");
            map.put("page", params[0]);
            // Requests the games endpoint with pagesize and page, passing the entity class's
            // simple name as the third argument.
            return BaseApplication.mApplication.task.RequestInformation("http://www.travel-app.example/games?", map, ExperienceItemEntity.class.getSimpleName());
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<ExperienceItemEntity> re = (Result<ExperienceItemEntity>) result;

            // The tag is read when the result arrives, not when the request was sent, so it
            // reflects the latest gesture.
            if (StringUtils.toInt(experiencelist.getTag()) == 1) {

                if (adapter != null) {
                    adapter.clear();
                }
                adapter = new ExperienceItemAdapter(getActivity(), re.list);
                experiencelist.setAdapter(adapter);
            } else {
                // An empty page leaves the list as it is, but the refresh indicator is still
                // closed below.
                if (re.list.size() > 0) {
                    adapter.addAll(re.list);
                }
            }
            adapter.notifyDataSetChanged();
            experiencelist.onRefreshComplete();
        }
    }
}
