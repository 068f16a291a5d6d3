// Stands in for the SDK's Android executors: a bounded worker pool and the main-thread executor
package cn.jpush.im.android.bolts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class AndroidExecutors {
	static ExecutorService newCachedThreadPool() {
		int cpus = Runtime.getRuntime().availableProcessors();
		// Unlike Bolts, which lets idle core threads time out, this pool keeps its core threads
		// alive.
		return new ThreadPoolExecutor(cpus + 1, cpus * 2 + 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	static Executor uiThread() {
		final Handler handler = new Handler(Looper.getMainLooper());
		return new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}
}
