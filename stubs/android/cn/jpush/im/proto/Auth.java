// Stands in for the SDK's protobuf login and logout bodies, coded with protobuf-java
package cn.jpush.im.proto;

import com.google.protobuf.jpush.PbMessage;

public final class Auth {
	public static class Login extends PbMessage {
		public long getUserId() {
			return l(4);
		}
	}

	public static class Logout extends PbMessage {
	}
}
