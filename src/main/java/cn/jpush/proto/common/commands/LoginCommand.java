/*
 * Carries a login exchange as an ImResponse. writeBody appends a sequence number and three strings
 * after the parent's body, and parseBody reads them back only when the response code is zero. A
 * positive code is logged with the server message and leaves every field unset, while code 1007
 * reads a single extra string instead. toString joins the fields with entries from the static
 * string table.
 */
package cn.jpush.proto.common.commands;

import java.nio.ByteBuffer;

import cn.jpush.proto.common.utils.ByteUtils;
import cn.jpush.proto.common.utils.Logger;

public final class LoginCommand extends ImResponse {
	/**
	 * Filled once at class load by passing each table entry through decode. toString and the debug
	 * log line pick entries by fixed index, so the table's order matters.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {"", "", "", "", "", "", ""};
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
				key = 66;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 73;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	public LoginCommand(CommandHead frame,ByteBuffer buffer){
		super(frame,buffer);
	}
	
	long sequence;
	String username, password, token;
	String extraData;
	
	public final long getSequence() {
		return sequence;
	}

	@Override
	protected final void writeBody() {
		// The parent's body is written first. The order here must match parseBody exactly: long
		// sequence, then username, password and token.
		super.writeBody();
		writeLong(sequence);
		writeString(username);
		writeString(password);
		writeString(token);
	}

	@Override
	protected final void parseBody() {
		// code is tested only after the parent parse has run. The rest of buffer is then read in
		// the same order writeBody wrote it.
		super.parseBody();
		if(code>0){
			Logger.debug(strings[1] + code + strings[0] + message);
		}else{
			ByteBuffer fb = buffer;
			if(code==0){
				sequence = fb.getLong();
				username = ByteUtils.readString(fb);
				password = ByteUtils.readString(fb);
				token = ByteUtils.readString(fb);
			}else if(code==1007){
				extraData = ByteUtils.readString(fb);
			}
		}
	}
	
	public final String getUsername() {
		return username;
	}
	
	public final String getPassword() {
		return password;
	}

	public final String getToken() {
		return this.token;
	}
	
	@Override
	public final String toString() {
		return strings[6] + sequence + 
			strings[3] + username + 
			strings[5] + password + 
			strings[4] + token + 
			strings[2] + super.toString();
	}
 
}
