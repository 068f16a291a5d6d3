// Stands in for the SDK's protobuf response status message, coded with protobuf-java
package cn.jpush.im.proto.common;

import com.google.protobuf.jpush.PbMessage;

public class ResponseStatus extends PbMessage {
	public int getCode() {
		return (int) l(1);
	}
}
