package cn.jpush.im.android.storage;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internalmodel.InternalConversation;

final class ConversationStorage$1 extends GetUserInfoCallback {
    private static final String[] logStrings;

    ConversationStorage$1() {
    }

    @Override
    public final void gotResult(int status, String desc, UserInfo userInfo) {
        Logger.log(logStrings[1], logStrings[0] + status);
        if (status == 0) {
            InternalConversation conv = ConversationStorage.getConversation(ConversationType.single, userInfo.getUserName());
            ConversationRefreshEvent event = new ConversationRefreshEvent(conv);
            EventBus.getDefault().post(event);
        }
    }

    // Builds the string table by XOR-decoding each entry with a five-value key.
    static {
        String[] table = new String[2];
        String encoded = "";
        int stage = -1;
        String[] result = table;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decodeDone;
            if (length <= 1) {
                pos = 0;
                decodeDone = 0;
            } else {
                pos = 0;
                decodeDone = 1;
            }
            while (true) {
                if (decodeDone == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[pos];
                        int key;
                        switch (keyPos % 5) {
                            case 0:
                                key = 63;
                                break;
                            case 1:
                                key = 91;
                                break;
                            case 2:
                                key = 104;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 103;
                                break;
                        }
                        buffer[pos] = (char) (key ^ current);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    decodeDone = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            table[index] = value;
                            logStrings = result;
                            break outer;
                        default:
                            table[index] = value;
                            encoded = "";
                            index = 1;
                            table = result;
                            stage = 0;
                            continue outer;
                    }
                }
                decodeDone = 0;
            }
        }
    }
}
