/*
 * User command of type 3 that builds a NotificationCommand packet for a user id, with a nickname
 * payload when a nickname is given.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.a;
import com.google.protobuf.jpush.b;

import cn.jpush.im.proto.event.NotificationCommand;
import cn.jpush.im.proto.event.NotificationPayload;

public class UserCommand extends ImCommand {
	@a
	long userId;
	@a
	String nickname;
	
	/**
	 * Holds this class's fully qualified name, computed once when the class loads.
	 */
	public static final String className = cn.jpush.proto.common.imcommands.UserCommand.class.getName();

	public UserCommand(long userId, String nickname, long requestId,
			long sessionId) {
		super();
		this.commandType = 3;

		this.requestId = requestId;
		this.sessionId = sessionId;

		this.userId = userId;
		this.nickname = nickname;
	}

	@Override
	final ImPacket buildMessage(long rid, String extension) {
		NotificationCommand.Builder ni = NotificationCommand
				.newBuilder().setUserId(this.userId);
		// With a null nickname no payload is attached at all, rather than an empty one.
		if (this.nickname != null)
			ni.setPayload(NotificationPayload.newBuilder()
					.setNickname(b.a(this.nickname)).build());
		ImPacket imp = new ImPacket(3, rid, extension, ni.build());
		return imp;
	}

	public final String getNickname() {
		return nickname;
	}
}
