// Stands in for the SDK's protobuf notification and receipt bodies as the receiver reads them, coded with protobuf-java
package cn.jpush.im.proto;

import com.google.protobuf.jpush.PbMessage;

public final class ImProtocol {
	public static final class ReceiptContent extends cn.jpush.im.proto.event.ReceiptContent {
		public long getReceiptId() {
			return getMessageId();
		}
	}

	public static final class NotificationCommand extends cn.jpush.im.proto.event.NotificationCommand {
		public NotificationPayload getPayload() {
			return m(2, new NotificationPayload());
		}
	}

	public static final class NotificationCommandBody extends User.NotificationCommandBody {
		public NotificationPayload getPayload() {
			return m(2, new NotificationPayload());
		}
	}

	public static final class NotificationPayload extends PbMessage {
		public long getPayloadId() {
			return l(2);
		}
	}
}
