/*
 * Runs the two-step password recovery screen: it collects a phone number, asks the server to send
 * a verification code to it, and then hands the number and the typed code to ResetPwdActivity.
 * Tapping the get-code button starts a one-second Timer and the Asyn request together.
 * CountdownTask and the click handler share recLen and timer: the handler creates the timer and
 * disables the button, and each tick counts recLen down on the UI thread until it re-enables the
 * button. onDestroy cancels any running timer so ticks stop with the activity.
 */
package com.solnoro.topnew.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * code is read as the phone number and writeCode as the verification code; both click handlers
     * read these two fields.
     */
    EditText code;
    EditText writeCode;
    Button btnNext;
    Button getCode;
    /**
     * Seconds left before another code may be requested; reset to 60 when a countdown ends.
     */
    private int recLen = 60;
    /**
     * Holds the current countdown timer. It stays null until the first valid get-code click, which
     * is why onDestroy checks for null.
     */
    private Timer timer=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget);
        setTitle("找回密码");
        initView();
    }
    private void initView(){
        code=(EditText)findViewById(R.id.code);
        writeCode=(EditText)findViewById(R.id.writeCode);
        btnNext=(Button)findViewById(R.id.nextStep);
        getCode=(Button)findViewById(R.id.getCode);
        //下一步
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here: the phone format and the code itself are not
                // validated before moving on.
                if(StringUtils.isEmptyOrNull(code.getText().toString())) {
                    showText("请输入手机号码");
                }else if(StringUtils.isEmptyOrNull(writeCode.getText().toString())) {
                    showText("请输入验证码");
                }else {
                    // ResetPwdActivity receives the phone number under the extra key telphone and
                    // the code under code, both as typed.
                    Intent in=new Intent(ForgetPwdActivity.this,ResetPwdActivity.class);
                    in.putExtra("telphone",code.getText().toString());
                    in.putExtra("code",writeCode.getText().toString());
                    startActivity(in);
                }

            }
        });
        //点击获取验证码
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format check runs only after the empty check, so an empty field gets the
                // "enter phone number" message rather than the format one.
                if(StringUtils.isEmptyOrNull(code.getText().toString())) {
                    showText("请输入手机号码");
                }else if(!StringUtils.isPhoneNum(code.getText().toString())) {
                    showText("请输入正确的手机号");
                }else{
                    // A daemon Timer whose first tick comes after one second and then every
                    // second. A new Timer is made per click; the earlier one was cancelled when
                    // its countdown ended.
                    timer=new Timer(true);
                    timer.schedule(new CountdownTask(), 1000, 1000);
                    getCode.setBackgroundResource(R.drawable.btn_code_enter);
                    getCode.setTextColor(getCode.getResources().getColor(R.color.white));
                    getCode.setTextSize(14);
                    // Disabling the button keeps a second timer and request from starting while a
                    // countdown is running.
                    getCode.setEnabled(false);
                    // The phone number is the single parameter, read as params[0] in
                    // doInBackground.
                    new Asyn().execute(code.getText().toString());
                }
            }
        });
    }
    class Asyn extends AsyncTask<String,Object>{
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showProgressDialog(ForgetPwdActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            // The server expects the number under the key telPhone (capital P); the login screen
            // uses telphone for the same value.
            Map<String,String> map1=new HashMap<>();
            map1.put("telPhone",params[0]);
            return mApplication.task.CommonPost("http://www.travelapp.example/appService//smssUpdatePwd?",map1,BaseBean.class.getSimpleName());
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // Closes the dialog opened in onPreExecute whatever isSuccess is, so it never stays on
            // screen after the request finishes.
            dismissProgressDialog(ForgetPwdActivity.this);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            // The server message is shown as-is, both on success and on failure, and the countdown
            // continues either way.
            Result<BaseBean> re1=(Result<BaseBean>)result;
            ShowToastDialog(ForgetPwdActivity.this, re1.getMsg());
        }
    }
    /**
     * 验证码计数器
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread only posts work, so recLen and the button are changed on the UI
            // thread alone.
            runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    // Trace: tick 1 shows 59, tick 60 shows 0, tick 61 makes recLen -1. The "-1"
                    // text is replaced at once by the reset below, so the button comes back after
                    // about 61 seconds.
                    recLen--;
                    getCode.setText(recLen+"秒后重试");
                    if(recLen<0){
                        timer.cancel();
                        getCode.setEnabled(true);
                        getCode.setText("获取验证码");
                        getCode.setBackgroundResource(R.drawable.btn_code_default);
                        getCode.setTextColor(getCode.getResources().getColor(R.color.white));
                        // Restoring 60 here lets the next click start a full countdown without
                        // reinitialising anything.
                        recLen=60;
                    }
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so none is posted to the UI of a destroyed activity.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        /************百度统计***********/
        StatService.onPause(this);
        // The statistics and push SDK pause hooks run before super.onPause; onResume mirrors this
        // order.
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
