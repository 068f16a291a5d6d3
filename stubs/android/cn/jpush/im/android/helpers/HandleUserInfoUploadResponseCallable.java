// Stands in for the SDK's user-info update answer handler: the answer carries nothing to store, so it gives the result code
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.request.ProxyRequest;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.concurrent.Callable;

final class HandleUserInfoUploadResponseCallable implements Callable<Integer> {
	private final ImPacket packet;

	HandleUserInfoUploadResponseCallable(ImPacket packet, ProxyRequest request) {
		this.packet = packet;
	}

	@Override
	public Integer call() {
		return packet.getExtension().getResponseCode();
	}
}
