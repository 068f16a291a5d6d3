/*
 * Runs a subclass's doInBackground on a shared fixed pool of five threads and delivers the outcome
 * through a Handler, which the no-argument constructor binds to the Looper of the thread that
 * created this object, so the callbacks run there. execute calls onPreExecute, clears the cancel
 * flag and queues a Task. The Task lists itself in the stack while it runs, keeps its result or
 * wrapped exception, then posts itself as a message unless a cancel was seen.
 */
package com.solnoro.topnew.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnoro.topnew.app.BaseApplication;

import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Result> {
	private static Executor mPool;// 线程池
	private final Stack<Task> mRunnableStack = new Stack<Task>();
	private Task mCurrentTask;
	private volatile boolean isCancled;
	/**
	 * Incremented by every cancle(). Each Task copies this value when it is built, so a task from
	 * before a cancel still mismatches even after a later execute() clears isCancled.
	 */
	private volatile int mCancleGen;
	private boolean isToastException = true;

	public AsyncTask() {
		if (AsyncTask.mPool == null)
			AsyncTask.mPool = Executors.newFixedThreadPool(5);
	}

	public final void execute() {
		this.execute(null);
	}

	public final void execute(int what) {
		this.execute(what, null);
	}

	public final void execute(Params... params) {
		this.execute(0, params);
	}

	/**
	 * Resets the toast flag to true, so setToastException(false) only has an effect if it is
	 * called after execute and before the result arrives.
	 */
	public final void execute(int what, Params... params) {
		onPreExecute(what);
		isCancled = false;
		isToastException = true;
		Task task = new Task(null, null, what, params);
		mPool.execute(task);
	}

	protected void onPreExecute(int what) {
	};

	protected abstract Result doInBackground(int what, Params... params) throws AppException;

	protected void onResult(int what, Result result) {
	};

	public final void cancle() {
		isCancled = true;
		mCancleGen++;
		// Drains the stack from the bottom, interrupting each task and reporting its what to
		// onCancled.
		while (!mRunnableStack.isEmpty()) {
			try {
				Task t = mRunnableStack.remove(0);
				if (t != null) {
					t.interrupt();
					AsyncTask.this.onCancled(t.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void cancle(int what) {
		for (int i = 0; i < mRunnableStack.size(); i++) {
			try {
				Task t = mRunnableStack.get(i);
				if (t != null && t.what == what) {
					t.interrupt();
					mRunnableStack.remove(t);
					// Steps back after a removal so the element that slid into index i is not
					// skipped.
					i--;
					AsyncTask.this.onCancled(t.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void onCancled(int what) {
	};

	public final AsyncTask<Params, Result> setToastException(boolean flag) {
		isToastException = flag;
		return this;
	}

	public final boolean isToastException() {
		return isToastException;
	}

	protected void onPreResult(boolean flag, int what) {
	};

	public void setCancled(boolean isCancled) {
		this.isCancled = isCancled;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public final String toString() {
		return "CurrentTask:" + (mCurrentTask != null ? mCurrentTask.toString() : "null") + " | Tasks:" + mRunnableStack.toString();
	}

	private class Task extends Thread {
		AppException e;
		Result t;
		int what;
		Params[] params;
		final int gen = mCancleGen;

		public Task(AppException e, Result t, int what, Params... params) {
			this.e = e;
			this.t = t;
			this.what = what;
			this.params = params;
		}

		@Override
		public void run() {
			mRunnableStack.add(this);
			try {
				mCurrentTask = this;
				// 执行doInBackground
				t = AsyncTask.this.doInBackground(what, params);
			} catch (Exception e) {
				this.e = AppException.e(e);
				e.printStackTrace();
			}
			mRunnableStack.remove(this);
			mCurrentTask = null;

			Message msg = mHandler.obtainMessage();
			msg.obj = this;
			// A null result is coded as -1: what 3 with a result sends arg1 3, and without one
			// sends -1, which sends the handler down its failure branch.
			msg.arg1 = (t == null) ? -1 : what;
			msg.what = what;
			// Delivered only when neither the flag nor the generation shows a cancel; a dropped
			// task gets no onPreResult or onResult call.
			if (!isCancled && gen == mCancleGen) {
				msg.sendToTarget();
			}
		}

		@Override
		public String toString() {
			return "Task [e=" + ((e == null) ? "null" : e.getMessage()) + ", t=" + t + ", what=" + what + "]";
		}

	}

	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			boolean flag = msg.arg1 == -1 ? false : true;
			@SuppressWarnings("unchecked")
			Task t = (Task) msg.obj;
			if (!flag) {
				Log.w("AsyncTask", "this has a Exception in task [" + t.toString() + "]");
			}
			// Called before both branches, with flag false on failure.
			AsyncTask.this.onPreResult(flag, msg.what);
			if (msg.arg1 == -1) {
				if (t.e != null) {
					if (isToastException)
						t.e.makeToast(BaseApplication.mApplication);
					Log.w("AsyncTask", t.e.toString());
				} else {
					Log.e("AsyncTask", "Please check your code in the method of doInBackground whether it has returned with null");
				}
			} else {
				AsyncTask.this.onResult(t.what, t.t);
			}
		};
	};

}
