// Stands in for the SDK's protobuf user notification command, coded with protobuf-java
package cn.jpush.im.proto.event;

import cn.jpush.im.proto.User;

public class NotificationCommand extends User.UserQuery {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder extends PbBuilder<Builder, NotificationCommand> {
		public Builder setUserId(long v) {
			return v(1, v);
		}

		public Builder setPayload(NotificationPayload v) {
			return m(2, v);
		}

		public NotificationCommand build() {
			return fill(new NotificationCommand());
		}
	}
}
