/*
 * Hosts the app's main tab screen. On creation it applies the saved theme, starts a background
 * fetch of the vote rules and listens for a FINISH broadcast that closes it. When the rules
 * arrive, the tabs are built: if the current time falls inside the first rule's vote window, the
 * fourth tab is a vote page, otherwise a topic page. A failed request also builds the topic
 * variant. Pressing Back twice within two seconds ends the whole process.
 */
package com.solnoro.topnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.FragmentTabHost.FragmentTabAdapter;
import com.solnoro.topnew.FragmentTabHost.HomeSecondFragment;
import com.solnoro.topnew.FragmentTabHost.OrderFragment;
import com.solnoro.topnew.FragmentTabHost.PersonFragment;
import com.solnoro.topnew.FragmentTabHost.SignSecondFragment;
import com.solnoro.topnew.FragmentTabHost.TopicFragment;
import com.solnoro.topnew.FragmentTabHost.VoteFragment;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.RulesBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity {
    /**
     * view
     **/
    private RadioGroup radiogroup;
    public RadioButton rb03, rb04;

    /**
     * const
     **/
    public final int GetRules = 0;

    /**
     * data
     **/
    public List<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is set before setContentView so the inflated layout picks it up.
        setTheme(BaseActivity.GetTheme(getBaseContext()));
        setContentView(R.layout.activity_main);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rb03 = (RadioButton) findViewById(R.id.rb03);
        rb04 = (RadioButton) findViewById(R.id.rb04);

        // Tabs aren't created here; they appear only once Asyn reports back and calls initView.
        new Asyn().execute(GetRules);
        registerBoradcastReceiver();
    }

    /**
     * Tab set 1 has the vote fragment in fourth place and tab set 2 the topic fragment; the other
     * four match in both. Fragments are appended to the shared list, so the list order must match
     * the radio buttons in radiogroup.
     */
    private void initView(int i) {
        rb03.setText("");
        if (i == 1) {
            fragments.add(new HomeSecondFragment());
            fragments.add(new SignSecondFragment());
            fragments.add(new OrderFragment());
            fragments.add(new VoteFragment());
            fragments.add(new PersonFragment());
            rb04.setText("");
        } else if (i == 2) {
            fragments.add(new HomeSecondFragment());
            fragments.add(new SignSecondFragment());
            fragments.add(new OrderFragment());
            fragments.add(new TopicFragment());
            fragments.add(new PersonFragment());
            rb04.setText("");
        }

        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, radiogroup);
        fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {

            }
        });
    }

    /**
     * Time of the last Back press that showed the hint; it starts at 0, so the first press always
     * shows it.
     */
    private long lasttime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        if (key.getAction() == key.ACTION_DOWN
                && key.getKeyCode() == key.KEYCODE_BACK) {
            long nowtime = Calendar.getInstance().getTimeInMillis();
            // Whole seconds, truncated: presses 1.5 s apart give 0 and exit, 2.3 s apart give 2
            // and show the hint again.
            long dif = (nowtime - lasttime) / 1000;
            if (dif >= 2) {
                Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa", Toast.LENGTH_SHORT).show();
                lasttime = nowtime;
                return true;
            } else {
                finish();
                // After finish the process is killed outright, so nothing else in it keeps
                // running.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, key);
    }

    /**
     * Broadcast action that makes this activity finish itself when received.
     */
    public static String ACTION_NAME = "FINISH";

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 注销广播
    public void unregisterBoradcastReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives as long as the activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //mainactivity接收到广播
            String action = intent.getAction();
            if (action.equals(ACTION_NAME)) {
                finish();
            }
        }
    };

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }


    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int i) {
            super.onPreExecute(i);
        }

        @Override
        protected Object doInBackground(int i, String... params) throws AppException {
            Object result = null;
            switch (i) {
                case GetRules:
                    Map<String, String> hs = new HashMap<>();
                    // Sends an empty parameter map; the bean class's simple name is passed along
                    // with the request.
                    result = BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/getvoterule", hs, RulesBean.class.getSimpleName());
                    break;
                // Any other request code produces a null result.
                default:
                    break;
            }
            return result;
        }

        @Override
        protected void onPreResult(boolean success, int i) {
            super.onPreResult(success, i);
            // A failed request falls back to the topic tab set.
            if (!success) {
                initView(2);
            }

        }

        @Override
        protected void onResult(int i, Object object) {
            super.onResult(i, object);
            switch (i) {
                case GetRules:
                    Result<RulesBean> re = (Result<RulesBean>) object;
                    if (re.list != null) {
                        if (re.list.size() > 0) {
                            RulesBean bean = re.list.get(0);
                            long cur = StringUtils.getCurrentMillis();
                            // Rule times are converted to milliseconds so they can be compared
                            // with the current time.
                            long start = StringUtils.GetTimeInMillis(bean.getVotestarttime());
                            long end = StringUtils.GetTimeInMillis(bean.getVoteendtime());
                            // Both ends are inclusive, e.g. start 10:00, end 12:00 and now 11:00
                            // gives the vote tab set.
                            if (cur >= start && cur <= end) {
                                initView(1);
                            } else {
                                initView(2);
                            }
                        } else {
                            // An empty rule list also means the topic tab set.
                            initView(2);
                        }
                    }
                    break;
            }
        }
    }

}
