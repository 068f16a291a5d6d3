/*
 * Runs queued background tasks one at a time on a single low-priority worker thread. The singleton
 * reloads tasks saved through LocalTask when it is created, then starts the worker. The worker
 * takes an entry from a TaskStack, calls LocalTask.deleteFirst() and executes the entry's task
 * unless it is canceled. destroy clears the queue and queues an end marker that makes the loop
 * exit, while hasTask and updateTask let callers find or replace a queued task by ID.
 */
package cn.jpush.im.android.common;

import android.os.Process;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.tasks.AbstractTask;
import cn.jpush.im.android.tasks.LocalTask;

public final class TaskDispatcher implements Runnable {
    // Obfuscated strings, decoded when the class is loaded
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode("")};
    private static Object lock = new Object();
    private static TaskDispatcher instance = null;
    TaskStack taskQueue = new TaskStack();
    /**
     * Entry now executing, or null between tasks. It is only written through the synchronized
     * setCurrent.
     */
    TaskEntry current = null;
    /**
     * Compared by identity in run, so only this exact object ends the loop, whatever its id or
     * task.
     */
    TaskEntry endMarker = new TaskEntry();


    private TaskDispatcher() {
        // Without a context, nothing is reloaded and no worker thread starts, so tasks enqueued on
        // this instance are never taken.
        if (SessionConfig.getContext() != null) {
            for (TaskEntry localTaskEntry : LocalTask.LocalTaskToTaskItem(LocalTask.queryAll())) {
                enqueue(localTaskEntry.getTask(), localTaskEntry.getId());
            }
            new Thread(this).start();
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static TaskDispatcher getInstance() {
        // Creation happens under the class-wide lock, so concurrent first calls build one
        // dispatcher and start one thread.
        synchronized (lock) {
            if (instance == null) {
                instance = new TaskDispatcher();
            }
        }
        return instance;
    }

    private synchronized void setCurrent(TaskEntry entry) {
        current = entry;
    }

    public static void destroy() {
        synchronized (lock) {
            if (instance != null) {
                instance.taskQueue.clear();
                // The marker is reset before it is queued. run checks identity before anything
                // else, so the marker is never executed or counted against saved records.
                instance.endMarker.setId(-1);
                instance.endMarker.setTask(null);
                // The end marker stops the worker thread once it is taken
                instance.taskQueue.add(instance.endMarker);
            }
            // A later getInstance builds a fresh dispatcher that reloads saved tasks and starts a
            // new worker thread.
            instance = null;
            return;
        }
    }

    /**
     * Duplicate ids are allowed; updateTask later changes every entry that shares the id.
     */
    public final void enqueue(AbstractTask task, int id) {
        TaskEntry localTaskEntry = new TaskEntry();
        localTaskEntry.setId(id);
        localTaskEntry.setTask(task);
        taskQueue.add(localTaskEntry);
    }

    public final synchronized boolean hasTask(int id) {
        return taskQueue.containsId(id);
    }

    public final synchronized void updateTask(AbstractTask item, int id) {
        Logger.debug(STRINGS[2], STRINGS[4] + taskQueue.toString());
        taskQueue.updateTask(id, item);
        Logger.debug(STRINGS[2], STRINGS[3] + taskQueue.toString());
    }

    @Override
    public final void run() {
        // 10 is the value of Process.THREAD_PRIORITY_BACKGROUND, so queued work yields to
        // foreground threads.
        Process.setThreadPriority(10);
        Logger.debug(STRINGS[2], STRINGS[1]);
        for (;;) {
            try {
                setCurrent(null);
                TaskEntry localTaskEntry = (TaskEntry) taskQueue.take();
                if (endMarker == localTaskEntry) {
                    break;
                }
                // Runs for every entry taken other than the end marker, including entries with no
                // task.
                LocalTask.deleteFirst();
                if (localTaskEntry == null || localTaskEntry.getTask() == null) {
                    continue;
                }
                setCurrent(localTaskEntry);
                // A task canceled before its turn is skipped. A Throwable from execute is only
                // logged, so one failing task does not stop the loop.
                if (!localTaskEntry.getTask().isCanceled()) {
                    try {
                        localTaskEntry.getTask().execute();
                    } catch (Throwable localThrowable) {
                        Logger.error(STRINGS[2], "", localThrowable);
                    }
                    // If the task was canceled while running, current keeps pointing at it until
                    // the next iteration clears it.
                    if (!localTaskEntry.getTask().isCanceled()) {
                        setCurrent(null);
                    }
                }
            } catch (Exception localException) {
                // Any other exception, for example from take or deleteFirst, is logged at info
                // level and the loop continues with the next entry.
                Logger.info(STRINGS[2], localException.toString());
            }
        }
        Logger.debug(STRINGS[2], STRINGS[0]);
    }


}
