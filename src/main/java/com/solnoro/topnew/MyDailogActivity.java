/*
 * A dialog-style screen where the user writes a short comment. OK checks that the text is not
 * empty and at most 50 characters long. If it passes, the text goes back to the calling activity
 * with result code 11 under the extra "pinlun", and the screen closes. Cancel, the image and any
 * touch on the outer layout all close it without a result. Statistics and push tracking follow the
 * pause and resume of the activity.
 */
package com.solnoro.topnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.util.StringUtils;

public class MyDailogActivity extends Activity implements View.OnClickListener {
    Button btnCancel, btnSubmit;
    EditText edit;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment01);

        initview();
    }

    private LinearLayout llt;

    private void initview() {
        Button btnCancel = (Button) findViewById(R.id.cancel);
        Button btnSubmit = (Button) findViewById(R.id.ok);


        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edit = (EditText) findViewById(R.id.write_comment);
        iv = (ImageView) findViewById(R.id.iv);
        llt = (LinearLayout) findViewById(R.id.llt);
        // Any touch event on the outer layout closes the dialog; returning false lets the event
        // pass on.
        llt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        iv.setOnClickListener(this);



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (!StringUtils.isEmptyOrNull(edit.getText().toString())) {
                    // The limit counts Java chars, so 51 chars is rejected and 50 accepted.
                    if (edit.getText().toString().length() > 50) {
                        Toast.makeText(MyDailogActivity.this, "\u5185\u5bb9\u8d85\u51fa\u9650\u5236", Toast.LENGTH_SHORT).show();
                    } else {
                        // The class set in this Intent doesn't start anything; the caller only
                        // reads it as result data.
                        Intent data = new Intent(MyDailogActivity.this, NewsDetailActivity.class);
                        data.putExtra("pinlun", edit.getText().toString());
                        // The caller has to check result code 11 and read the "pinlun" extra to
                        // get the comment.
                        setResult(11, data);
                        finish();
                    }
                } else {
                    Toast.makeText(MyDailogActivity.this, "", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.llt:
                finish();
                break;
            case R.id.iv:
                finish();
                break;
        }

    }

    @Override
    protected void onPause() {
        // Statistics and push services are told of the pause before the framework's own handling.
        StatService.onPause(this);
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        JPushInterface.onResume(this);
        super.onResume();
    }
}
