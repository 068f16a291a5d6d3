package cn.jpush.im.android.storage;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internalmodel.InternalConversation;

final class ConversationStorage$2 extends GetGroupInfoCallback {
    ConversationStorage$2() {
    }

    @Override
    public final void gotResult(int status, String desc, GroupInfo groupInfo) {
        if (status == 0) {
            InternalConversation conv = ConversationStorage.getConversation(ConversationType.group, String.valueOf(groupInfo.getGroupID()));
            ConversationRefreshEvent event = new ConversationRefreshEvent(conv);
            EventBus.getDefault().post(event);
        }
    }
}
