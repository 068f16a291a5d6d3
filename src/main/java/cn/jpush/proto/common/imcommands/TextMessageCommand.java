/*
 * Builds a type 8 ImPacket carrying a Group.TextMessage with fixed type 1 and sub-type 3. Content
 * and extra are added as UTF-8 bytes when present.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Group;

import com.google.gson.jpush.annotations.Expose;

public class TextMessageCommand extends ImCommand {


	@Expose
	String content, extra;
	@Expose
	int type, subType;
	
	public TextMessageCommand(String content, String extra, long requestId, long sessionId){
		this.commandType = 8;
		this.requestId = requestId;
		this.sessionId = sessionId;
		this.content = content;
		this.extra = extra;
		// No constructor argument sets these, so every instance built here starts with type 1 and
		// sub-type 3.
		this.type = 1;
		this.subType = 3;
	}
	

	
	@Override
	protected final ImPacket buildMessage(final long timestamp,
			final String targetId) {
		Group.TextMessage.Builder builder = Group.TextMessage.newBuilder().setType(this.type).setSubType(this.subType);
		// Null content or null extra leaves that field unset in the message.
		if(this.content != null){
			builder.setContent(com.google.protobuf.jpush.ByteString.copyFromUtf8(this.content));
		}
		if(this.extra != null){
			builder.setExtra(com.google.protobuf.jpush.ByteString.copyFromUtf8(this.extra));
		}
		
		ImPacket packet = new ImPacket(8,timestamp,targetId,builder.build());
		return packet;
	}
	
	public final String getContent(){
		return content;
	}

	public final String getExtra() {
		return extra;
	}
	
	/**
	 * Returns the message type, which is separate from the commandType 8 set in the constructor.
	 */
	public final int getType(){
		return this.type;
	}
	
	public final int getSubType(){
		return this.subType;
	}
	
}
