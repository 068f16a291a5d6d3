// Stands in for the SDK's response decoder: a frame header, then the response body
package cn.jpush.proto.common.commands;

import java.nio.ByteBuffer;

public final class ImResponseParser {
	public static ImResponse parse(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		return new ImResponseWithCommand(new CommandHead(buffer), buffer);
	}
}
