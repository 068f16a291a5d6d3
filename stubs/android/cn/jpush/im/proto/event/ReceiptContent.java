// Stands in for the SDK's protobuf message receipt, coded with protobuf-java
package cn.jpush.im.proto.event;

import cn.jpush.im.proto.User;

public class ReceiptContent extends User.UserEvent {
	public static Builder newBuilder() {
		return new Builder();
	}

	public long getMessageId() {
		return l(1);
	}

	public long getUserId() {
		return l(2);
	}

	public int getStatus() {
		return (int) l(3);
	}

	public long getTimestamp() {
		return l(4);
	}

	public static final class Builder extends PbBuilder<Builder, ReceiptContent> {
		public Builder setMessageId(long v) {
			return v(1, v);
		}

		public Builder setUserId(long v) {
			return v(2, v);
		}

		public Builder setStatus(int v) {
			return v(3, v);
		}

		public Builder setTimestamp(long v) {
			return v(4, v);
		}

		public ReceiptContent build() {
			return fill(new ReceiptContent());
		}
	}
}
