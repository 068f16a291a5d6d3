// Stands in for the SDK's logout answer handler: ends the session when the logout succeeded
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.SessionConfig;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.concurrent.Callable;

final class CallableAdapter implements Callable<Void> {
	private final ImPacket packet;

	CallableAdapter(ImPacket packet) {
		this.packet = packet;
	}

	@Override
	public Void call() {
		if (packet.getExtension().getResponseCode() == 0) {
			SessionConfig.clear();
		}
		return null;
	}
}
