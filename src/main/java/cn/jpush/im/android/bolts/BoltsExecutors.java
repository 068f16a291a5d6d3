/*
 * Holds one process-wide pair of executors for the task code: a cached thread pool for background
 * work, and an executor that runs work inline on the calling thread. The single instance is built
 * when the class loads, and the constructor picks the cached-pool factory from a system property.
 * The inline executor counts nesting per thread and hands work to the shared pool once calls nest
 * too deeply. This keeps chains of continuations that finish synchronously from growing one
 * thread's stack without bound.
 */
package cn.jpush.im.android.bolts;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BoltsExecutors {
    // Obfuscated strings, decoded when the class is loaded
    private static final String[] STRINGS = {decode(""), decode("")};
    /**
     * Built eagerly in the static initializer, so both executors exist before any getter runs.
     * STRINGS is declared above it and is therefore filled first, which the constructor depends
     * on.
     */
    private static final BoltsExecutors instance = new BoltsExecutors();
    private final ExecutorService threadPool;
    private final Executor immediateExecutor;

    private BoltsExecutors() {
        String property = System.getProperty(STRINGS[0]);
        // The platform pool is used only when the system property matches
        this.threadPool = (property == null ? true : !property.toLowerCase(Locale.US).contains(STRINGS[1])) ? Executors.newCachedThreadPool() : AndroidExecutors.newCachedThreadPool();
        this.immediateExecutor = new ImmediateExecutor();
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result so
     * equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static ExecutorService getThreadPool() {
        return instance.threadPool;
    }

    static Executor getImmediateExecutor() {
        return instance.immediateExecutor;

    }

    /**
     * Runs commands on the calling thread, falling back to the thread pool
     * once the nesting depth on that thread exceeds 15.
     */
    private static final class ImmediateExecutor
            implements Executor {
        /**
         * Per-thread count of execute calls currently running on that thread. An absent entry
         * means zero.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal();

        /**
         * Treats a missing entry as zero and lowers it by one. At zero it removes the entry
         * instead of storing 0, so an idle thread keeps no value.
         */
        private int decrementDepth() {
            Integer localInteger = this.depth.get();
            if (localInteger == null) {
                localInteger = Integer.valueOf(0);
            }
            int i = localInteger.intValue() - 1;
            if (i == 0) {
                this.depth.remove();
            } else {
                this.depth.set(Integer.valueOf(i));
            }

            return i;
        }

        @Override
        public final void execute(Runnable command) {
            Integer localInteger = this.depth.get();
            if (localInteger == null) {
                localInteger = Integer.valueOf(0);
            }
            // Example: a command that calls execute again from inside run raises the count to 2, 3
            // and so on. The sixteenth nested call sees i = 16 and is queued on the pool, where it
            // starts on a fresh stack.
            int i = localInteger.intValue() + 1;
            this.depth.set(Integer.valueOf(i));
            try {
                if (i <= 15) {
                    command.run();
                } else {
                    BoltsExecutors.getThreadPool().execute(command);
                }
            } finally {
                // Runs whether the command returns, throws or was handed off, so the count stays
                // balanced for the thread's next call.
                decrementDepth();

            }

        }
    }

}
