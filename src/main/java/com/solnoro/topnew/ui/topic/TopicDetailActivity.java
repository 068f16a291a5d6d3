/*
 * Shows the posts of one topic, picked by the id extra, in a pull-to-refresh list that loads ten
 * items per page, and lets the user comment, send Zan requests and toggle the topic's
 * subscription. Every request runs through the inner Asyn task, keyed by the integer request
 * codes. doInBackground builds the POST parameters for each code, and onResult applies the
 * response to the list, the adapter and the shared bean and type state. The list view's tag holds
 * the current page number as a string, which the refresh callbacks and onResult both read and
 * write. The adapter callbacks set up on page one feed comment, Zan and subscribe actions back
 * into new Asyn tasks.
 */
package com.solnoro.topnew.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.adapter.TopicDetailAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.Invitation;
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDetailActivity extends BaseActivity {
  /**
   * Request codes passed as the first execute argument and switched on in every Asyn callback, so
   * each must be distinct.
   */
  private final int RequestList = 0;
  private final int Comment = 1;
  private final int Comment0ne = 2;
  private final int Zan = 3;
  private final int Attention = 4;
  private PullToRefreshListView listView;

  /**
   * Rows shown by the adapter; page one replaces this list and later pages append to it.
   */
  List<Invitation> listdata;
  String id = "";
  private TopicDetailAdapter adapter;
  Topic bean;
  /**
   * Subscription flag taken from the intent, mirrored into bean and flipped after each successful
   * Attention request.
   */
  String type = "";
  /**
   * Row position reported by the last Zan click, read back in onResult to update that row's count.
   */
  int index;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_mysubscription);
    setTitle("");
    id = getIntent().getStringExtra("id");
    Log.e("id", id);
    type = getIntent().getStringExtra("type");
    initView();
  }

  private void initView() {
    // The intent must carry a Topic under "bean"; its subscription flag is overwritten with the
    // type extra.
    bean = (Topic) (getIntent().getSerializableExtra("bean"));
    bean.setIsweiguan(type);
    listView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
    // BOTH lets a pull-down reload page one and a pull-up fetch the next page.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting the tag to "1" makes onResult rebuild the adapter instead of appending.
        listView.setTag("1");
        new Asyn().execute(RequestList, "1");
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The tag stores the last page requested, so tag "2" becomes "3" and page 3 is requested.
        int page = StringUtils.toInt(listView.getTag()) + 1;
        listView.setTag(String.valueOf(page));
        new Asyn().execute(RequestList, String.valueOf(page));
      }
    });
    // Starts a refresh half a second after setup, so the first page loads without the user
    // pulling.
    listView.postDelayed(new Runnable() {
      @Override
      public void run() {
        listView.setRefreshing();
      }
    }, 500);
  }

  /**
   * Runs each request in the background and routes its result back by request code; the string
   * params differ per code, as doInBackground shows.
   */
  class Asyn extends AsyncTask<String, Object> {

    @Override
    protected void onPreExecute(int what) {
      super.onPreExecute(what);
      // List loads already show the pull-to-refresh indicator, so only user actions get the
      // progress dialog, which onPreResult dismisses for the same codes.
      if (what == Comment || what == Comment0ne || what == Zan || what == Attention) {
        showProgressDialog(TopicDetailActivity.this);
      }
    }

    @Override
    protected Object doInBackground(int what, String... params) throws AppException {
      Object result = null;
      switch (what) {
        case RequestList:
          // Requests ten items from the page in params[0]; the response is parsed as Invitation
          // entries.
          Map<String, String> param = new HashMap<String, String>();
          param.put("id", id);
          param.put("pagesize", "10");
          param.put("page", params[0]);
          result =
              mApplication.task.CommonPost("http://www.topic-server.example/topic/topicByid?", param, Invitation.class
                  .getSimpleName());
          break;

        case Comment:
          Map<String, String> paramc = new HashMap<String, String>();
          paramc.put("level", params[0]);
          paramc.put("userid", PreferenceHelper.GetUserId(TopicDetailActivity.this));
          paramc.put("content", params[1]);
          // Replies take four params in the order level, content, replyuserid, invitaid, matching
          // the call in initCommentDialog.
          paramc.put("invitaid", params[3]);
          paramc.put("replyuserid", params[2]);
          result =
              mApplication.task.CommonPost("http://www.topic-server.example/topic/addinvitation?", paramc, BaseBean.class
                  .getSimpleName());
          break;
        case Comment0ne:
          // Level-1 comments carry only level, content and invitaid, so no replyuserid is sent.
          Map<String, String> paramc0 = new HashMap<String, String>();
          paramc0.put("level", params[0]);
          paramc0.put("userid", PreferenceHelper.GetUserId(TopicDetailActivity.this));
          paramc0.put("content", params[1]);
          paramc0.put("invitaid", params[2]);
          result =
              mApplication.task.CommonPost("http://www.topic-server.example/topic/addinvitation?", paramc0, BaseBean.class
                  .getSimpleName());
          break;
        case Zan:
          Map<String, String> param3 = new HashMap<String, String>();
          param3.put("userid", PreferenceHelper.GetUserId(TopicDetailActivity.this));
          param3.put("invitationid", params[0]);
          result =
              mApplication.task.CommonPost("http://www.topic-server.example/topstep/add?", param3, BaseBean.class.getSimpleName());
          break;
        case Attention:
          Map<String, String> param4 = new HashMap<String, String>();
          param4.put("userid", PreferenceHelper.GetUserId(TopicDetailActivity.this));
          param4.put("topicid", params[0]);
          result =
              BaseApplication.mApplication.task.CommonPost("http://www.topic-server.example/subscribe/add?", param4, BaseBean.class
                  .getSimpleName());
          break;
      }

      return result;
    }

    @Override
    protected void onPreResult(boolean isSuccess, int what) {
      super.onPreResult(isSuccess, what);
      if (what == Comment || what == Comment0ne || what == Zan || what == Attention) {
        dismissProgressDialog(TopicDetailActivity.this);
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(int what, Object result) {
      super.onResult(what, result);
      switch (what) {
        case RequestList:
          Result<Invitation> re = (Result<Invitation>) result;
          // A type of "1" marks success; any other value leaves the shown rows unchanged.
          if (re.getType().equals("1")) {
            // Page one rebuilds the adapter and registers all its listeners again; later pages
            // only append rows.
            if (StringUtils.toInt(listView.getTag()) == 1) {
              if (listdata != null) {
                // Empties the previous list before the new response list takes its place.
                listdata.clear();
              }
              listdata = re.list;
              adapter = new TopicDetailAdapter(TopicDetailActivity.this, listdata);
              listView.setAdapter(adapter);
              adapter.setBean(bean);
              adapter.SetOnShareListener(new TopicDetailAdapter.OnShareListener() {

                @Override
                public void DoShare(int index, Invitation bean) {
                  ShareUtil.ShareToppic(TopicDetailActivity.this, bean);
                }
              });

              adapter.setCommentListener(new TopicDetailAdapter.OnCommentListener() {

                @Override
                public void doComment(String level, String replyuserid, String invitaid) {
                  initCommentDialog(level, replyuserid, invitaid);
                }
              });
              adapter.setZanListener(new TopicDetailAdapter.OnZanListener() {

                @Override
                public void doZan(int num, String id) {
                  index = num;
                  new Asyn().execute(Zan, id);
                }
              });
              adapter.setAttentionListener(new TopicDetailAdapter.onDoAttentionListener() {

                @Override
                public void DoAttention(String topicid) {
                  new Asyn().execute(Attention, topicid);

                }
              });
            } else {
              if (re.list.size() > 0)
                listdata.addAll(re.list);
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
          } else {
            // On failure the tag is rolled back so the next pull-up asks for the same page again:
            // tag "3" becomes "2", while tag "1" stays "1".
            int page = StringUtils.toInt(listView.getTag());
            if (page > 1) {
              listView.setTag(String.valueOf(page - 1));
            }
            listView.onRefreshComplete();
          }
          break;
        case Comment:
          Result<BaseBean> rec = (Result<BaseBean>) result;
          if (rec.getType().equals("1")) {
            showText("成功");
          } else {
            showText(rec.getMsg());
          }
          break;
        case Comment0ne:
          Result<BaseBean> rec0 = (Result<BaseBean>) result;
          if (rec0.getType().equals("1")) {
            showText("成功");
          } else {
            showText(rec0.getMsg());
          }
          break;
        case Zan:
          Result<BaseBean> re1 = (Result<BaseBean>) result;
          if (re1.getType().equals("1")) {
            showText("成功");
            // Passes one less than the position the adapter reported for the clicked row.
            adapter.updateNum(index - 1);
          } else {
            showText(re1.getMsg());
          }
          break;
        case Attention:
          Result re2 = (Result) result;
          if (!re2.getType().equals("1")) {
            showText(re2.getMsg());
            break;
          }
          showText("操作成功");
          // The flag is toggled only when the adapter exists, keeping bean, type and the adapter
          // in step; for example, type "1" becomes "0" and bean gets "0".
          if (adapter != null) {
            if (type.equals("1")) {
              bean.setIsweiguan("0");
              type = "0";
            } else {
              bean.setIsweiguan("1");
              type = "1";
            }
            adapter.setBean(bean);
            adapter.notifyDataSetChanged();
          }
          // Sends a broadcast with action "update" after each successful subscribe toggle, whether
          // or not the list has loaded.
          Intent intent1 = new Intent("update");
          sendBroadcast(intent1);
          break;

      }
    }

  }

  /**
   * Opens a bottom dialog for writing a comment; level decides which request code is used on
   * submit.
   */
  private void initCommentDialog(final String level, final String replyuserid, final String invitaid) {
    final Dialog dialog = new Dialog(TopicDetailActivity.this, R.style.MyDialogStyleBottom);
    dialog.setContentView(R.layout.dialog_comment);
    Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
    Button btnSubmit = (Button) dialog.findViewById(R.id.ok);
    final EditText edit = (EditText) dialog.findViewById(R.id.write_comment);

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    btnSubmit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Rejects empty text and text longer than 50 characters; in both cases the dialog stays
        // open for editing.
        if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
          showText("帖子内容不能为空");
        } else if (edit.getText().toString().length() > 50) {
          showText("帖子内容超过字符限制");

        } else {
          dialog.dismiss();
          // Level "1" goes out as Comment0ne without replyuserid; any other level uses Comment and
          // sends replyuserid as well.
          if (level.equals("1")) {
            new Asyn().execute(Comment0ne, level, edit.getText().toString(), invitaid);
          } else {
            new Asyn().execute(Comment, level, edit.getText().toString(), replyuserid, invitaid);
          }

        }

      }
    });

    dialog.show();
  }

  @Override
  protected void onPause() {
    // StatService and JPushInterface are told of the pause before the activity's own onPause runs;
    // onResume uses the same order.
    StatService.onPause(this);// 百度统计页面
    JPushInterface.onPause(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    StatService.onResume(this);// 百度统计页面跳转
    JPushInterface.onResume(this);
    super.onResume();
  }
}
