// Stands in for the SDK's binary response frame: a result code, with a message when it is an error
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.utils.ByteUtils;

import java.nio.ByteBuffer;

public class ImResponse extends BaseCommand {
	public int code;
	String message;

	public ImResponse(long sessionId, long requestId) {
		super(0, 0, sessionId);
		head.requestId = requestId;
	}

	public ImResponse(CommandHead head, ByteBuffer buffer) {
		super(head, buffer);
	}

	@Override
	protected void writeBody() {
		writeShort(code);
		if (code > 0) {
			writeString(message);
		}
	}

	@Override
	protected void parseBody() {
		code = buffer.getShort();
		if (code > 0) {
			message = ByteUtils.readString(buffer);
		}
	}

	public final CommandHead getRequestInfo() {
		return head;
	}

	@Override
	public String toString() {
		return "code=" + code + ", message=" + message + ", " + super.toString();
	}
}
