// Stands in for the SDK's login answer handler: keeps the logged-in user when the login succeeded
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.utils.IdConverter;
import cn.jpush.im.proto.Auth;
import cn.jpush.proto.common.imcommands.ImPacket;
import cn.jpush.proto.common.imcommands.LoginCommand;

import java.util.concurrent.Callable;

final class HandleLoginResponseCallable implements Callable<Void> {
	private final ImPacket packet;
	private final LoginCommand command;

	HandleLoginResponseCallable(ImPacket packet, LoginCommand command) {
		this.packet = packet;
		this.command = command;
	}

	@Override
	public Void call() {
		if (packet.getExtension().getResponseCode() == 0) {
			long userId = ((Auth.Login) packet.getBody()).getUserId();
			SessionConfig.setUser(userId, command.getUsername());
			IdConverter.cacheUserId(command.getUsername(), userId);
		}
		return null;
	}
}
