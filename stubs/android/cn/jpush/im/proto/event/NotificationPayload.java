// Stands in for the SDK's protobuf user notification payload, coded with protobuf-java
package cn.jpush.im.proto.event;

import com.google.protobuf.ByteString;
import com.google.protobuf.jpush.PbMessage;

public final class NotificationPayload extends PbMessage {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder extends PbBuilder<Builder, NotificationPayload> {
		public Builder setNickname(ByteString v) {
			return s(1, v);
		}

		public NotificationPayload build() {
			return fill(new NotificationPayload());
		}
	}
}
