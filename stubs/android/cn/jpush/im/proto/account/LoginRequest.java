// Stands in for the SDK's protobuf login request, coded with protobuf-java
package cn.jpush.im.proto.account;

import cn.jpush.im.proto.Auth;

import com.google.protobuf.ByteString;

public final class LoginRequest extends Auth.Login {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder extends PbBuilder<Builder, LoginRequest> {
		public Builder setVersion(int v) {
			return v(1, v);
		}

		public Builder setUsername(ByteString v) {
			return s(2, v);
		}

		public Builder setPassword(ByteString v) {
			return s(3, v);
		}

		public LoginRequest build() {
			return fill(new LoginRequest());
		}
	}
}
