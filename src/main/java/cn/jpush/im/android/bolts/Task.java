/*
 * Implements a small promise: a Task holds one result or one exception, set through its Completer,
 * plus a list of continuations waiting on it. call runs a Callable on an executor and completes
 * the task with the return value or the thrown exception. Chaining with a(continuation, executor)
 * creates a new task whose completer receives the continuation's outcome; the step is queued while
 * the source is pending and scheduled at once otherwise. Completing a task marks it done, wakes
 * threads blocked in waitForCompletion and dispatches every queued step while holding the task's
 * lock.
 */
package cn.jpush.im.android.bolts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class Task<TResult> {
    // Obfuscated strings used by Completer, decoded when the class is loaded
    private static final String[] STRINGS = {decode(""), decode("")};
    public static final ExecutorService BACKGROUND_EXECUTOR = BoltsExecutors.getThreadPool();
    public static final Executor UI_THREAD_EXECUTOR = AndroidExecutors.uiThread();
    private static final Executor IMMEDIATE_EXECUTOR = BoltsExecutors.getImmediateExecutor();
    /**
     * Guards completed, result, error and continuations. It is also the monitor that
     * waitForCompletion waits on and the completer notifies.
     */
    private final Object lock = new Object();
    /**
     * Pending chain steps, each of which wraps runContinuation. It is set to null once the task
     * completes and is only read or added to while completed is false.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList();
    private boolean completed;
    private TResult result;
    private Exception error;

    private Task() {
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Shorthand for call on the shared background pool.
     */
    public static <TResult> Task<TResult> a(Callable<TResult> paramCallable) {
        return call(paramCallable, BACKGROUND_EXECUTOR);
    }

    /**
     * Returns the task at once; its completer is filled later from the executor's thread. Either
     * outcome, a returned value or an exception from callable, completes the task.
     */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor) {
        final Task<TResult> task = new Task<TResult>();
        final Task<TResult>.Completer completer = task.new Completer();
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    completer.setResult(callable.call());
                } catch (Exception e) {
                    completer.setError(e);
                    e.printStackTrace();
                }

            }
        });
        return task;
    }

    /**
     * Schedules continuation.then(task) on executor and forwards its return value or exception to
     * completer, which completes the chained task. The source task is passed whole to then.
     */
    private static <TContinuationResult, TResult> void runContinuation(final Task<TContinuationResult>.Completer completer, final Continuation<TResult, TContinuationResult> continuation, final Task<TResult> task, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TContinuationResult localObject = continuation.then(task);
                    completer.setResult(localObject);
                } catch (Exception Exception) {
                    completer.setError(Exception);
                    Exception.printStackTrace();
                }

            }
        });

    }

    /**
     * Uses the inline executor. A step queued before completion then runs on the thread that
     * completes this task, and a step added after completion runs on the caller's thread, until
     * the nesting limit moves it to the pool.
     */
    public final <TContinuationResult> Task<TContinuationResult> a(final Continuation<TResult, TContinuationResult> continuation) {
        return a(continuation, IMMEDIATE_EXECUTOR);
    }

    public final <TContinuationResult> Task<TContinuationResult> a(final Continuation<TResult, TContinuationResult> continuation, final Executor executor) {
        Task<TContinuationResult> localTask = new Task<TContinuationResult>();
        final Task<TContinuationResult>.Completer completer = localTask.new Completer();
        boolean completed;
        // The completion check and the queuing happen under one hold of the lock. A completion
        // cannot slip in between and leave the step never run. The direct run below happens after
        // the lock is released.
        synchronized (this.lock) {
            completed = isCompleted();
            if (!completed) {
                // The wrapper returns Void and only schedules the real step, which lets
                // continuations with different result types share one list.
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public final Void then(Task<TResult> task) throws Exception {
                        Task.runContinuation(completer, continuation, task, executor);
                        return null;
                    }
                });
            }
        }
        if (completed) {
            runContinuation(completer, continuation, this, executor);
        }
        return localTask;
    }

    /**
     * Returns null while the task is pending, and also after it completed with an error, since
     * only the result field is read.
     */
    public final TResult getResult() {
        synchronized (this.lock) {
            return this.result;

        }

    }

    /**
     * Waits on the lock's monitor until a completer calls notifyAll. wait releases the lock
     * meanwhile, so completion can proceed. Returns immediately if the task is already complete.
     */
    public final void waitForCompletion()
            throws InterruptedException {
        synchronized (this.lock) {
            if (!isCompleted()) {
                this.lock.wait();
            }
            return;

        }

    }

    /**
     * The lock is reentrant, so callers that already hold it, such as the chaining method, can
     * call this without blocking.
     */
    private boolean isCompleted() {
        synchronized (this.lock) {
            return this.completed;

        }

    }

    /**
     * Write side of one task. It is created with task.new Completer(), so it is bound to that
     * task, and its private constructor limits creation to this class.
     */
    public final class Completer {
        private Completer() {
        }

        /**
         * Returns false and changes nothing if the task already completed. Otherwise it stores the
         * error and runs the queued steps in list order. A checked exception from a step is
         * wrapped in RuntimeException and thrown to the caller.
         */
        private boolean trySetError(Exception e) {
            synchronized (Task.this.lock) {
                boolean bool;
                if (Task.this.completed) {
                    bool = false;
                } else {
                    // Set before the steps run. A step that chains onto this task on the same
                    // thread then sees it complete and schedules directly instead of queuing on a
                    // list that is being iterated.
                    Task.this.completed = true;
                    Task.this.error = e;
                    Task.this.lock.notifyAll();
                    Iterator localIterator = Task.this.continuations.iterator();
                    while (localIterator.hasNext()) {
                        Continuation continuation = (Continuation) localIterator.next();
                        try {
                            continuation.then(Task.this);
                        } catch (RuntimeException localRuntimeException) {
                            throw localRuntimeException;
                        } catch (Exception localException) {
                            throw new RuntimeException(localException);
                        }

                    }
                    // Later chains never read the list again because completed is already true.
                    Task.this.continuations = null;
                    bool = true;
                }
                return bool;

            }

        }

        /**
         * Same sequence as trySetError, but it stores the result. A null result is accepted and
         * still counts as completion.
         */
        private boolean trySetResult(TResult paramResult) {
            synchronized (Task.this.lock) {
                boolean bool;
                if (Task.this.completed) {
                    bool = false;
                } else {
                    Task.this.completed = true;
                    Task.this.result = paramResult;
                    Task.this.lock.notifyAll();
                    Iterator localIterator = Task.this.continuations.iterator();
                    while (localIterator.hasNext()) {
                        Continuation continuation = (Continuation) localIterator.next();
                        try {
                            continuation.then(Task.this);
                        } catch (RuntimeException localRuntimeException) {
                            throw localRuntimeException;
                        } catch (Exception localException) {
                            throw new RuntimeException(localException);
                        }

                    }
                    Task.this.continuations = null;
                    bool = true;
                }
                return bool;

            }

        }

        /**
         * Throws IllegalStateException when the task was already completed, so a second completion
         * fails loudly instead of being ignored.
         */
        public final void setError(Exception e) {
            if (!trySetError(e)) {
                throw new IllegalStateException(STRINGS[0]);
            }

        }

        /**
         * Same rule as setError: completing an already completed task throws.
         */
        public final void setResult(TResult paramResult) {
            if (!trySetResult(paramResult)) {
                throw new IllegalStateException(STRINGS[1]);
            }

        }

    }

}
