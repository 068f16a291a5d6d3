/*
 * Base for the IM commands: each subclass fixes a numeric commandType and carries a request id and
 * a session id. create rebuilds a concrete subclass from JSON by its type number. toRequest asks
 * the subclass's buildMessage for a packet, built with the stored sessionId and a username from
 * the caller, and wraps it in an ImRequest keyed by requestId. The static gson field serves both
 * create and toJson, and a callback can be attached and read back.
 */
package cn.jpush.proto.common.imcommands;

import com.google.gson.jpush.annotations.a;

import cn.jpush.im.api.BasicCallback;
import cn.jpush.proto.common.commands.ImRequest;

public abstract class ImCommand {
	private static final String logPrefix;
	
	/**
	 * Created once in the static block and shared by every instance and by create.
	 */
	protected static com.google.gson.jpush.f gson;
	
	protected int commandType;
	protected BasicCallback callback;
	
	@a
	protected long requestId;
	@a
	protected long sessionId;
	
	static {
		{
			// XOR-decode the obfuscated literal with a five-value rotating key
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 94;
					break;
				}
				charArray[i] = (char)(key ^ charArray[i]);
				
				i++;
			} while (j > i);
			logPrefix = new String(charArray).intern();
		}
		
		gson = new com.google.gson.jpush.f();
	}
	
	/**
	 * Both ids start at 0, so a subclass that never sets one sends 0; LoginCommand, for one, sets
	 * only requestId.
	 */
	public ImCommand() {
		this.requestId = 0L;
		this.sessionId = 0L;
	}
	
	/**
	 * Type numbers 1 to 4 and 8 to 12 map to concrete classes. Numbers 5, 6, 7 and any other value
	 * print logPrefix followed by the number and return null, so callers must check for null. For
	 * example, ct 12 selects RoomCommand, and json plus that class go to gson.a, whose result is
	 * cast to ImCommand.
	 */
	public static cn.jpush.proto.common.imcommands.ImCommand create(String json, int ct) {
		Class clazz = null;
		switch(ct) {
		case 1: // LoginCommand
			clazz = LoginCommand.class;
			break;
		case 2: // LogoutCommand
			clazz = LogoutCommand.class;
			break;
			
		case 3: // UserCommand
			clazz = UserCommand.class;
			break;
			
		case 4: // NicknameCommand
			clazz = NicknameCommand.class;
			break;
			
		case 8: // TextMessageCommand
			clazz = TextMessageCommand.class;
			break;
		case 9: // UserIdCommand
			clazz = UserIdCommand.class;
			break;
		case 10: // GroupMembersCommand
			clazz = GroupMembersCommand.class;
			break;
		case 11: // UserIdListCommand
			clazz = UserIdListCommand.class;
			break;
		case 12: // RoomCommand
			clazz = RoomCommand.class;
			break;
		default:
			System.out.println(new StringBuilder(logPrefix).append(ct).toString());
			
			return null;
		}
		
		return (cn.jpush.proto.common.imcommands.ImCommand)gson.a(json, clazz);
	}
	
	/**
	 * Passes this command's own sessionId, not a caller value, to buildMessage; the username
	 * argument goes through unchanged.
	 */
	public final ImRequest toRequest(String username) {
		return new ImRequest(this.requestId, buildMessage(this.sessionId, username));
	}
	
	abstract ImPacket buildMessage(long sessionId, String username);
	
	public final void setCallback(BasicCallback callback) {
		this.callback = callback;
	}
	
	public final String toJson() {
		return gson.a(this).toString();
	}
	
	public final int getCommandType() {
		return this.commandType;
	}
	
	public final BasicCallback getCallback() {
		return this.callback;
	}
}
