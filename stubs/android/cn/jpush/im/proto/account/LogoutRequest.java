// Stands in for the SDK's protobuf logout request, coded with protobuf-java
package cn.jpush.im.proto.account;

import cn.jpush.im.proto.Auth;

import com.google.protobuf.ByteString;

public final class LogoutRequest extends Auth.Logout {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder extends PbBuilder<Builder, LogoutRequest> {
		public Builder setUsername(ByteString v) {
			return s(1, v);
		}

		public LogoutRequest build() {
			return fill(new LogoutRequest());
		}
	}
}
