// Stands in for the SDK's receipt handler: marks the acknowledged message of that user's conversation sent or failed
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.utils.IdConverter;
import cn.jpush.im.proto.ImProtocol;

import java.util.concurrent.Callable;

final class HandleReceiptCallable implements Callable<Void> {
	private final ImProtocol.ReceiptContent receipt;

	HandleReceiptCallable(ImProtocol.ReceiptContent receipt) {
		this.receipt = receipt;
	}

	@Override
	public Void call() {
		InternalConversation conversation = ConversationStorage.getConversation(ConversationType.single,
				IdConverter.toUsername(receipt.getUserId()));
		Message message = conversation == null ? null : conversation.getMessage((int) receipt.getMessageId());
		if (message != null) {
			conversation.updateMessageStatus(message,
					receipt.getStatus() == 0 ? MessageStatus.send_success : MessageStatus.send_fail);
		}
		return null;
	}
}
