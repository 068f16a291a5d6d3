/*
 * Logout command of type 2 that carries one username and builds a LogoutRequest packet, whose
 * session slot comes from the first buildMessage argument.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.a;
import com.google.protobuf.jpush.b;

import cn.jpush.im.proto.account.LogoutRequest;

public class LogoutCommand extends ImCommand {
	@a
	String username;

	public LogoutCommand(String username, long requestId, long sessionId) {
		super();
		this.commandType = 2;

		this.requestId = requestId;
		this.sessionId = sessionId;

		this.username = username;
	}

	@Override
	final ImPacket buildMessage(long rid, String extension) {
		LogoutRequest.Builder lc = LogoutRequest.newBuilder();
		// A null username leaves the request's username unset.
		if (this.username != null)
			lc.setUsername(b.a(this.username));
		ImPacket imp = new ImPacket(2, rid, extension, lc.build());
		return imp;
	}
}
