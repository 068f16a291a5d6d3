/*
 * Signs the user in either with a phone number and password or through one of three third-party
 * platforms, and saves the resulting account data to PreferenceHelper. Both paths end in the same
 * Asyn task; the int passed as the first execute argument (Login, City or LoginOther) selects the
 * request in doInBackground and the handling in onResult. The third-party path first collects
 * profile fields in paListener, stores them in instance fields and posts a delayed Asyn call that
 * reads them. After a successful login the screen saves the session, sends several broadcasts so
 * other screens refresh, and finishes. A receiver, registered in initView and unregistered in
 * onDestroy, refills the input fields whenever ACTION_UPDATE arrives.
 */
package com.solnoro.topnew.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.MainActivity;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.MD5Java;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面

 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    Button login;
    Button forgetPwd;
    Button registered;
    EditText pwd;
    EditText userName;
    /**
     * Request codes passed as the what argument of Asyn.execute; each value picks one branch in
     * doInBackground and onResult.
     */
    public final int Login=0;
    public final int City=1;
    private final int LoginOther=2;
    String cityName;
    /**
     * Taken from the starting Intent; when it is non-empty, a successful login also opens
     * MainActivity before this screen closes.
     */
    String loginout="";//标签（有值则代表注销登入，进入注销登陪界面）
    CheckBox remember_psw;
    //声明布局控件
    ImageView qq,WeiBo,WeiXin;
    /**======第三方登录用户参数=======**/
    String uuid="";//第三方平台用户ID
    String username="";//用户名
    /**
     * Filled in paListener.onComplete as "0" or "1" and sent as the sex parameter of the
     * third-party login.
     */
    String sex="";//男 是 0,女 是 1
    String userImg="";
    private long lasttime;
    /**
     * Created when the activity is constructed, so the runnables it posts run on the main thread,
     * where Asyn.execute is called.
     */
    private Handler handler=new Handler();

    /**
     * 登录界面Activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        loginout=getIntent().getStringExtra("loginout");
        setTitle("登录");
        initView();
    }

    /**
     * The receiver is registered before the views are looked up, and onDestroy unregisters it, so
     * the two calls must stay paired.
     */
    private void initView(){
        registerBoradcastReceiver();
        userName=(EditText)findViewById(R.id.userName);
        pwd=(EditText)findViewById(R.id.pwd);
        login=(Button)findViewById(R.id.login);
        forgetPwd=(Button)findViewById(R.id.forgetPwd);
        registered=(Button)findViewById(R.id.registered);
        qq=(ImageView)findViewById(R.id.qq);
        WeiXin=(ImageView)findViewById(R.id.weixin);
        WeiBo=(ImageView)findViewById(R.id.weibo);
        remember_psw=(CheckBox)findViewById(R.id.remember_psw);
        //判断是否记住密码
        if(PreferenceHelper.IsRememberPsw(mContext)){
            remember_psw.setChecked(true);
        }else{
            remember_psw.setChecked(false);
        }
        //注册监听
        registered.setOnClickListener(this);
        login.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        qq.setOnClickListener(this);
        WeiXin.setOnClickListener(this);
        WeiBo.setOnClickListener(this);
        // Fields are prefilled only when the stored values are non-empty. The stored password is
        // the plain text typed earlier, which is hashed again on the next login.
        if(!StringUtils.isEmptyOrNull(PreferenceHelper.GetUserName(mContext))){
            userName.setText(PreferenceHelper.GetUserName(mContext));
        }
        if(!StringUtils.isEmptyOrNull(PreferenceHelper.GetUserPwd(mContext))){
            pwd.setText(PreferenceHelper.GetUserPwd(mContext));
        }
    }

    /**
     * 设置监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login:
                // Username is checked before password, so only one message is shown even when both
                // fields are empty.
                if(StringUtils.isEmptyOrNull(userName.getText().toString())){
                    showText("用户名不能为空");
                }else if(StringUtils.isEmptyOrNull(pwd.getText().toString())){
                    showText("密码不能为空");
                }else{
                    // Only the MD5 hash of the password is sent. The raw text stays in the field
                    // and is what gets remembered on success.
                    String md5_str= MD5Java.GetMD5Code(pwd.getText().toString());
                    new Asyn().execute(Login,userName.getText().toString(),md5_str);
                }
                break;
            case R.id.forgetPwd:
                Intent in01=new Intent(this,ForgetPwdActivity.class);
                startActivity(in01);
                break;
            case R.id.registered:
               Intent in=new Intent(this,RegisterActivity.class);
                startActivity(in);
                break;
            case R.id.qq:
                // Each platform button initialises the SDK and starts authorisation with the same
                // paListener; the login request itself is sent later from onComplete.
                ShareSDK.initSDK(this);//初始化sdk
                Platform pl_qq=ShareSDK.getPlatform(this, QQ.NAME);
                pl_qq.setPlatformActionListener(paListener);
                pl_qq.authorize();
                Log.e("第三方登录","QQ");
                break;
            case R.id.weibo:
                ShareSDK.initSDK(this);//初始化sdk
                Platform weibo=ShareSDK.getPlatform(this, SinaWeibo.NAME);
                weibo.setPlatformActionListener(paListener);
                weibo.authorize();
                Log.e("第三方登录","WeiBo");
                break;
            case R.id.weixin:
                ShareSDK.initSDK(this);//初始化sdk
                Platform weixin=ShareSDK.getPlatform(this, Wechat.NAME);
                weixin.setPlatformActionListener(paListener);
                weixin.authorize();
                Log.e("第三方登录","WeiXin");
                break;
        }
    }

    /**
     * One task class serves all three requests. The what code chosen at execute time decides the
     * endpoint and how params are read.
     */
    class Asyn extends AsyncTask<String,Object>{
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showProgressDialog(LoginActivity.this,"正在登录…");
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj=null;
            // If what matches none of the cases, obj stays null and null is returned.
            switch (what){
                case Login:
                    Map<String,String> map=new HashMap<>();
                    map.put("telphone",params[0]);
                    map.put("password",params[1]);
                    obj=mApplication.task.CommonLogin("http://www.travelapp.example/appService/login?", map);
                    break;
                case City:
                    Map<String,String> map1=new HashMap<>();
                    // The City request ignores params and sends the city stored in preferences.
                    map1.put("cityname",PreferenceHelper.GetCity(LoginActivity.this));
                    obj=mApplication.task.CommonPost("http://www.travelapp.example/user/updateCityid?", map1, BaseBean.class.getSimpleName());
                    break;
                case LoginOther:
                    Map<String,String> map2=new HashMap<>();
                    map2.put("uuid",params[0]);
                    map2.put("username", params[1]);
                    map2.put("sex", params[2]);
                    map2.put("age", params[3]);
                    map2.put("headimage",params[4]);
                    // Params are read by position: uuid, username, sex, age, head image, matching
                    // the order used in paListener.
                    obj=mApplication.task.CommonLogin("http://www.travelapp.example/user/regOther?",map2);
                    break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // The progress dialog is closed for every what code and whatever isSuccess is.
            dismissProgressDialog(LoginActivity.this);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what){
                case Login:
                    Result<User> re = (Result<User>)result;
                    // A type of "1" marks success; any other value shows the server message and
                    // leaves the screen open.
                    if(re.getType().equals("1")){
                        showText("登录成功");
                        User user=re.getT();
                        // When remember is unchecked, an empty password is saved, so the next
                        // visit does not prefill the field.
                        if(remember_psw.isChecked()){
                            PreferenceHelper.SaveIsRememberPsw(mContext,true);
                            PreferenceHelper.SaveUserPwd(LoginActivity.this,pwd.getText().toString());
                        }else{
                            PreferenceHelper.SaveIsRememberPsw(mContext,false);
                            PreferenceHelper.SaveUserPwd(LoginActivity.this,"");
                        }
                        PreferenceHelper.SaveUserId(LoginActivity.this, user.getId());
                        PreferenceHelper.SaveHash(LoginActivity.this, user.getHash());
                        PreferenceHelper.SaveUserIcon(LoginActivity.this, user.getHeadimage());
                        // The saved user name is the text typed into the field, while the nickname
                        // comes from the server's user object.
                        PreferenceHelper.SaveUserName(LoginActivity.this, userName.getText().toString());
                        PreferenceHelper.SaveNick(LoginActivity.this, user.getUsername());
                        PreferenceHelper.SaveHobbyid(LoginActivity.this, user.getHobbyid());
                        PreferenceHelper.SaveIsHeXiao(LoginActivity.this,user.getIshexiao());
                        PreferenceHelper.SaveRewardId(LoginActivity.this, user.getRewardid());
                        PreferenceHelper.SaveIsguide(LoginActivity.this, user.getIsguide());
                        // These broadcasts tell other listeners to reload for the new account;
                        // this screen's own receiver also handles ACTION_UPDATE and refills the
                        // fields from the values just saved.
                        Intent in=new Intent(ACTION_UPDATE);
                        sendBroadcast(in);
                        Intent in02=new Intent(ACTION_UPDATE);
                        sendBroadcast(in02);
                        Intent in03=new Intent("切换用户更新数据");
                        //发送切换用户更新数据广播
                        sendBroadcast(in03);
                        //发送登录更新定制师列表广播
                        Intent in04=new Intent("登录更新定制师列表");
                        sendBroadcast(in04);
                        //发送情况推荐数据广播
                        Intent action=new Intent("情况推荐数据");
                        sendBroadcast(action);
                        //发送清空推荐数据广播
                        Intent action1=new Intent("清空推荐数据");
                        sendBroadcast(action1);
                        // The activity finishes either way; MainActivity is only started when
                        // loginout was given.
                        if(!StringUtils.isEmptyOrNull(loginout)){//注销返回首页
                            Intent in01=new Intent(LoginActivity.this,MainActivity.class);
                            startActivity(in01);
                        }
                        LoginActivity.this.finish();
                    }else{
                        showText(re.getMsg());
                    }
                    break;
                case City:
                    // The City result is cast but nothing is done with it.
                    Result<BaseBean> res = (Result<BaseBean>)result;
                    break;
                case LoginOther:
                    Result<User> re2 = (Result<User>)result;
                    if(re2.getType().equals("1")){
                        //登录成功
                        ShareSDK.removeCookieOnAuthorize(true);
                        showText("登录成功");
                        User user = re2.getT();
                        if (remember_psw.isChecked()) {
                            PreferenceHelper.SaveIsRememberPsw(mContext, true);
                        } else {
                            PreferenceHelper.SaveIsRememberPsw(mContext, false);
                        }
                        // There is no local password on this path, so the stored password is
                        // always cleared, even when remember is checked.
                        PreferenceHelper.SaveUserPwd(LoginActivity.this, "");
                        // 保存用户Id和hash
                        PreferenceHelper.SaveUserId(LoginActivity.this, user.getId());
                        PreferenceHelper.SaveHash(LoginActivity.this, user.getHash());
                        PreferenceHelper.SaveUserIcon(LoginActivity.this,user.getHeadimage());
                        // The phone number returned by the server becomes the saved user name,
                        // replacing any typed name.
                        PreferenceHelper.SaveUserName(LoginActivity.this, user.getTelphone());
                        PreferenceHelper.SaveNick(LoginActivity.this,user.getUsername());
                        PreferenceHelper.SaveHobbyid(LoginActivity.this,user.getHobbyid());// 保存喜好id
                        PreferenceHelper.SaveIsHeXiao(LoginActivity.this,user.getIshexiao());
                        PreferenceHelper.SaveRewardId(LoginActivity.this, user.getRewardid());
                        PreferenceHelper.SaveIsguide(LoginActivity.this,user.getIsguide());
                        Intent in=new Intent(ACTION_UPDATE);
                        sendBroadcast(in);
                        Intent in02=new Intent(ACTION_UPDATE);
                        sendBroadcast(in02);
                        Intent in03=new Intent("切换用户更新数据");
                        //发送切换用户更新数据广播
                        sendBroadcast(in03);
                        //发送登录更新定制师列表广播
                        Intent in04=new Intent("登录更新定制师列表");
                        sendBroadcast(in04);
                        //发送情况推荐数据广播
                        Intent action=new Intent("情况推荐数据");
                        sendBroadcast(action);
                        //发送清空推荐数据广播
                        Intent action1=new Intent("清空推荐数据");
                        sendBroadcast(action1);
                        if(!StringUtils.isEmptyOrNull(loginout)){//注销返回首页
                            Intent in01=new Intent(LoginActivity.this,MainActivity.class);
                            startActivity(in01);
                        }
                        LoginActivity.this.finish();
                    }else{
                        showText(re2.getMsg());
                    }
                    break;
            }
        }
    }
    /**
     * A single listener is shared by all three platforms; only onComplete leads to a login
     * request.
     */
    PlatformActionListener paListener=new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            showText("获取权限失败，无法登录");
            Log.e("onError", "onError-------");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            PlatformDb platDB= platform.getDb();//获取数平台数据DB
            //通过DB获取各种数据
            uuid=platDB.getUserId();
            username=platDB.getUserName();
            sex=platDB.getUserGender();
            // Only "m" maps to "0"; any other gender value, including an empty one, maps to "1".
            if(sex.equals("m")){
                sex="0";
            }else{
                sex="1";
            }
            userImg=platDB.getUserIcon();
            Log.e("onComplete","onComplete-------"+"\n性别："+platDB.getUserGender()
                    +";\n平台名称："+ platDB.getPlatformNname()+
                    ";\nName："+ platDB.getUserName()
                    + ";\nID："+ platDB.getUserId()+
                    ";\nImg："+ platDB.getUserIcon());
                // The runnable reads uuid, username, sex and userImg when it runs, 500 ms later,
                // not when it is posted, so a second onComplete within that window would replace
                // them. Age is always sent as an empty string.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Asyn().execute(LoginOther, uuid, username, sex, "", userImg);
                    }
                }, 500);
            // Clearing the stored authorisation right away means each platform tap asks the user
            // again; the values needed were already copied into fields.
            platform.removeAccount();

        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancelled authorisation is only logged; no message is shown and no request is
            // sent.
            Log.e("onCancel", "onCancel-------");
        }
    };
    @Override
    protected void onDestroy() {
        // The receiver registered in initView is released here, after super.onDestroy.
        super.onDestroy();
        unregisterBoradcastReceiver();
    }

    /**
     * Used both as the receiver's filter action and as the action of the broadcasts sent after a
     * successful login.
     */
    public static final String ACTION_UPDATE = "update";

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE);
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    public void unregisterBoradcastReceiver(){
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * On ACTION_UPDATE the two input fields are reloaded from preferences; other actions are
     * ignored.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE)) {
                userName.setText(PreferenceHelper.GetUserName(mContext));
                pwd.setText(PreferenceHelper.GetUserPwd(mContext));
            }
        }
    };
    @Override
    protected void onPause() {
        /************百度统计***********/
        StatService.onPause(this);
        // The same order as in ForgetPwdActivity: the SDK pause hooks run before super.onPause,
        // and onResume calls the resume hooks before super.onResume.
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        /************百度统计***********/
        StatService.onResume(this);
        JPushInterface.onResume(this);
        super.onResume();
    }
}
