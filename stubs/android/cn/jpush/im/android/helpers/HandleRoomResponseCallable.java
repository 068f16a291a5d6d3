// Stands in for the SDK's room update answer handler: the answer carries nothing to store, so it gives the result code
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.RoomCommand;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.concurrent.Callable;

final class HandleRoomResponseCallable implements Callable<Integer> {
	private final ImPacket packet;

	HandleRoomResponseCallable(ImPacket packet, RoomCommand request) {
		this.packet = packet;
	}

	@Override
	public Integer call() {
		return packet.getExtension().getResponseCode();
	}
}
