/*
 * Login command of type 1 that keeps a username, a password and a version fixed at 1, and builds a
 * LoginRequest packet from them.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.a;
import com.google.protobuf.jpush.b;

import cn.jpush.im.proto.account.LoginRequest;

public class LoginCommand extends ImCommand {
	@a
	String username;
	@a
	String password;
	@a
	int version;

	/**
	 * Sets no sessionId, so it keeps the 0 from ImCommand's constructor.
	 */
	public LoginCommand(String username, String password, long requestId) {
		super();
		this.commandType = 1;

		this.requestId = requestId;

		this.username = username;
		this.password = password;
		this.version = 1;
	}

	@Override
	final ImPacket buildMessage(long sessionId, String username) {
		LoginRequest.Builder lc = LoginRequest.newBuilder().setVersion(version);
		// Null fields are left unset; non-null strings pass through b.a before being set.
		if (this.username != null) {
			lc.setUsername(b.a(this.username));
		}
		if (this.password != null) {
			lc.setPassword(b.a(this.password));
		}
		ImPacket imp = new ImPacket(1, sessionId, username, lc.build());
		return imp;
	}

	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}
}
