/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, registers itself
 * with AppManager and owns a loading dialog that broadcasts drive. The title bar views and a
 * context are static, so setTitle, setRightBtnEvent and setTitleBarHide act on whichever activity
 * last ran setContentView or onResume, and onDestroy clears them only if they still belong to the
 * dying activity. The static showProgressDialog and dismissProgressDialog send a broadcast that
 * every live BaseActivity receives, and each one shows or hides its own dialog. setContentView has
 * to run before the static title helpers are used.
 */
package com.solnoro.topnew.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.topnew.R;

public class BaseActivity extends Activity{
	protected Activity mActivity;
	public static int displayWidth;
	public static int displayHeight;
	public static int state_height;

	public  static TextView rightBtn;
	public  static TextView leftArraw;
	private static TextView title;
	
	public static String ACTION_NAME="FINISH";
	protected View mAlertDialogLayout;
	protected static Context mContext;
	Dialog mDialog;
	
	/**
	 * The broadcast carries a flag of 1 to show or -1 to dismiss; a missing flag reads as 0 and
	 * matches neither.
	 */
	private static final String ACTIVION_FLAG = "flag";
	private static final int ACTIVION_SHOW = 1;
	private static final int ACTIVION_DISMISS = -1;
	private static final String ACTIVION_SHOW_DISMISS = "com.broadcast.lytt.show";
	private IntentFilter mFilter;
	protected BaseApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to come before any content is set, so subclasses should call setContentView
		// only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		
		mApplication = (BaseApplication) this.getApplication();
		
		mContext=this;
		mActivity=this;
		
		// Outside touches do not close the loading dialog; receiver and onDestroy show and hide
		// it.
		mDialog = new Dialog(this, R.style.Theme_Dialog);
		LayoutInflater mInflater = LayoutInflater.from(this);
		mAlertDialogLayout = mInflater.inflate(R.layout.loading_dialog, null);
		mDialog.setContentView(mAlertDialogLayout);
		mDialog.setCanceledOnTouchOutside(false);
		
		mFilter = new IntentFilter(ACTIVION_SHOW_DISMISS);
		// Registered here and unregistered in onDestroy, so every created BaseActivity that is not
		// yet destroyed reacts to progress broadcasts, even in the background.
		this.registerReceiver(receiver, mFilter);

		 DisplayMetrics dm = new DisplayMetrics(); 
	        getWindowManager().getDefaultDisplay().getMetrics(dm); 
	        displayWidth = dm.widthPixels;
		    displayHeight= dm.heightPixels;
	}

	
	@Override
	
	public void setContentView(int layoutResID) {
		LayoutInflater mInflater = getLayoutInflater();
		// The subclass layout goes into baseview's standardview_abstract container, filling it
		// with no margins, and baseview becomes the real content, so the title bar surrounds every
		// screen.
		RelativeLayout mBaseView = (RelativeLayout) mInflater.inflate(R.layout.baseview, null);
		mStandardLayout = (LinearLayout) mBaseView.findViewById(R.id.standardview_abstract);
		mTitleLayout = (RelativeLayout) mBaseView.findViewById(R.id.titlelayout_abstract);
		View standardView = mInflater.inflate(layoutResID, null);
		
		LinearLayout.LayoutParams mParams = null;
        // MATCH_PARENT arrived in API 8 with the same value as FILL_PARENT, so both branches build
        // the same full-size parameters.
        if (Build.VERSION.SDK_INT > 7) {
        	mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
        	mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        mParams.setMargins(0, 0, 0, 0);
        mStandardLayout.addView(standardView, mParams);
        super.setContentView(mBaseView);
        mRootView = mBaseView;
        
        
        // Rebinds the shared static title views to this activity; the back button finishes it
        // unless SetLeftListener replaces the handler.
        leftArraw = (TextView) mBaseView.findViewById(R.id.leftBtn);
        title = (TextView) mBaseView.findViewById(R.id.title);  
        rightBtn = (TextView) mBaseView.findViewById(R.id.rightBtn); 

        leftArraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        initItems();
	}

	public void SetLeftListener(View.OnClickListener l){
		leftArraw.setOnClickListener(l);
	}
	
	public  static void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition
        	return;  
        }  
  
        int totalHeight = 0;  
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // 计算子项View 的宽高  
            listItem.measure(0, 0);   
            // 统计所有子项的总高度  
            totalHeight += listItem.getMeasuredHeight();
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Example: three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
	}
	
	/**  
	* @param gridView  
	* @param col 列数  
	*/  
	public static void setGridViewHeightBasedOnChildren(GridView gridView,int col) {  
	// 获取gridView对应的adapter  
	ListAdapter listAdapter = gridView.getAdapter();  
	if (listAdapter == null) {  
	return;  
	}  
	
	int rows = 0;// 记录行数  
	int totalHeight = 0;  
	rows = GetLength(listAdapter.getCount(), col);
	
	int len = rows;
	// Measures the first rows items, indexes 0 to rows minus one, as the row heights; 7 items in 3
	// columns give 3 rows, so items 0, 1 and 2 are measured.
	for (int i = 0; i < len; i ++) {  
		View listItem = listAdapter.getView(i, null, gridView);  
		listItem.measure(0, 0);  
		totalHeight += listItem.getMeasuredHeight(); 
	}
	
	ViewGroup.LayoutParams layoutParams =  gridView.getLayoutParams();  
	// Top and bottom padding are added; spacing between rows is not.
	layoutParams.height = totalHeight + gridView.getPaddingBottom() + gridView.getPaddingTop();  
	gridView.setLayoutParams(layoutParams);  
}
	
	/**
	 * Rounds up: 7 items in 3 columns give 7/3 = 2 with remainder 1, so 3 rows, while 6 items give
	 * exactly 2; a col of 0 throws ArithmeticException.
	 */
	public static int GetLength(int count, int col){
		int rows = 0;
		if(count%col==0){
			rows = count/col;
		}else{
			rows = count/col+1;
		}
		return rows;
	}
	
	LinearLayout mStandardLayout;
	private RelativeLayout mRootView;
    public static RelativeLayout mTitleLayout;
	private void initItems() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes back the static context and title views when this activity returns to the front,
		// since another BaseActivity may have replaced them.
		mContext = this;
		if (mRootView != null) {
			leftArraw = (TextView) mRootView.findViewById(R.id.leftBtn);
			title = (TextView) mRootView.findViewById(R.id.title);
			rightBtn = (TextView) mRootView.findViewById(R.id.rightBtn);
			mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.titlelayout_abstract);
		}
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before super.onDestroy, so its window is not left
		// attached to a finished activity.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
		mApplication = null;
		unregisterReceiver(receiver);
		AppManager.getAppManager().finishActivity(this);
		// The static context moves to the application context only if no other activity has
		// claimed it, so it stops pointing at this destroyed activity.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
		// The static title views are cleared only while they still belong to this activity's root;
		// views rebound by another activity are left alone.
		if (mRootView != null && title == mRootView.findViewById(R.id.title)) {
			leftArraw = null;
			title = null;
			rightBtn = null;
			mTitleLayout = null;
		}
	}
	
	public void showText(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shows a dialog with str as its text and one 确定 button that dismisses it; the cancel button
	 * is hidden and an outside touch also closes it. The parameter and the local dialog shadow the
	 * fields of the same names.
	 */
	public void ShowToastDialog(Context mContext,String str){
		final Dialog mDialog;
		mDialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);
		
		TextView 		txt_title=(TextView) mDialog.findViewById(R.id.txt_title);
		TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
	
		txt_title.setText(str);
		btn_cancel.setVisibility(View.GONE);
		btn_sure.setText("确定");
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
	
	public void showText(int info) {
        showText(getText(info).toString());
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A flag of 1 shows the dialog, first replacing its message if a text extra is
			// present; a flag of -1 hides it only if it is showing.
			if (intent != null && intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_SHOW) {
					String text = intent.getStringExtra("text");
					if (text != null) {
						TextView mMessage = (TextView) mAlertDialogLayout.findViewById(R.id.text1);
						mMessage.setText(text);
					}
					mDialog.show();
			} else if (intent != null && intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_DISMISS) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	};

	public static int GetTheme(Context context){
		// Maps the stored text size value "1" to "4" onto the small, mid, big and large styles;
		// any other value returns 0.
		String theme=PreferenceHelper.GetThemeTextSize(context);
		if(theme.equals("1")){
			return R.style.small;
		}else if(theme.equals("2")){
			return R.style.mid;
		}else if(theme.equals("3")){
			return R.style.big;
		}else if(theme.equals("4")){
			return R.style.large;
		}else{
			return 0;
		}
	}
	/**
	 * With flag false the button is only hidden and the other arguments are ignored; this overload
	 * also sets icon as the button's background.
	 */
	public static void setRightBtnEvent(boolean flag,View.OnClickListener listener,String text,int icon){
		if(flag){
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(text);
			rightBtn.setOnClickListener(listener);
			rightBtn.setBackgroundResource(icon);
		}else{
			rightBtn.setVisibility(View.GONE);
		}
	
	}

	public static void setRightBtnEvent(boolean flag,View.OnClickListener listener,String text){
		if(flag){
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(text);
			rightBtn.setOnClickListener(listener);
		}else{
			rightBtn.setVisibility(View.GONE);
		}
	
	}
	/**
	 * Acts on the title of whichever activity last bound the static views, which may not be the
	 * caller.
	 */
	public static void setTitle(String text){
		title.setText(text);
	}
	public static void setTitleBarHide(){
		mTitleLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The dialog appears in every registered BaseActivity, not just the one behind context.
	 */
	public static void showProgressDialog(Context context) {
		context.sendBroadcast(new Intent(ACTIVION_SHOW_DISMISS).putExtra(ACTIVION_FLAG, ACTIVION_SHOW));
	}

	public static void showProgressDialog(Context context, String text) {
		context.sendBroadcast(new Intent(ACTIVION_SHOW_DISMISS).putExtra(ACTIVION_FLAG, ACTIVION_SHOW).putExtra("text", text));
	}

	public static void dismissProgressDialog(Context context) {
		context.sendBroadcast(new Intent(ACTIVION_SHOW_DISMISS).putExtra(ACTIVION_FLAG, ACTIVION_DISMISS));
	}
}
