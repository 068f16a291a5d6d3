/*
 * Keeps up to three callbacks per integer index in one static map, and a second map from a tag
 * (uid followed by type) to that index. putCallbacks fills both maps. The getters look up either
 * straight by index or by tag and then by index. removeCallbacks drops the tag and its index entry
 * together.
 */
package cn.jpush.im.android.utils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.Map;

public final class CallbackRegistry {
    private static final String[] strings;
    private static Map<String, Integer> tagToIndex = new HashMap<String, Integer>();
    /**
     * Each array has three slots: slot 0 holds the first progress callback, slot 1 the second
     * progress callback and slot 2 the basic callback.
     */
    private static Map<Integer, Object[]> indexToCallbacks = new HashMap<Integer, Object[]>();

    // Decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        int[] key = {16, 45, 66, 3, 58};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with the key entry at its position modulo the key length, so the
        // five-entry key repeats along the string.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (key[j % key.length] ^ chars[j]);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    public static void putCallbacks(String uid, int type, int index,
            ProgressUpdateCallback callback1, ProgressUpdateCallback callback2,
            BasicCallback callback3) {
        Logger.d(strings[4], strings[2] + uid + strings[1] + type + strings[3] + index
                + strings[0] + callback1 + callback2 + callback3);
        // The tag is plain concatenation with no separator, e.g. uid "ab" with type 12 gives
        // "ab12".
        String tagStr = uid + type;
        // Registering the same tag again points it at the new index; any array under the old index
        // stays in indexToCallbacks.
        tagToIndex.put(tagStr, index);
        Object[] callbacks = indexToCallbacks.get(index);
        // An existing array for this index is reused, so a later call that passes nulls keeps the
        // callbacks stored earlier; only non-null arguments overwrite their slot.
        if (null == callbacks) {
            callbacks = new Object[3];
        }
        if (null != callback1) {
            callbacks[0] = callback1;
        }
        if (null != callback2) {
            callbacks[1] = callback2;
        }
        if (null != callback3) {
            callbacks[2] = callback3;
        }
        indexToCallbacks.put(index, callbacks);
    }

    public static BasicCallback getBasicCallback(int index) {
        Object[] callbacks = indexToCallbacks.get(index);
        BasicCallback result = null;
        // instanceof is false for null, so an empty slot gives null rather than a cast error.
        if (null != callbacks && callbacks[2] instanceof BasicCallback) {
            Logger.d(strings[4], strings[7] + index + strings[0] + callbacks[2].toString());
            result = (BasicCallback) callbacks[2];
        }
        return result;
    }

    public static BasicCallback getBasicCallback(String uid, int type) {
        // An index of 0 counts as absent, so a tag mapped to 0 returns null even when callbacks
        // are stored under index 0.
        if (null != tagToIndex.get(uid + type) && 0 != tagToIndex.get(uid + type)) {
            return getBasicCallback(tagToIndex.get(uid + type));
        } else {
            return null;
        }
    }

    public static ProgressUpdateCallback getProgressCallback(String uid, int type) {
        if (null != tagToIndex.get(uid + type) && 0 != tagToIndex.get(uid + type)) {
            return getProgressCallback(tagToIndex.get(uid + type));
        } else {
            return null;
        }
    }

    public static ProgressUpdateCallback getProgressCallback(int index) {
        Object[] callbacks = indexToCallbacks.get(index);
        ProgressUpdateCallback result = null;
        // Reads slot 0 only; the second progress callback is read by getSecondProgressCallback.
        if (null != callbacks && callbacks[0] instanceof ProgressUpdateCallback) {
            Logger.d(strings[4], strings[8] + index + strings[0] + callbacks[0].toString());
            result = (ProgressUpdateCallback) callbacks[0];
        }
        return result;
    }

    public static ProgressUpdateCallback getSecondProgressCallback(String uid, int type) {
        if (null != tagToIndex.get(uid + type) && 0 != tagToIndex.get(uid + type)) {
            return getSecondProgressCallback(tagToIndex.get(uid + type));
        } else {
            return null;
        }
    }

    public static ProgressUpdateCallback getSecondProgressCallback(int index) {
        Object[] callbacks = indexToCallbacks.get(index);
        ProgressUpdateCallback result = null;
        if (null != callbacks && callbacks[1] instanceof ProgressUpdateCallback) {
            result = (ProgressUpdateCallback) callbacks[1];
        }
        return result;
    }

    public static void removeCallbacks(String uid, int type) {
        Logger.d(strings[4], strings[5] + uid + strings[1] + type);
        if (null != tagToIndex.get(uid + type)) {
            int index = tagToIndex.get(uid + type);
            // Both the tag and the whole array for its index are removed, so another tag that
            // points at the same index loses its callbacks too.
            tagToIndex.remove(uid + type);
            indexToCallbacks.remove(index);
        } else {
            // An unknown tag only logs a warning; nothing is removed.
            Logger.ww(strings[4], strings[6]);
        }
    }
}
