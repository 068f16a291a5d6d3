/*
 * Wraps a single user id in a Group.UserId message and sends it as an ImPacket of type 9, the same
 * number stored in commandType.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Group;

import com.google.gson.jpush.annotations.Expose;

public class UserIdCommand extends ImCommand {
	@Expose
	long userId;
	
	public UserIdCommand(long userId, long requestId, long sessionId){
		this.commandType = 9;
		this.requestId = requestId;
		this.sessionId = sessionId;
		this.userId = userId;
	}
	
	public final long getUserId(){
		return this.userId;
	}

	@Override
	final ImPacket buildMessage(final long timestamp,
			final String targetId) {
		// The id is a primitive long, so there is no null case; zero is sent as it is.
		Group.UserId message = Group.UserId.newBuilder().setUserId(this.userId).build();
		ImPacket packet = new ImPacket(9,timestamp,targetId,message);
		return packet;
	}
	

	

}
