// Stands in for the SDK's binary frame base: a header and a body buffer
package cn.jpush.proto.common.commands;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class BaseCommand {
	protected CommandHead head;
	protected ByteBuffer buffer;

	public BaseCommand(int version, int command, long sessionId) {
		head = new CommandHead(version, command, 0, sessionId);
		buffer = ByteBuffer.allocate(8192);
	}

	protected BaseCommand(CommandHead head, ByteBuffer buffer) {
		this.head = head;
		this.buffer = buffer;
		parseBody();
	}

	protected void writeBody() {
	}

	protected void parseBody() {
	}

	protected final void writeString(String value) {
		byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
		buffer.putShort((short) bytes.length);
		buffer.put(bytes);
	}

	protected final void writeLong(long value) {
		buffer.putLong(value);
	}

	protected final void writeShort(int value) {
		buffer.putShort((short) value);
	}

	@Override
	public String toString() {
		return head.toString();
	}
}
