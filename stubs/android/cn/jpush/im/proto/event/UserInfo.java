// Stands in for the SDK's protobuf user entry, coded with protobuf-java
package cn.jpush.im.proto.event;

import com.google.protobuf.ByteString;
import com.google.protobuf.jpush.PbMessage;

public final class UserInfo extends PbMessage {
	public static Builder newBuilder() {
		return new Builder();
	}

	public long getUserId() {
		return l(1);
	}

	public ByteString getUsername() {
		return s(2);
	}

	public ByteString getNickname() {
		return s(3);
	}

	public int getStatus() {
		return (int) l(4);
	}

	public static final class Builder extends PbBuilder<Builder, UserInfo> {
		public Builder setUserId(long v) {
			return v(1, v);
		}

		public Builder setUsername(ByteString v) {
			return s(2, v);
		}

		public Builder setNickname(ByteString v) {
			return s(3, v);
		}

		public Builder setStatus(int v) {
			return v(4, v);
		}

		public UserInfo build() {
			return fill(new UserInfo());
		}
	}
}
