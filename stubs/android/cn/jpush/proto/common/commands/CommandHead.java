// Stands in for the SDK's binary frame header: version, command, request id and session id
package cn.jpush.proto.common.commands;

import java.nio.ByteBuffer;

public final class CommandHead {
	final int version, command;
	long requestId;
	final long sessionId;

	CommandHead(int version, int command, long requestId, long sessionId) {
		this.version = version;
		this.command = command;
		this.requestId = requestId;
		this.sessionId = sessionId;
	}

	CommandHead(ByteBuffer buffer) {
		this(buffer.get(), buffer.get(), buffer.getLong(), buffer.getLong());
	}

	public long getRequestId() {
		return requestId;
	}

	@Override
	public String toString() {
		return "version=" + version + ", command=" + command + ", requestId=" + requestId + ", sessionId=" + sessionId;
	}
}
