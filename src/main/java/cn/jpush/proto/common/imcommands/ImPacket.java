/*
 * Holds one IM protocol frame: a type code, version, timestamp, optional target id, optional
 * extension and a typed protobuf body. One constructor builds it from a command object with
 * version 1. The other parses bytes into a Packet.Frame and picks the body field by type. toProto
 * reverses this and puts the body back into the Body field chosen by the same type numbers, 1 to
 * 16, so the two switches must stay in step.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Auth;
import cn.jpush.im.proto.Chat;
import cn.jpush.im.proto.Group;
import cn.jpush.im.proto.Packet;
import cn.jpush.im.proto.User;
import cn.jpush.proto.common.utils.Logger;

import com.google.protobuf.jpush.InvalidProtocolBufferException;

public final class ImPacket {
	private static final String[] strings;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; idx++) {
			strings[idx] = decode(encoded[idx]);
		}
	}

	// XOR-decodes an obfuscated literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 5;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Starts at -1. Any negative value makes toString leave out both the error code and the error
	 * message.
	 */
	int errorCode = -1;
	String errorMessage;
	int type, version;
	long timestamp;
	String targetId;
	/**
	 * A protobuf message whose class depends on type. toProto casts it to that class, so a
	 * mismatched type and body throws ClassCastException.
	 */
	Object body;
	Packet.Extension ext;



	public ImPacket(int type, long timestamp, String targetId, Object body) {
		this.type = type;
		// Outgoing packets always carry version 1; parsed packets keep the version found in the
		// head.
		this.version = 1;
		this.timestamp = timestamp;
		this.targetId = targetId;
		this.body = body;
	}
	
	
	
	/**
	 * Throws InvalidProtocolBufferException when the bytes are not a valid Frame.
	 */
	public ImPacket(byte[] payload) throws InvalidProtocolBufferException {
		final Packet.Frame pb = Packet.Frame.parseFrom(payload);
		final Packet.Head head = pb.getHead();
		final Packet.Body payloadBody = pb.getBody();
		this.type = head.getType();
		this.version = head.getVersion();
		this.timestamp = head.getTimestamp();
		// An unset target id in the head becomes an empty string here, because protobuf bytes
		// getters return an empty ByteString when the field is unset.
		if(head.getTargetId() != null){
			this.targetId = head.getTargetId().toStringUtf8();
		}
		// The extension is kept whatever the type, so it survives a round trip through toProto
		// even for unknown types.
		ext = payloadBody.getExtension();
		// Each type number selects exactly one Body field and ignores any other field set in the
		// frame; type 8, for example, reads getTextMessage.
		switch(this.type){
		case 1:
			this.body = payloadBody.getLogin();
			break;
		case 2:
			this.body = payloadBody.getLogout();
			break;
		case 3:
			this.body = payloadBody.getUserQuery();
			break;
		case 4:
			this.body = payloadBody.getNotificationCommandBody();
			break;
		case 5:
			this.body = payloadBody.getSingleMessage();
			break;
		case 6:
			this.body = payloadBody.getGroupMessage();
			break;
		case 7:
			this.body = payloadBody.getMessageReceipt();
			break;
		case 8:
			this.body = payloadBody.getTextMessage();
			break;
		case 9:
			this.body = payloadBody.getUserId();
			break;
		case 10:
			this.body = payloadBody.getGroupMembers();
			break;
		case 11:
			this.body = payloadBody.getUserIdList();
			break;
		case 12:
			this.body = payloadBody.getGroupUpdate();
			break;
		case 13:
			this.body = payloadBody.getUserEvent();
			break;
		case 14:
			this.body = payloadBody.getUserRelation();
			break;
		case 15:
			this.body = payloadBody.getUserState();
			break;
		case 16:
			this.body = payloadBody.getUserConfig();
			break;
		// An unknown type prints a note to standard output and leaves body null, so getBody
		// returns null for it.
		default:
			String str = strings[9] + this.type;
			System.out.println(strings[8] + str);
			this.body = null;
			break;
		}
	}
	

	
	
	

	


	public final Packet.Frame toProto() {
		Packet.Head.Builder headBuilder = Packet.Head.newBuilder()
										.setType(type)
										.setVersion(version)
										.setTimestamp(timestamp);
		// The target id is written only if it has non-whitespace content. Null, empty and blank
		// ids all leave the head field unset.
		if(targetId != null && !"".equalsIgnoreCase(targetId.trim())){
			headBuilder.setTargetId(com.google.protobuf.jpush.ByteString.copyFromUtf8(targetId));
		}
		Packet.Frame.Builder protoBuilder = Packet.Frame.newBuilder().setHead(headBuilder.build());
		String reminder="";
		int type = this.type;
		Object body = this.body;
		Packet.Extension ext = this.ext;
		Packet.Body.Builder payloadBuilder = Packet.Body.newBuilder();
		// Packets built with the four-argument constructor have no extension and skip this step.
		if(ext != null){
			payloadBuilder.setExtension(this.ext);
		}
		// A null body, or a type outside 1 to 16, produces a Body with no payload field set.
		// Unknown types are also logged at info level.
		if(body != null){
			switch (type) {
			case 1:
				payloadBuilder.setLogin((Auth.Login) body);
				break;
			case 2:
				payloadBuilder.setLogout((Auth.Logout) body);
				break;
			case 3:
				payloadBuilder.setUserQuery((User.UserQuery) body);
				break;
			case 4:
				payloadBuilder.setNotificationCommandBody((User.NotificationCommandBody) body);
				break;
			case 5:
				payloadBuilder.setSingleMessage((Chat.SingleMessage) body);
				break;
			case 6:
				payloadBuilder.setGroupMessage((Chat.GroupMessage) body);
				break;
			case 7:
				payloadBuilder.setMessageReceipt((Chat.MessageReceipt) body);
				break;
			case 8:
				payloadBuilder.setTextMessage((Group.TextMessage) body);
				break;
			case 9:
				payloadBuilder.setUserId((Group.UserId) body);
				break;
			case 10:
				payloadBuilder.setGroupMembers((Group.GroupMembers) body);
				break;
			case 11:
				payloadBuilder.setUserIdList((Group.UserIdList) body);
				break;
			case 12:
				payloadBuilder.setGroupUpdate((Group.GroupUpdate) body);
				break;
			case 13:
				payloadBuilder.setUserEvent((User.UserEvent) body);
				break;
			case 14:
				payloadBuilder.setUserRelation((User.UserRelation) body);
				break;
			case 15:
				payloadBuilder.setUserState((User.UserState) body);
				break;
			case 16:
				payloadBuilder.setUserConfig((User.UserConfig) body);
				break;
			default:
				reminder = strings[7] + type;
				Logger.info(reminder);
				break;
			}
		}
		// The body is always set, even when empty, so the frame always has a Body.
		protoBuilder.setBody(payloadBuilder.build());
		return protoBuilder.build();
	}
	
	
	public final int getType(){
		return this.type;
	}
	
	public final long getTimestamp(){
		return this.timestamp;
	}


	public final Packet.Extension getExtension(){
		return this.ext;
	}
	
	public final Object getBody(){
		return this.body;
	}
	
	
	
	@Override
	public final String toString(){
		// The body text comes last and only when a body exists. An outgoing packet, for example,
		// has errorCode -1, so no error parts appear in its text.
		String ret = strings[6] + this.type + 
		strings[4] + this.version +
		strings[2] + this.timestamp +
		strings[3] + this.targetId + 
		(this.errorCode>=0?strings[0]+this.errorCode:"") + 
		((this.errorCode>=0&&this.errorMessage!=null)?strings[1]+this.errorMessage:"") + 
		(this.body==null?"":strings[5] + this.body.toString());
		
		return ret;
	}

}
