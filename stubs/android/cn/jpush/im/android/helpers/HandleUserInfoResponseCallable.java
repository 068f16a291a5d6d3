// Stands in for the SDK's user query answer handler: the answer carries nothing to store, so it gives the result code
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.UserIdCommand;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.concurrent.Callable;

final class HandleUserInfoResponseCallable implements Callable<Integer> {
	private final ImPacket packet;

	HandleUserInfoResponseCallable(ImPacket packet, UserIdCommand request) {
		this.packet = packet;
	}

	@Override
	public Integer call() {
		return packet.getExtension().getResponseCode();
	}
}
