/*
 * Builds a type 4 ImPacket whose NotificationCommandBody carries the user id. When a nickname is
 * given, it also carries a payload holding the nickname as UTF-8 bytes.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.User;

import com.google.gson.jpush.annotations.Expose;

public class NicknameCommand extends ImCommand {
	
	@Expose
	long userId;
	@Expose
	String nickname;
	
	public NicknameCommand(long userId, String nickname, long requestId, long sessionId){
		// commandType 4 matches the packet type built below and the NotificationCommandBody case
		// in ImPacket.
		this.commandType = 4;
		this.requestId = requestId;
		this.sessionId = sessionId;
		this.userId = userId;
		this.nickname = nickname;
	}
	
	@Override
	final ImPacket buildMessage(final long timestamp,
			final String targetId) {
		User.NotificationCommandBody.Builder builder = User.NotificationCommandBody.newBuilder().setUserId(this.userId);
		// A null nickname sends the body with no payload at all, not with an empty nickname.
		if(this.nickname != null){
			builder.setPayload(User.NotificationPayload.newBuilder().setNickname(com.google.protobuf.jpush.ByteString.copyFromUtf8(this.nickname)).build());
		}
		
		ImPacket packet = new ImPacket(4,timestamp,targetId,builder.build());
		return packet;
	}


	public final String getNickname(){
		return this.nickname;
	}
	

	
}
