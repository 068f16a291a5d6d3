/*
 * Shows one news item, chosen by the "id" intent extra, together with its comments, labels,
 * related news, author panel, and like, collect and subscribe actions. Every server call goes
 * through the inner Asyn task: the int type constant passed first to execute selects both the
 * request that doInBackground builds and the UI update that onResult applies. initView starts the
 * Detail and Comment requests. The Detail result then chains IsDingYue, GetBqList (which leads to
 * GetXgydList) and IsCollection, while write actions refresh their state by issuing a read request
 * again on success. A user counts as logged in when PreferenceHelper.GetUserId is non-empty, and
 * the fields bean, list, index and commentAdapter carry state from results to later click
 * handlers.
 */
package com.solnoro.topnew.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.adapter.LableAdapter;
import com.solnoro.topnew.adapter.NewCommentAdpter;
import com.solnoro.topnew.adapter.XgydAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.Comment;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.entity.LableBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.ui.person.DingYueDetailActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends Activity implements View.OnClickListener {

    /**
     * News id for every request about this item, and passed on when the page restarts or the
     * report screen opens; onCreate replaces the empty initial value with the intent extra, which
     * is null if the extra is absent.
     */
    private String                 id      = "";
    private TextView               title, label;
    TextView                       from;
    private WebView                webView;
    LinearLayout                   layout_from;
    /**
     * Request type codes, passed as the first argument to Asyn.execute and used as the switch key
     * in onPreExecute, doInBackground and onResult, so each value must be unique. Inside this
     * class the bare name Comment as an expression means this int, while Comment.class and
     * List<Comment> still name the entity type, because Java resolves class literals and type
     * arguments as types.
     */
    private static final int       Detail           = 0, Top = 1, Comment = 2,
            AddComment = 3, Collect = 4, Zan = 5, Comment_Comment = 6,
            IsCollection = 7, GetBqList = 8, GetXgydList = 9, IsDingYue = 10,
            DoDingYue = 11;
    private ListView               commentList;
    private GridView               gridView_bq;
    private ListView               list_xgyd;
    private LinearLayout           like_layout, unlike_layout, layout_bq,
            layout_xgyd;
    private TextView               likeNum, unlikeNum;
    TextView                       writeComment, commentNum;
    private RelativeLayout         layout_dy;
    private ImageView              img_dy;
    private TextView               txt_dy_name, txt_dy_des, btn_dy;
    ImageView                      ico_return, report, collect, share,
            textSize;
    Dialog                         dialog;
    private ScrollView             myscrollview;
    FrameLayout                    message;
    PopupWindow                    textSizePop;
    private RelativeLayout         rt;
    int                            mCurTheme;
    private LinearLayout           layout_comment;
    /**
     * Adapter position of the comment whose Zan request was last sent; doZan sets it and the Zan
     * branch of onResult reads it to update that row.
     */
    int                            index;
    ImageView                      img_from;
    private LableAdapter           mLableAdapter;
    private XgydAdapter            mXgydAdapter;
    NewCommentAdpter               commentAdapter;
    /**
     * Last successful Detail payload; the subscribe, share and author-profile click handlers read
     * its fields, so they rely on Detail having finished.
     */
    InformationBean                bean;
    /**
     * Comments backing the reply callback; it is assigned the same art.list the adapter receives,
     * so an adapter position indexes the same comment here.
     */
    List<Comment>                  list = new ArrayList<Comment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the theme value saved under "theme" when the activity is recreated.
        if (savedInstanceState != null) {
            mCurTheme = savedInstanceState.getInt("theme");
        }
        id = getIntent().getStringExtra("id");
        // The theme must be set before setContentView so the inflated layout takes its attributes
        // from it.
        setTheme(BaseActivity.GetTheme(this));
        setContentView(R.layout.layout_newsdetail);
        this.setTitle("");
        // Binds views, registers click listeners and starts the first two requests.
        initView();

    }

    private void initView() {
        layout_from = (LinearLayout) findViewById(R.id.layout_from);
        img_from = (ImageView) findViewById(R.id.img_from);
        from = (TextView) findViewById(R.id.from);
        ico_return = (ImageView) findViewById(R.id.return_img);
        textSize = (ImageView) findViewById(R.id.textSizeBtn);
        title = (TextView) findViewById(R.id.title);
        label = (TextView) findViewById(R.id.lable);
        webView = (WebView) findViewById(R.id.content);
        like_layout = (LinearLayout) findViewById(R.id.like_layout);
        likeNum = (TextView) findViewById(R.id.likeNum);
        unlike_layout = (LinearLayout) findViewById(R.id.unlike_layout);
        unlikeNum = (TextView) findViewById(R.id.unlikeNum);
        commentList = (ListView) findViewById(R.id.commentList);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        writeComment = (TextView) findViewById(R.id.writeComment);
        message = (FrameLayout) findViewById(R.id.message);
        commentNum = (TextView) findViewById(R.id.commentNum);
        collect = (ImageView) findViewById(R.id.collect);
        share = (ImageView) findViewById(R.id.share);
        report = (ImageView) findViewById(R.id.report);
        myscrollview = (ScrollView) findViewById(R.id.myscrollview);
        rt = (RelativeLayout) findViewById(R.id.rt);
        layout_bq = (LinearLayout) findViewById(R.id.layout_bq);
        gridView_bq = (GridView) findViewById(R.id.gridView_bq);
        layout_xgyd = (LinearLayout) findViewById(R.id.layout_xgyd);
        list_xgyd = (ListView) findViewById(R.id.list_xgyd);

        layout_dy = (RelativeLayout) findViewById(R.id.layout_dy);
        // The subscription panel stays clickable here, but it only becomes visible once a Detail
        // result with a non-empty userid arrives.
        layout_dy.setOnClickListener(this);
        img_dy = (ImageView) findViewById(R.id.img_dy);
        txt_dy_name = (TextView) findViewById(R.id.txt_dy_name);
        txt_dy_des = (TextView) findViewById(R.id.txt_dy_des);
        btn_dy = (TextView) findViewById(R.id.btn_dy);
        btn_dy.setOnClickListener(this);
        ico_return.setOnClickListener(this);
        textSize.setOnClickListener(this);
        writeComment.setOnClickListener(this);
        report.setOnClickListener(this);
        unlike_layout.setOnClickListener(this);
        like_layout.setOnClickListener(this);
        collect.setOnClickListener(this);
        share.setOnClickListener(this);
        message.setOnClickListener(this);
        // Two independent tasks, so Detail and Comment may finish in either order; each one
        // touches only its own views.
        new Asyn().execute(Detail);
        new Asyn().execute(Comment);

    }

    /**
     * Builds a new text-size popup on each call. Picking a radio button stores a level from "1" to
     * "4" through PreferenceHelper.SaveThemeTextSize, then starts a fresh NewsDetailActivity with
     * the same id and finishes this one, so the page is built again from onCreate.
     */
    private void initSizePopupWindow() {
        View v = LayoutInflater.from(this)
                .inflate(R.layout.layout_textsize, null);
        // 申明并new一个PopupWindow对象textSizePop
        textSizePop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes touch and key input, so the back key closes it before it reaches
        // the activity.
        textSizePop.setFocusable(true);
        RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.small) {
                    PreferenceHelper.SaveThemeTextSize(NewsDetailActivity.this,
                            "1");
                } else if (checkedId == R.id.mid) {
                    PreferenceHelper.SaveThemeTextSize(NewsDetailActivity.this,
                            "2");
                } else if (checkedId == R.id.big) {
                    PreferenceHelper.SaveThemeTextSize(NewsDetailActivity.this,
                            "3");
                } else if (checkedId == R.id.large) {
                    PreferenceHelper.SaveThemeTextSize(NewsDetailActivity.this,
                            "4");
                }
                // Dismissing before finish keeps the popup window from outliving the activity it
                // is attached to.
                textSizePop.dismiss();
                Intent in = new Intent(NewsDetailActivity.this,
                        NewsDetailActivity.class);
                // The restarted page needs the same id, or it would load with a null id.
                in.putExtra("id", id);
                startActivity(in);
                NewsDetailActivity.this.finish();
            }
        });
        // A touch on the popup content dismisses it and nulls the field, so the next button tap
        // takes the null branch in onClick and builds a new popup. Returning false lets the touch
        // carry on to the radio buttons.
        v.setOnTouchListener(new View.OnTouchListener() {// 触摸时关闭弹窗

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (textSizePop != null && textSizePop.isShowing()) {
                            textSizePop.dismiss();
                            textSizePop = null;
                        }
                        return false;
                    }
                });
    }

    /**
     * Bottom dialog for a new top-level comment, built anew on each call. Submit first closes the
     * dialog and then checks the text: empty input and input longer than 50 characters only raise
     * a toast. For example, 51 characters are rejected and 50 are sent as an AddComment request.
     */
    private void initCommentDialog() {
        final Dialog commentDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        commentDialog.setContentView(R.layout.dialog_comment);
        commentDialog.setCanceledOnTouchOutside(true);
        final Button btnCancel = (Button) commentDialog.findViewById(R.id.cancel);
        final Button btnSubmit = (Button) commentDialog.findViewById(R.id.ok);
        final EditText edit = (EditText) commentDialog.findViewById(R.id.write_comment);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
                // Because the dialog is already dismissed at this point, a rejected entry closes
                // it and the user has to open it again.
                if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
                    Toast.makeText(NewsDetailActivity.this, "请填写评论内容", Toast.LENGTH_SHORT)
                            .show();
                } else if (edit.getText().toString().length() > 50) {
                    Toast.makeText(NewsDetailActivity.this, "内容超出限制", Toast.LENGTH_SHORT).show();
                } else {
                    new Asyn().execute(AddComment, edit.getText().toString());
                }
            }
        });
        commentDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps for every view registered in initView.
        switch (v.getId()) {
        case R.id.btn_dy:
            // Subscribe needs a logged-in user; otherwise the login screen opens and a toast asks
            // the user to log in. The target is the author id from bean.
            if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
                new Asyn().execute(DoDingYue, bean.getUserid());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.share:
            // Hands the loaded bean to ShareUtil; this depends on Detail having arrived.
            ShareUtil.ShareNewsDetail(this, bean);

            break;

        case R.id.writeComment:
            if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, "请先去登录！", Toast.LENGTH_SHORT).show();

            } else {
                // The scroll is posted to the handler and runs after this method returns, so it
                // takes effect around the time the dialog appears.
                scrollToBottom(myscrollview, rt);
                initCommentDialog();
            }
            break;
        case R.id.return_img:
            finish();
            break;
        // Acts as a toggle: a showing popup is dismissed, and in both other cases (null, or built
        // but hidden) a new popup is built and anchored below the textSize button.
        case R.id.textSizeBtn:
            if (textSizePop != null) {
                if (textSizePop.isShowing()) {
                    textSizePop.dismiss();
                } else {
                    initSizePopupWindow();
                    textSizePop.showAsDropDown(textSize);
                }
            } else {
                initSizePopupWindow();
                textSizePop.showAsDropDown(textSize);
            }
            break;

        case R.id.layout_dy:
            // Opens the author's page using bean.getUserid(), the same id the subscription calls
            // use.
            startActivity(new Intent(this, DingYueDetailActivity.class).putExtra(
                    "id", bean.getUserid()));
            break;
        case R.id.like_layout:
            // "top" or "step" becomes key[0], which doInBackground uses as the parameter name with
            // value "1".
            new Asyn().execute(Top, "top");
            break;
        case R.id.unlike_layout:
            new Asyn().execute(Top, "step");
            break;
        case R.id.message:
            // Scrolls the page to the comment area at the bottom without opening a dialog.
            scrollToBottom(myscrollview, rt);
            break;
        case R.id.collect:
            if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
                Toast.makeText(this, "请先去登录！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // The news id goes in as key[0] and is sent as the "newid" parameter.
                new Asyn().execute(Collect, id);
                
            }
            break;
        case R.id.report:
            // Opens WornActivity for this news id.
            Intent in = new Intent(this, WornActivity.class);
            in.putExtra("id", id);
            startActivity(in);
            break;
        default:
            break;
        }
    }

    /**
     * Project AsyncTask with String arguments and Object results. The int given first to execute
     * reaches each hook as type, and any following strings arrive as the key array, so key[0] is
     * only valid for types that were started with a string.
     */
    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int type) {
            super.onPreExecute(type);
            // Silent reads (Comment, GetBqList, GetXgydList, IsDingYue) create no dialog; every
            // other type stores a new Dialog in the shared dialog field, which onPreResult
            // dismisses. A later task overwrites the field, so the dismiss reaches the dialog
            // created last.
            if (type == Comment || type == GetBqList || type == GetXgydList
                    || type == IsDingYue) {

            } else {
                dialog = new Dialog(NewsDetailActivity.this,
                        R.style.MyDialogStyleBottom);
            }

        }

        @Override
        protected Object doInBackground(int type, String... key)
                throws AppException {
            // Every case builds a fresh form map. map is declared in the Detail case and only
            // reassigned in later cases, because all cases of a Java switch share one scope.
            switch (type) {
            case Detail:
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                // Detail asks for a single object; onResult reads it with getT() rather than from
                // the list.
                return BaseApplication.mApplication.task.CommonPostBean(
                        "http://www.newsapp.example/news/content?", map,
                        InformationBean.class.getSimpleName());
            case Top:
                map = new HashMap<String, String>();
                map.put("newsid", id);
                // Anonymous users are identified by the device's local IP address, and logged-in
                // users by userid; exactly one of the two keys is sent.
                if (StringUtils
                        .isEmptyOrNull(PreferenceHelper
                                .GetUserId(NewsDetailActivity.this))) {
                    map.put("ipaddr", BaseApplication
                            .getLocalIpAddress(NewsDetailActivity.this));
                } else {
                    map.put("userid",
                            PreferenceHelper
                                    .GetUserId(NewsDetailActivity.this));
                }

                // For example, a like tap by a logged-in user sends newsid, userid and top=1,
                // while a dislike tap sends step=1 instead.
                map.put(key[0], "1");
                return BaseApplication.mApplication.task.CommonPostBean(
                        "http://www.newsapp.example/topstep/add?", map, BaseBean.class.getSimpleName());
            case Comment:
                map = new HashMap<String, String>();
                map.put("newsid", id);
                // Comment.class here names the entity type, not the int constant, so the parser is
                // given the entity's simple name.
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/newsReply/content?", map, Comment.class.getSimpleName());
            case AddComment:
                map = new HashMap<String, String>();
                map.put("newsid", id);
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                // key[0] is the validated text from initCommentDialog or the "pinlun" extra from
                // onActivityResult.
                map.put("content", key[0]);
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/newsReply/addReply?", map,
                        BaseBean.class.getSimpleName());
            case Collect:
                map = new HashMap<String, String>();
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                // key[0] is the id passed by the collect click, which is the same value as the id
                // field.
                map.put("newid", key[0]);
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/subscribe/add?", map,
                        BaseBean.class.getSimpleName());
            // Like on a single comment: key[0] is the comment id from the adapter. It goes to the
            // same endpoint as Top, but with newsreplyid in place of newsid and always top=1.
            case Zan:
                map = new HashMap<String, String>();
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                map.put("newsreplyid", key[0]);
                map.put("top", "1");
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/topstep/add?", map, BaseBean.class.getSimpleName());
            // Sends a request with the same shape as AddComment; a reply differs only in the
            // "@name  ：" prefix that initComment_CommentDialog puts in front of the text.
            case Comment_Comment:
                map = new HashMap<String, String>();
                map.put("newsid", id);
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                map.put("content", key[0]);
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/newsReply/addReply?", map,
                        BaseBean.class.getSimpleName());
            // Takes no key and reads the id field. Its result is read through getRows() rather
            // than getType().
            case IsCollection:
                map = new HashMap<String, String>();
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                map.put("newid", id);
                // IsCollection and IsDingYue share this endpoint and differ only in sending newid
                // or lyhid.
                return BaseApplication.mApplication.task.CommonCollection(
                        "http://www.newsapp.example/subscribe/istrue?", map);
            case GetBqList:
                map = new HashMap<String, String>();
                map.put("lableId", key[0]);
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/lable/getNameByids?", map, LableBean.class.getSimpleName());
            // First page of at most 5 related items, keyed by the label name passed as key[0].
            case GetXgydList:
                map = new HashMap<String, String>();
                map.put("param", key[0]);
                map.put("pagesize", "5");
                map.put("page", "1");

                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/news/getNewsBylable?", map,
                        InformationBean.class.getSimpleName());
            // key[0] is the author id, bean.getUserid().
            case IsDingYue:

                map = new HashMap<String, String>();
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                map.put("lyhid", key[0]);
                return BaseApplication.mApplication.task.CommonCollection(
                        "http://www.newsapp.example/subscribe/istrue?", map);

            case DoDingYue:
                map = new HashMap<String, String>();
                map.put("userid",
                        PreferenceHelper.GetUserId(NewsDetailActivity.this));
                map.put("lyhid", key[0]);
                return BaseApplication.mApplication.task.CommonPost(
                        "http://www.newsapp.example/subscribe/add?", map,
                        BaseBean.class.getSimpleName());

            default:
                break;
            }
            // Reached only by an unknown type; onResult has no case for such a type either.
            return null;
        }

        @Override
        protected void onPreResult(boolean flag, int type) {
            super.onPreResult(flag, type);
            if (dialog != null) {
                dialog.dismiss();
            }

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onResult(int type, Object result) {
            super.onResult(type, result);
            switch (type) {
            case Detail:
                // Only type "1" fills the page. The collection check below runs whatever the type
                // is.
                com.solnoro.topnew.net.Result<InformationBean> detailResult = (com.solnoro.topnew.net.Result<InformationBean>) result;
                if (detailResult.getType().equals("1")) {
                    bean = detailResult.getT();
                    title.setText(bean.getNewstitle());
                    if (!StringUtils.isEmptyOrNull(bean.getNewsconcent())) {
                        // Wraps the HTML fragment in a page that fixes the viewport scale, keeps
                        // images within the screen width, clears the background and sets the body
                        // font, size, colour and line height.
                        String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;background:#0f0; background-color:transparent;line-height:28px} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:17px;font-family: helvetica;color: #3C3C3C;\">";
                        String footHtml = "</body></html>";
                        webView.loadDataWithBaseURL(null, headHtml
                                + bean.getNewsconcent() + footHtml, "text/html",
                                "utf-8", null);
                        WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                    } else {
                        // With no body text the WebView is hidden, so the title and counters sit
                        // directly above the actions.
                        webView.setVisibility(View.GONE);
                    }
                    from.setText(bean.getUsername());
                    from.setTextColor(from.getResources().getColor(R.color.blue));
                    // Keeps the first 10 characters of addtime, so "yyyy-MM-dd HH:mm:ss" shows as
                    // "yyyy-MM-dd". This needs addtime to have at least 10 characters, or
                    // subSequence throws.
                    label.setText(bean.getUsername() + "\t"
                            + bean.getAddtime().subSequence(0, 10));
                    likeNum.setText(bean.getTopnum());
                    unlikeNum.setText(bean.getStepnum());

                    // An empty userid means the item comes from an outside source, so tapping the
                    // source opens WebActivity with the name and fromurl. Otherwise the item has
                    // an author: the avatar and subscription panel are shown, and tapping the
                    // source opens the author's page.
                    if (StringUtils.isEmptyOrNull(bean.getUserid())) {
                        layout_from.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in = new Intent(NewsDetailActivity.this, WebActivity.class);
                                in.putExtra("name", bean.getUsername());
                                in.putExtra("link", bean.getFromurl());
                                startActivity(in);
                            }
                        });

                    } else {

                        img_from.setVisibility(View.VISIBLE);
                        // A head image containing "://" is used as a full URL; any other value is
                        // treated as a path on the app server and has the server host put in front
                        // of it. The same image fills both the small source icon and the panel
                        // avatar.
                        if (bean.getHeadimage().contains("://")) {
                            BaseApplication.mApplication.imageLoader.displayImage(
                                    bean.getHeadimage(), img_from);
                            layout_dy.setVisibility(View.VISIBLE);
                            BaseApplication.mApplication.imageLoader.displayImage(
                                    bean.getHeadimage(), img_dy);
                        } else {
                            BaseApplication.mApplication.imageLoader.displayImage(
                                    "http://www.newsapp.example"
                                            + bean.getHeadimage(), img_from);
                            layout_dy.setVisibility(View.VISIBLE);
                            BaseApplication.mApplication.imageLoader.displayImage(
                                    "http://www.newsapp.example"
                                            + bean.getHeadimage(), img_dy);
                        }

                        txt_dy_name.setText(bean.getUsername());
                        txt_dy_des.setText(bean.getIntroduce());

                        if (!StringUtils
                                .isEmptyOrNull(PreferenceHelper
                                        .GetUserId(NewsDetailActivity.this))) {
                            // Only logged-in users get the subscription state; for others btn_dy
                            // keeps the text from the layout.
                            new Asyn().execute(IsDingYue, bean.getUserid());
                        }

                        layout_from.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(
                                        NewsDetailActivity.this,
                                        DingYueDetailActivity.class)
                                        .putExtra("id", bean.getUserid()));
                            }
                        });
                    }
                    // Without a label id, both the label and related-news sections are hidden.
                    // Otherwise GetBqList runs, and its first label in turn drives GetXgydList.
                    if (StringUtils.isEmptyOrNull(bean.getLableid())) {
                        layout_bq.setVisibility(View.GONE);
                        layout_xgyd.setVisibility(View.GONE);
                    } else {
                        new Asyn().execute(GetBqList, bean.getLableid());
                    }
                }

                // Logged-out users see the default collect icon; for logged-in users IsCollection
                // sets the icon from the server's answer.
                if (StringUtils
                        .isEmptyOrNull(PreferenceHelper
                                .GetUserId(NewsDetailActivity.this))) {
                    collect.setImageResource(R.drawable.ico_collection_default);
                } else {
                    if (StringUtils
                            .isEmptyOrNull(PreferenceHelper
                                    .GetUserId(NewsDetailActivity.this))) {
                        collect.setImageResource(R.drawable.ico_collection_default);

                    } else {
                        new Asyn().execute(IsCollection);
                    }

                }

                break;
            case Top:
                // A like or dislike that succeeds refreshes the counts by requesting Detail again.
                // That also reloads the WebView and sends the label, subscription and collection
                // requests once more.
                com.solnoro.topnew.net.Result<BaseBean> topResult = (com.solnoro.topnew.net.Result<BaseBean>) result;
                if (topResult.getType().equals("1")) {
                    Toast.makeText(NewsDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    new Asyn().execute(Detail);
                } else {
                    Toast.makeText(NewsDetailActivity.this, topResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Comment:
                com.solnoro.topnew.net.Result<Comment> art = (com.solnoro.topnew.net.Result<Comment>) result;

                if (art.getType().equals("1")) {
                    // An empty or null list hides the comment section and shows "0". Otherwise the
                    // count is the size of the loaded list, and a new adapter replaces the old
                    // one.
                    if (art.list == null || art.list.size() == 0) {
                        layout_comment.setVisibility(View.GONE);
                        commentNum.setText("0");
                    } else {
                        
                        list=art.list;
                        commentNum.setText(art.list.size() + "");
                        layout_comment.setVisibility(View.VISIBLE);
                        commentAdapter = new NewCommentAdpter(NewsDetailActivity.this,
                                art.list);
                        commentList.setAdapter(commentAdapter);
                        // A ListView inside a ScrollView does not size itself to its rows, so its
                        // height is set from its children to show every comment.
                        BaseActivity.setListViewHeightBasedOnChildren(commentList);
                        commentAdapter.setZanListener(new NewCommentAdpter.OnNewsZanListener() {
                            @Override
                            public void doZan(int position, String id) {
                                // Remembers the row so the Zan result can update that comment's
                                // count.
                                index = position;
                                new Asyn().execute(Zan, id);
                            }
                        });
                        commentAdapter.setCommentListener(new NewCommentAdpter.OnCommentListener() {
                            @Override
                            public void doComment(int position) {
                                // Reads the activity's list field, which was set from the same
                                // art.list the adapter holds, so the position lines up.
                                initComment_CommentDialog(list
                                        .get(position));
                            }
                        });
                    }

                } else {
                    layout_comment.setVisibility(View.GONE);
                }
                break;
            case AddComment:
                com.solnoro.topnew.net.Result<BaseBean> rc = (com.solnoro.topnew.net.Result<BaseBean>) result;
                if (rc.getType().equals("1")) {
                    Toast.makeText(NewsDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Reloads the comment list so the new comment and the updated count appear.
                    new Asyn().execute(Comment);
                } else {
                    Toast.makeText(NewsDetailActivity.this, rc.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Collect:
                com.solnoro.topnew.net.Result<BaseBean> collectResult = (com.solnoro.topnew.net.Result<BaseBean>) result;

                // Whatever the outcome, the icon is refreshed from IsCollection and the server
                // message is shown, so the icon always follows the server state.
                new Asyn().execute(IsCollection);
                Toast.makeText(NewsDetailActivity.this, collectResult.getMsg(), Toast.LENGTH_SHORT).show();

                break;

            case Zan:
                com.solnoro.topnew.net.Result<BaseBean> zanResult = (com.solnoro.topnew.net.Result<BaseBean>) result;
                if (zanResult.getType().equals("1")) {
                    // On success the row is updated locally through updateNum(index) instead of
                    // reloading all comments.
                    commentAdapter.updateNum(index);
                    commentAdapter.notifyDataSetChanged();
                }
                Toast.makeText(NewsDetailActivity.this, zanResult.getMsg(), Toast.LENGTH_SHORT).show();

                break;
            case Comment_Comment:
                com.solnoro.topnew.net.Result<BaseBean> replyResult = (com.solnoro.topnew.net.Result<BaseBean>) result;
                if (replyResult.getType().equals("1")) {
                    Toast.makeText(NewsDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    new Asyn().execute(Comment);
                } else {
                    Toast.makeText(NewsDetailActivity.this, replyResult.getMsg(), Toast.LENGTH_SHORT).show();
                }

                break;
            case IsCollection:
                com.solnoro.topnew.net.Result<BaseBean> collectionStatus = (com.solnoro.topnew.net.Result<BaseBean>) result;
                // Rows "0" means not collected and "1" means collected; any other value leaves the
                // icon as it is.
                if (collectionStatus.getRows().equals("0")) {
                    collect.setImageResource(R.drawable.ico_collection_default);
                } else if (collectionStatus.getRows().equals("1")) {
                    collect.setImageResource(R.drawable.ico_collection_enter);
                }
                break;
            case GetBqList:
                com.solnoro.topnew.net.Result<LableBean> lableResult = (com.solnoro.topnew.net.Result<LableBean>) result;
                if (lableResult.getType().equals("1")) {
                    // The first label's name is the only one used to look up related news; the
                    // grid height is computed for 3 columns.
                    if (lableResult.list.size() > 0) {
                        mLableAdapter = new LableAdapter(
                                NewsDetailActivity.this, lableResult.list);
                        gridView_bq.setAdapter(mLableAdapter);
                        BaseActivity.setGridViewHeightBasedOnChildren(gridView_bq, 3);
                        new Asyn().execute(GetXgydList,
                                lableResult.list.get(0).getLablename());
                    } else {
                        layout_bq.setVisibility(View.GONE);
                        layout_xgyd.setVisibility(View.GONE);
                    }
                } else {
                    layout_bq.setVisibility(View.GONE);
                    layout_xgyd.setVisibility(View.GONE);
                }

                break;
            case GetXgydList:
                com.solnoro.topnew.net.Result<InformationBean> xgydResult = (com.solnoro.topnew.net.Result<InformationBean>) result;
                // The adapter is set even for an empty list, and the section is hidden only in
                // that case; a response whose type is not "1" leaves the section as it is.
                if (xgydResult.getType().equals("1")) {
                    mXgydAdapter = new XgydAdapter(NewsDetailActivity.this,
                            xgydResult.list);
                    list_xgyd.setAdapter(mXgydAdapter);
                    BaseActivity.setListViewHeightBasedOnChildren(list_xgyd);
                    if (xgydResult.list.size() == 0) {
                        layout_xgyd.setVisibility(View.GONE);
                    }

                }
                break;
            case IsDingYue:
                com.solnoro.topnew.net.Result<BaseBean> isDingYueStatus = (com.solnoro.topnew.net.Result<BaseBean>) result;
                // Rows "1" means the user already subscribes, so the button offers to unsubscribe;
                // any other value offers to subscribe.
                if (isDingYueStatus.getRows().equals("1")) {
                    btn_dy.setText("取消订阅");
                } else {
                    btn_dy.setText("订阅");
                }

                break;
            case DoDingYue:
                com.solnoro.topnew.net.Result<BaseBean> dingYueRes = (com.solnoro.topnew.net.Result<BaseBean>) result;
                if (dingYueRes.getType().equals("1")) {
                    // The button text is not flipped here; a fresh IsDingYue request sets it from
                    // the server's state.
                    new Asyn().execute(IsDingYue, bean.getUserid());
                    Toast.makeText(NewsDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewsDetailActivity.this, dingYueRes.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
            }
        }
    }

    private void initComment_CommentDialog(final Comment bean) {
        final Dialog commentDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        commentDialog.setContentView(R.layout.dialog_comment);
        commentDialog.setCanceledOnTouchOutside(true);
        final Button btnCancel = (Button) commentDialog.findViewById(R.id.cancel);
        final Button btnSubmit = (Button) commentDialog.findViewById(R.id.ok);
        final EditText edit = (EditText) commentDialog.findViewById(R.id.write_comment);
        final String commenhint = "@" + bean.getUsername() + "  ：";
        edit.setHint(commenhint);
        // Scrolls to the comments before the dialog opens, and again on cancel.
        scrollToBottom(myscrollview, rt);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom(myscrollview, rt);
                commentDialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
                if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
                    Toast.makeText(NewsDetailActivity.this, "请填写评论内容", Toast.LENGTH_SHORT)
                            .show();
                } else if (edit.getText().toString().length() > 50) {
                    Toast.makeText(NewsDetailActivity.this, "帖子内容超过字符限制", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Sent as Comment_Comment, whose success reloads the comment list.
                    new Asyn().execute(Comment_Comment, commenhint
                            + edit.getText().toString());
                }
            }
        });
        commentDialog.show();

    }

    /**
     * Posts the scroll to the handler of the calling thread, here the UI thread, so it runs after
     * pending layout. The offset is the inner view's measured height minus the scroll view's
     * height, clamped at 0: an inner height of 2400 in a 1600-high scroll view gives 800, while
     * 1200 gives -400, which becomes 0 and leaves the view at the top.
     */
    public void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both views come from findViewById and are checked before use.
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaa" + offset);
                System.out.println("inner.getMeasuredHeight = "
                        + inner.getMeasuredHeight());
                System.out.println("scroll.getHeight = " + scroll.getHeight());
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Code 11 must come with an Intent carrying
        // a "pinlun" extra; a non-empty value is posted as a new comment.
        switch (resultCode) {
        case 11:// 评论回调
            String pinlun = data.getStringExtra("pinlun");
            if (!StringUtils.isNullOrEmpty(pinlun)) {
                new Asyn().execute(AddComment, pinlun);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroying the WebView when the activity ends releases the resources the page held.
        if (webView != null) {
            webView.destroy();
        }

    }
    @Override
    protected void onPause() {
        // StatService and JPushInterface are told about each pause; onResume makes the matching
        // calls, so every pause has a resume partner.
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
