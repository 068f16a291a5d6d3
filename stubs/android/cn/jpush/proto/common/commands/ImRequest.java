// Stands in for the SDK's outgoing request: a request id and the IM packet to send
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImPacket;

public final class ImRequest {
	private final long requestId;
	private final ImPacket packet;

	public ImRequest(long requestId, ImPacket packet) {
		this.requestId = requestId;
		this.packet = packet;
	}
}
