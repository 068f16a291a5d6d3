/*
 * Room command of type 12 that holds a room id, a name and extra text and builds a RoomInfo packet
 * from them.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.a;
import com.google.protobuf.jpush.b;

import cn.jpush.im.proto.room.RoomInfo;

public class RoomCommand extends ImCommand {
	@a
	long roomId;
	@a
	String name;
	@a
	String extra;

	/**
	 * There is no explicit super() call here, but Java still runs ImCommand's constructor first,
	 * so the ids are zeroed before being set.
	 */
	public RoomCommand(long roomId, String name, String extra, long requestId, long sessionId) {
		this.commandType = 12;
		this.requestId = requestId;
		this.sessionId = sessionId;

		this.roomId = roomId;
		this.name = name;
		this.extra = extra;
	}

	public final long getRoomId() {
		return roomId;
	}

	@Override
	final ImPacket buildMessage(long sessionId, String username) {
		// roomId is always set, 0 included; name and extra are set only when non-null, after
		// passing through b.a.
		RoomInfo.Builder re = RoomInfo.newBuilder().setRoomId(this.roomId);
		if(this.name != null)
			re.setName(b.a(this.name));
		if(this.extra != null)
			re.setExtra(b.a(this.extra));

		return new ImPacket(12, sessionId, username, re.build());
	}

	public final String getName() {
		return name;
	}

	public final String getExtra() {
		return extra;
	}
}
