/*
 * Checks a server for a newer app version and, if the user agrees, downloads the package and opens
 * the system installer. checkAppUpdate stores the context, fetches version info on a background
 * task and compares its version code with the installed one. A newer code leads to a notice
 * dialog, then a progress dialog and a download thread. The thread reports progress, completion or
 * failure as messages to a main-looper Handler, which alone touches the dialog views. One shared
 * instance comes from getUpdateManager.
 */
package com.solnoro.topnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.topnew.entity.Update;
import com.solnoro.topnew.net.ApiClient;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	/**
	 * Handler message codes: progress with bytes so far in arg1 and total in arg2, download
	 * finished, and download failed.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;
	private static UpdateManager updateManager;
	private Context mContext;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private File apkFile;

	/**
	 * Bound to the main looper so the download thread can post here and the views are only changed
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// Percent is computed in long so large byte counts cannot overflow, e.g. 2500000
				// of 10000000 bytes gives 25; a length of zero or below shows 0.
				int progress = msg.arg2 > 0 ? (int) (msg.arg1 * 100L / msg.arg2) : 0;
				mProgress.setProgress(progress);
				mProgressText.setText(progress + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// NEW_TASK lets startActivity work when mContext is not an Activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(in);
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	public void checkAppUpdate(Context context, final boolean isShowMsg) {
		this.mContext = context;
		new AsyncTask<String, Update>() {
			@Override
			protected Update doInBackground(int what, String... params) {
				try {
					return new ApiClient().checkVersion();
				} catch (AppException e) {
					return null;
				}
			}

			@Override
			protected void onResult(int what, Update update) {
				// A server code above the installed one opens the notice; otherwise a toast
				// appears only when isShowMsg asks for it.
				if (update.getVersionCode() > getCurVersionCode()) {
					showNoticeDialog(update);
				} else if (isShowMsg) {
					Toast.makeText(mContext, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private int getCurVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning 0 makes any server version code above 0 count as newer.
			return 0;
		}
	}

	private void showNoticeDialog(final Update update) {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新：" + update.getVersionName())
				.setMessage(update.getUpdateLog())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(update.getDownloadUrl());
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog(final String url) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本").setView(v)
				.setCancelable(false).show();
		// Written as update.apk in the app's external cache directory, replacing any earlier file
		// of that name.
		apkFile = new File(mContext.getExternalCacheDir(), "update.apk");
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					conn = (HttpURLConnection) new URL(ApiClient.server(url)).openConnection();
					// Becomes -1 when the server sends no length, which the handler turns into 0%.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					int numread;
					while ((numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// A progress message goes out after each chunk of up to 4096 bytes,
						// carrying the running total and the reported length.
						mHandler.obtainMessage(DOWN_UPDATE, count, length).sendToTarget();
					}
					// Streams are closed before DOWN_OVER so the file is complete when the
					// installer opens it; the finally block then closes them again harmlessly.
					fos.close();
					is.close();
					mHandler.sendEmptyMessage(DOWN_OVER);
				} catch (IOException e) {
					// Any IO failure, while connecting, reading or writing, dismisses the dialog
					// and shows a toast.
					mHandler.sendEmptyMessage(DOWN_FAIL);
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Skips null and swallows close errors, so cleanup in finally cannot replace the outcome
	 * already reported.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
