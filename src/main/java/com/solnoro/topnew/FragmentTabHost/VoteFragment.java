/*
 * Shows the current vote's title, period and rules, along with vote categories split across two
 * lists, only one of which is visible at a time. initData starts two independent Asyn tasks.
 * GetRules fills the header and keeps the RulesBean in bean, and GetNiceAddr splits the returned
 * TpTopBean list into two adapters of up to six items each. Tapping an item opens a detail
 * activity with the item's id and title plus the min and max counts from bean, so those handlers
 * rely on the rules request having returned data. btn_01 and btn_02 switch between the lists, and
 * btn_more opens the full rule text.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.TpTopAdapter;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.RulesBean;
import com.solnoro.topnew.entity.TpTopBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.topic.MoreRulesActivity;
import com.solnoro.topnew.ui.topic.NiceAddrActivity;
import com.solnoro.topnew.ui.topic.NicePeopleActivity;
import com.solnoro.topnew.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteFragment extends Fragment implements View.OnClickListener {

    private ImageView btn_01, btn_02, img01, img02;
    /**
     * Request codes passed first to execute and matched in doInBackground and onResult.
     */
    public final int GetRules = 0, GetNiceAddr = 1;
    private TextView txt_vote_title, txt_vote_time, txt_vote_rule,btn_more;
    /**
     * Set only from a non-empty GetRules result. The item click handlers and btn_more read it, so
     * they need that request to have returned at least one rule.
     */
    RulesBean bean;
    private MyListView list_left, list_right;
    private TpTopAdapter mAdapter01,mAdapter02;
    private RelativeLayout loading_vote;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_vote, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Views are looked up in the fragment's own root from getView, which exists because
        // onActivityCreated runs after onCreateView.
        loading_vote = (RelativeLayout) getView().findViewById(R.id.loading_vote);
        txt_vote_title = (TextView) getView().findViewById(R.id.txt_vote_title);
        txt_vote_time = (TextView) getView().findViewById(R.id.txt_vote_time);
        txt_vote_rule = (TextView) getView().findViewById(R.id.txt_vote_rule);
        btn_01 = (ImageView) getView().findViewById(R.id.btn_01);
        btn_02 = (ImageView) getView().findViewById(R.id.btn_02);
        img01 = (ImageView) getView().findViewById(R.id.img01);
        img02 = (ImageView) getView().findViewById(R.id.img02);
        list_left = (MyListView) getView().findViewById(R.id.list_left);
        list_right = (MyListView) getView().findViewById(R.id.list_right);
        list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mAdapter01, which holds items 0 to 5 of the fetched list; the
                // min and max counts come from the shared rules bean.
                if (bean == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), NiceAddrActivity.class)
                        .putExtra("id", ((TpTopBean) mAdapter01.getItem(position)).getId())
                        .putExtra("titile", ((TpTopBean) mAdapter01.getItem(position)).getTitle())
                        .putExtra("minNum", bean.getMincount())
                        .putExtra("maxNum", bean.getMaxcount()));
            }
        });
        list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handoff for the right list, whose adapter holds items 6 to 11, opening
                // NicePeopleActivity instead.
                if (bean == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), NicePeopleActivity.class)
                        .putExtra("id", ((TpTopBean) mAdapter02.getItem(position)).getId())
                        .putExtra("titile", ((TpTopBean) mAdapter02.getItem(position)).getTitle())
                        .putExtra("minNum", bean.getMincount())
                        .putExtra("maxNum", bean.getMaxcount()));
            }
        });
        btn_more = (TextView) getView().findViewById(R.id.btn_more);
        btn_01.setOnClickListener(this);
        btn_02.setOnClickListener(this);
        btn_more.setOnClickListener(this);

        // Starts with the left list shown; btn_02 switches to the right one.
        list_left.setVisibility(View.VISIBLE);
        list_right.setVisibility(View.GONE);
    }

    private void initData() {
        // Both requests run as separate tasks with no ordering between them, so either result may
        // be applied first.
        new Asyn().execute(GetRules);
        new Asyn().execute(GetNiceAddr);
    }

    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // Each of the two tasks toggles the one loading overlay, showing it on start and
            // hiding it in onPreResult.
            loading_vote.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(int what, String... args) throws AppException {
            Object obj = null;
            Map<String, String> map;
            switch (what) {
                case GetRules:
                    // Both requests post an empty parameter map and differ only in endpoint and
                    // the entity class name passed along.
                    map = new HashMap<String, String>();
                    obj = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/getvoterule", map,
                            RulesBean.class.getSimpleName());
                    break;
                case GetNiceAddr:
                    map = new HashMap<String, String>();
                    obj = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/votetypelist", map,
                            TpTopBean.class.getSimpleName());
                    break;

            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean success, int what) {
            super.onPreResult(success, what);
            loading_vote.setVisibility(View.GONE);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);

            switch (what) {
                case GetRules:
                    Result<RulesBean> rulesResult = (Result<RulesBean>) result;
                    // An empty or null rules list leaves the header and bean untouched.
                    if (rulesResult.list != null && rulesResult.list.size() > 0) {
                        bean = rulesResult.list.get(0);
                        txt_vote_title.setText(bean.getTitle());
                        // Each timestamp must be at least ten characters long. Only the first ten
                        // are shown, such as the yyyy-MM-dd part of a longer date-time string.
                        txt_vote_time.setText("投票时间：" + bean.getVotestarttime().subSequence(0, 10) + "~" + bean.getVoteendtime().subSequence(0, 10));
                        txt_vote_rule.setText(bean.getVoterule());
                        // The check flag from the rule is saved through PreferenceHelper, so it
                        // outlives this response.
                        PreferenceHelper.SaveIsChecked(getActivity(), bean.getIscheck());
                    }
                    break;
                case GetNiceAddr:
                    Result<TpTopBean> topResult = (Result<TpTopBean>) result;
                    if (topResult.list != null && topResult.list.size() > 0) {
                        // Items 0 to 5 go to the left list and 6 to 11 to the right. With eight
                        // items the left gets six and the right two; anything past index 11 is not
                        // shown.
                        mAdapter01 = new TpTopAdapter(getActivity(), GetNumList(0, 5, topResult.list));
                        list_left.setAdapter(mAdapter01);
                        mAdapter02 = new TpTopAdapter(getActivity(), GetNumList(6, 11, topResult.list));
                        list_right.setAdapter(mAdapter02);

                    }
                    break;
            }
        }
    }

    /**
     * @param start_position Integer.:List<TpTopBean>的开始位置
     * @param end_position   Integer.:List<TpTopBean>的结束位置（含）
     * @param list01         List<TpTopBean> :
     * @return List<TpTopBean>:返回值
     * @Description:取出集合中从开始位置到结束位置的一段
     */
    public List<TpTopBean> GetNumList(int start_position, int end_position, List<TpTopBean> list01) {
        // Scans the whole list and keeps indices in the inclusive range, so start 0 and end 5
        // return up to six items. A range past the end simply yields fewer items or none.
        List<TpTopBean> list = new ArrayList<TpTopBean>();
        for (int i = 0; i < list01.size(); i++) {
            if (i >= start_position && i <= end_position) {
                list.add(list01.get(i));
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_01:
                // The big dot marks which list is showing; each button sets both dots and both
                // visibilities so the two never disagree.
                img01.setImageResource(R.drawable.tp_dot_big);
                img02.setImageResource(R.drawable.tp_dot_small);
                list_left.setVisibility(View.VISIBLE);
                list_right.setVisibility(View.GONE);
                break;
            case R.id.btn_02:
                img01.setImageResource(R.drawable.tp_dot_small);
                img02.setImageResource(R.drawable.tp_dot_big);
                list_left.setVisibility(View.GONE);
                list_right.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_more:
                // Passes the rule text from bean under the key rulecontext.
                if (bean == null) {
                    break;
                }
                startActivity(new Intent(getActivity(),MoreRulesActivity.class)
                .putExtra("rulecontext",bean.getRulecontext()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Page start and end use the same name so StatService can pair them; here both calls run
        // before the super calls.
        StatService.onPageStart(getActivity(), "投票");
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPageEnd(getActivity(), "投票");
        super.onPause();
    }
}
