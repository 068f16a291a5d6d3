/*
 * Shows the detail screen for one comment, with a reply list filled from five fixed sample
 * entries. onCreate applies the theme, inflates the layout, then initView binds every view,
 * attaches the adapter and wires two taps. The back icon closes the screen and the like area opens
 * ZanListActivity. onPause and onResume report to the statistics and push SDKs before handing off
 * to the superclass.
 */
package com.solnoro.topnew.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.CommentDetailAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.Comment;
import com.solnoro.topnew.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends Activity implements View.OnClickListener {
    ImageView return_img, imgHeadIcon;
    TextView Main_Name, comment_time, comment_content, title_Content, share, zan, comment;
    PullToRefreshScrollView topView;
    LinearLayout zan_layout;
    ImageView ico_01, ico_02, ico_03, ico_04, ico_05;
    Button submit;
    MyListView listView;
    CommentDetailAdapter adapter;
    EditText edit_content;
    ImageView newsPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, otherwise the inflated views would not
        // pick up the theme's attributes.
        setTheme(BaseActivity.GetTheme(this));
        setContentView(R.layout.layout_commentdetail);
        initView();
    }

    private void initView() {
        return_img = (ImageView) findViewById(R.id.return_img);
        imgHeadIcon = (ImageView) findViewById(R.id.imgHeadIcon);
        Main_Name = (TextView) findViewById(R.id.Main_Name);
        topView = (PullToRefreshScrollView) findViewById(R.id.topView);
        // Only the pull-up gesture is enabled on the scroll container.
        topView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        comment_time = (TextView) findViewById(R.id.comment_time);
        comment_content = (TextView) findViewById(R.id.comment_content);
        title_Content = (TextView) findViewById(R.id.title_Content);
        share = (TextView) findViewById(R.id.share);
        zan = (TextView) findViewById(R.id.zan);
        comment = (TextView) findViewById(R.id.comment);
        zan_layout = (LinearLayout) findViewById(R.id.zan_layout);
        ico_01 = (ImageView) findViewById(R.id.ico_01);
        ico_02 = (ImageView) findViewById(R.id.ico_02);
        ico_03 = (ImageView) findViewById(R.id.ico_03);
        ico_04 = (ImageView) findViewById(R.id.ico_04);
        ico_05 = (ImageView) findViewById(R.id.ico_05);
        listView = (MyListView) findViewById(R.id.listView);
        edit_content = (EditText) findViewById(R.id.edit_content);
        submit = (Button) findViewById(R.id.submit);

        // The adapter is built from the generated sample list, not from data passed in the Intent.
        adapter = new CommentDetailAdapter(this, getCommentList());
        listView.setAdapter(adapter);

        // Offsets the scroll container 20 pixels down from its top when the screen opens.
        topView.scrollTo(0, 20);

        // Only these two views are routed to onClick, and its switch handles exactly their ids.
        return_img.setOnClickListener(this);
        zan_layout.setOnClickListener(this);
    }

    // 示例评论数据
    private List<Comment> getCommentList() {
        // Builds five Comment objects with identical name, time and text, so the reply list always
        // shows five equal rows.
        List<Comment> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new Comment("示例用户", "一小时前",
                    "啦啦啦啦"));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two handled cases falls through and does nothing.
        switch (v.getId()) {
            case R.id.return_img:
                finish();
                break;
            case R.id.zan_layout:
                Intent in = new Intent(this, ZanListActivity.class);
                startActivity(in);
                break;
        }
    }

    @Override
    protected void onPause() {
        // The statistics pause and the push pause both run before super.onPause, mirroring the
        // order in onResume.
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
