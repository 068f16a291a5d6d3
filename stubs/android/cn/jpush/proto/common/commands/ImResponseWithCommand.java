// Stands in for the SDK's response frame that carries an IM packet after the result code
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImPacket;

import com.google.protobuf.jpush.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public final class ImResponseWithCommand extends ImResponse {
	private ImPacket packet;

	public ImResponseWithCommand(CommandHead head, ByteBuffer buffer) {
		super(head, buffer);
	}

	@Override
	protected void parseBody() {
		super.parseBody();
		if (code == 0) {
			byte[] bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
			try {
				packet = new ImPacket(bytes);
			} catch (InvalidProtocolBufferException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	public ImPacket getPacket() {
		return packet;
	}

	public CommandHead getHeader() {
		return head;
	}
}
