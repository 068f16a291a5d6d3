// Stands in for the SDK's protobuf user bodies, coded with protobuf-java
package cn.jpush.im.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.jpush.PbMessage;

public final class User {
	public static class NotificationCommandBody extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder extends PbBuilder<Builder, NotificationCommandBody> {
			public Builder setUserId(long v) {
				return v(1, v);
			}

			public Builder setPayload(NotificationPayload v) {
				return m(2, v);
			}

			public NotificationCommandBody build() {
				return fill(new NotificationCommandBody());
			}
		}
	}

	public static final class NotificationPayload extends PbMessage {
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

	public static class UserQuery extends PbMessage {
	}

	public static class UserEvent extends PbMessage {
	}

	public static class UserRelation extends PbMessage {
	}

	public static class UserState extends PbMessage {
	}

	public static class UserConfig extends PbMessage {
	}
}
