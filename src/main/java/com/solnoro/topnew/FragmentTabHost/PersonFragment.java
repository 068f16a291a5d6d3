/*
 * Builds the account tab. It shows either a login prompt or the signed-in user's name, account
 * number and avatar, and sends each menu row to its screen. Login state is the user id stored in
 * PreferenceHelper. When it is empty, the user is signed out, and most rows then open
 * LoginActivity with a toast instead of their target. initView re-reads preferences on activity
 * creation and on every resume, so coming back from login or logout refreshes the header. A
 * receiver, registered in onActivityCreated and removed in onDestroy, redraws the header on
 * "update" or fetches fresh user data through Asyn on "updateUSER"; logout clears the stored
 * credentials and sends a "清空数据" broadcast.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.person.AdressActivity;
import com.solnoro.topnew.ui.person.DaoCiYiYouActivity;
import com.solnoro.topnew.ui.person.MyAttentionActivity;
import com.solnoro.topnew.ui.person.MyCollectActivity;
import com.solnoro.topnew.ui.person.MyFansListActivity;
import com.solnoro.topnew.ui.person.MyLikeActivity;
import com.solnoro.topnew.ui.person.MySubActivity;
import com.solnoro.topnew.ui.person.MySubscriptionActivity;
import com.solnoro.topnew.ui.person.MyTicketsActivity;
import com.solnoro.topnew.ui.person.PersonDataActivity;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;
import com.solnoro.topnew.ui.person.RecommendedReadingActivity;
import com.solnoro.topnew.ui.person.SettingActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class PersonFragment extends Fragment implements View.OnClickListener {
    LinearLayout toPerson_layout;// 头像
    ImageView personIcon;
    LinearLayout topView;
    LinearLayout myCollect;// 我的收藏
    LinearLayout myTicket;// 我的门票
    RelativeLayout mydingyue;// 我的订阅
    RelativeLayout myAttention;// 我的关注
    RelativeLayout layout_person_setting;
    LinearLayout toLogin;
    RelativeLayout layout_addr;// 地址管理
    Button loginOut;// 退出
    RelativeLayout layout_read;// 推荐阅读
    RelativeLayout layout_add;// 添加订阅
    RelativeLayout myFans;// 我的粉丝
    RelativeLayout layout_tourism;// 到此一游
    RelativeLayout layout_like;// 我的点赞
    TextView userName;
    TextView userCode;
    RelativeLayout setting;// 设置
    /**
     * Passed to Asyn.execute by the receiver's updateUSER branch; Asyn builds its request without
     * reading its params.
     */
    public final int GetUserInfo = 0;
    /**
     * Action strings the receiver's filter admits; senders must use these exact values.
     */
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_UPDATEUSER = "updateUSER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_person, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        registerBoradcastReceiver();
    }

    /**
     * Called from onActivityCreated and again from each onResume. Repeating it only rebinds the
     * same listeners and redraws the header from current preferences. Views are looked up through
     * the activity, so the activity's content must include this fragment's layout by then.
     */
    private void initView() {
        layout_tourism = (RelativeLayout) getActivity()
                .findViewById(R.id.layout_tourism);
        layout_tourism.setOnClickListener(this);
        layout_read = (RelativeLayout) getActivity().findViewById(
                R.id.layout_read);
        layout_add = (RelativeLayout) getActivity().findViewById(
                R.id.layout_add);
        personIcon = (ImageView) getActivity().findViewById(R.id.person_ico);
        userName = (TextView) getActivity().findViewById(R.id.userName);
        userCode = (TextView) getActivity().findViewById(R.id.userCode);
        topView = (LinearLayout) getActivity().findViewById(R.id.topView01);
        myCollect = (LinearLayout) getActivity().findViewById(R.id.myCollect);
        myTicket = (LinearLayout) getActivity().findViewById(R.id.myTicket);
        mydingyue = (RelativeLayout) getActivity()
                .findViewById(R.id.mydingyue);
        layout_like = (RelativeLayout) getActivity().findViewById(
                R.id.layout_like);
        layout_add = (RelativeLayout) getActivity().findViewById(
                R.id.layout_add);
        toLogin = (LinearLayout) getActivity().findViewById(R.id.toLogin);
        myFans = (RelativeLayout) getActivity().findViewById(R.id.myFans);
        myAttention = (RelativeLayout) getActivity().findViewById(
                R.id.myAttention);
        setting = (RelativeLayout) getActivity().findViewById(R.id.setting);
        toPerson_layout = (LinearLayout) getActivity().findViewById(
                R.id.toPerson_layout);
        loginOut = (Button) getActivity().findViewById(R.id.loginOut);
        layout_person_setting = (RelativeLayout) getActivity().findViewById(
                R.id.layout_person_setting);
        layout_addr = (RelativeLayout) getActivity().findViewById(
                R.id.layout_addr);

        toPerson_layout.setOnClickListener(this);
        mydingyue.setOnClickListener(this);
        myFans.setOnClickListener(this);
        myAttention.setOnClickListener(this);
        myTicket.setOnClickListener(this);
        setting.setOnClickListener(this);
        personIcon.setOnClickListener(this);
        layout_add.setOnClickListener(this);
        layout_like.setOnClickListener(this);
        layout_read.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        myCollect.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        layout_person_setting.setOnClickListener(this);
        layout_addr.setOnClickListener(this);
        Log.e("------", PreferenceHelper.GetUserId(getActivity()));
        // An empty or null user id means signed out, so the login row is shown and the profile
        // header and logout button are hidden.
        if (StringUtils.isEmptyOrNull(PreferenceHelper
                .GetUserId(getActivity()))) {
            toLogin.setVisibility(View.VISIBLE);
            topView.setVisibility(View.GONE);
            loginOut.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            toLogin.setVisibility(View.GONE);
            loginOut.setVisibility(View.VISIBLE);
            userName.setText(PreferenceHelper.GetNick(getActivity()));
            userCode.setText("旅友号：" + PreferenceHelper.GetUserName(getActivity()));
            if (!StringUtils.isEmptyOrNull(PreferenceHelper
                    .GetUserIcon(getActivity()))) {
                if (PreferenceHelper.GetUserIcon(getActivity())
                        .contains("://"))
                    BaseApplication.mApplication.imageLoader.displayImage(
                            PreferenceHelper.GetUserIcon(getActivity()),
                            personIcon);
                else {
                    BaseApplication.mApplication.imageLoader.displayImage(
                            "http://www.travel-app.example"
                                    + PreferenceHelper.GetUserIcon(
                                    getActivity()), personIcon);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Rows fall into three groups. Tourism, reading, add-subscription, settings and login open
        // their screen directly. The avatar and header rows open the homepage with the stored id
        // as the "id" extra, with no login check. All other rows are gated on a stored user id.
        switch (v.getId()) {
            // 地址管理
            case R.id.layout_addr:
                // Gate used by every login-required row: when no user id is stored, it starts
                // LoginActivity and shows a toast instead of opening the target screen.
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent inadd = new Intent(getActivity(), AdressActivity.class);
                    startActivity(inadd);
                }
                break;
            // 到此一游
            case R.id.layout_tourism:
                Intent inoo1 = new Intent(getActivity(),
                        DaoCiYiYouActivity.class);
                startActivity(inoo1);
                break;
            // 点赞
            case R.id.layout_like:
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent inlike = new Intent(getActivity(),
                            MyLikeActivity.class);
                    startActivity(inlike);
                }
                break;
            // 头像 进入个人主页
            case R.id.person_ico:
                Intent opo = new Intent(getActivity(),
                        PersonalHomepPageActivity.class);
                opo.putExtra("id", PreferenceHelper.GetUserId(getActivity()));
                startActivity(opo);
                break;
            // 跳转到个人主页
            case R.id.toPerson_layout:
                Intent in = new Intent(getActivity(),
                        PersonalHomepPageActivity.class);
                in.putExtra("id", PreferenceHelper.GetUserId(getActivity()));
                startActivity(in);
                break;
            // 跳转到登录页面
            case R.id.toLogin:
                Intent in1 = new Intent(getActivity(), LoginActivity.class);
                startActivity(in1);
                break;
            // 跳转到我的收藏界面
            case R.id.myCollect:
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent in2 = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(in2);
                }
                break;
            // 跳转到我的门票行
            case R.id.myTicket:
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent in3 = new Intent(getActivity(), MyTicketsActivity.class);
                    startActivity(in3);
                }
                break;
            // 跳转到我的订阅
            case R.id.mydingyue:
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent in4 = new Intent(getActivity(),
                            MySubscriptionActivity.class);
                    startActivity(in4);
                }
                break;
            case R.id.myFans:
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent in5 = new Intent(getActivity(), MyFansListActivity.class);
                    startActivity(in5);
                }
                break;
            case R.id.myAttention:
                // 跳转到我的关注列表
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent in6 = new Intent(getActivity(),
                            MyAttentionActivity.class);
                    startActivity(in6);
                }
                break;
            case R.id.layout_read:
                Intent in8 = new Intent(getActivity(),
                        RecommendedReadingActivity.class);
                startActivity(in8);
                break;
            case R.id.layout_add:
                Intent in9 = new Intent(getActivity(), MySubActivity.class);
                startActivity(in9);
                break;
            // 编辑个人信息
            case R.id.layout_person_setting:
                if (StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserId(getActivity()))) {
                    Intent inlog = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(inlog);
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent in10 = new Intent(getActivity(),
                            PersonDataActivity.class);
                    startActivity(in10);
                }
                break;
            // 设置
            case R.id.setting:
                Intent in11 = new Intent(getActivity(), SettingActivity.class);
                startActivity(in11);
                break;
            // 退出登录
            case R.id.loginOut:
                // Clears the id, hash, password, icon and reward id, and sets the HeXiao flag to
                // "0". The nick and user name stay stored. The header itself is not hidden here;
                // that happens in initView on the next resume, when it sees the empty id.
                PreferenceHelper.SaveUserId(getActivity(), "");
                PreferenceHelper.SaveHash(getActivity(), "");
                PreferenceHelper.SaveUserPwd(getActivity(), "");
                PreferenceHelper.SaveUserIcon(getActivity(), "");
                PreferenceHelper.SaveIsHeXiao(getActivity(), "0");
                PreferenceHelper.SaveRewardId(getActivity(), "");
                Log.e("-------", PreferenceHelper.GetUserId(getActivity()));
                Intent in01 = new Intent(getActivity(), LoginActivity.class);
                startActivity(in01);
                // Notifies any receivers registered elsewhere for the "清空数据" action.
                Intent action = new Intent("清空数据");
                getActivity().sendBroadcast(action);
                Intent action1 = new Intent("清空数据");
                getActivity().sendBroadcast(action1);
                break;
            default:
                break;
        }
    }


    /**
     * Runs initView on every resume so the header matches the current login state, for example
     * after returning from LoginActivity or from the logout path.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        StatService.onPageStart(getActivity(), "我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "我的");
    }

    /**
     * Registered through the activity with no handler, so onReceive runs on the main thread and
     * may update views directly.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only these two actions, so one of the branches below always
            // matches.
            if (action.equals(ACTION_UPDATE)) {

                topView.setVisibility(View.VISIBLE);
                toLogin.setVisibility(View.GONE);
                loginOut.setVisibility(View.VISIBLE);
                userName.setText(PreferenceHelper.GetNick(getActivity()));
                userCode.setText("旅友号：" + PreferenceHelper.GetUserName(getActivity()));
                if (!StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserIcon(getActivity()))) {

                    // Same URL rule as in initView. Relative paths get the host prefixed, and full
                    // URLs get an empty prefix, so they are used unchanged.
                    BaseApplication.mApplication.imageLoader.displayImage((PreferenceHelper.GetUserIcon(getActivity())
                            .contains("://") ? "" : "http://www.travel-app.example") + PreferenceHelper.GetUserIcon(getActivity()),
                            personIcon);

                }

            } else if (action.equals(ACTION_UPDATEUSER)) {
                // Re-fetches the profile from the server instead of reading preferences; the
                // header changes only when Asyn's onResult runs.
                new Asyn().execute(GetUserInfo);
            }

        }
    };

    /**
     * 注册广播接收者
     */
    public void registerBoradcastReceiver() {

        // Registered on the activity in onActivityCreated and removed in onDestroy; these two
        // calls must stay paired.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE);
        myIntentFilter.addAction(ACTION_UPDATEUSER);
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    /**
     * 解注册广播接收者
     */
    public void unregisterBoradcastReceiver() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must only run after registerBoradcastReceiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBoradcastReceiver();
    }

    /**
     * Loads the signed-in user's record using the stored id and hash; neither what nor params is
     * used to build the request.
     */
    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Map<String, String> map = new HashMap<>();
            map.put("id", PreferenceHelper.GetUserId(getActivity()));
            map.put("hash", PreferenceHelper.GetHash(getActivity()));
            // Sends the id and hash to findUserById; onResult casts the returned object to
            // Result<User>.
            return BaseApplication.mApplication.task
                    .CommonLogin("http://www.travel-app.example/appService/findUserById?", map);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<User> re = (Result<User>) result;
            // Type "1" is treated as success; any other type leaves the header and the preferences
            // unchanged.
            if (re.getType().equals("1")) {
                User bean = re.getT();
                // Preferences are written first, so later initView runs and receiver redraws show
                // the new name and icon. The account number label is not touched here.
                PreferenceHelper.SaveUserIcon(getActivity(), bean.getHeadimage());
                PreferenceHelper.SaveNick(getActivity(), bean.getUsername());
                userName.setText(bean.getUsername());
                // The icon is read back from preferences, so an empty headimage from the server
                // leaves the previous image in the view.
                if (!StringUtils.isEmptyOrNull(PreferenceHelper
                        .GetUserIcon(getActivity()))) {
                    BaseApplication.mApplication.imageLoader.displayImage((PreferenceHelper.GetUserIcon(getActivity())
                            .contains("://") ? "" : "http://www.travel-app.example") + PreferenceHelper.GetUserIcon(getActivity()),
                            personIcon);
                }
            }
        }
    }
}
