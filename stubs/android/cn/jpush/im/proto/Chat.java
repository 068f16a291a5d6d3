// Stands in for the SDK's protobuf chat bodies, coded with protobuf-java
package cn.jpush.im.proto;

import com.google.protobuf.jpush.PbMessage;

public final class Chat {
	public static class SingleMessage extends PbMessage {
	}

	public static class GroupMessage extends PbMessage {
	}

	public static class MessageReceipt extends PbMessage {
	}
}
