/*
 * Wraps a single 16-bit value in an ImResponse. writeBody appends it as a short after the parent's
 * body. parseBody reads it back unless the response code is positive; in that case the code and
 * message are logged instead and value is left as it was.
 */
package cn.jpush.proto.common.commands;

import java.nio.ByteBuffer;

import cn.jpush.proto.common.utils.Logger;

public final class ShortValueCommand extends ImResponse {
	private static final String[] strings;

	static {
		String[] encoded = {"", "", "", ""};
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
				key = 70;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 88;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	int value;

	public ShortValueCommand(long sessionId, long sequence) {
		super(sessionId,sequence);
		// Outgoing commands built from a session and sequence id send value 0.
		this.value = 0;
	}
	
	public ShortValueCommand(CommandHead frame, ByteBuffer buffer) {
		super(frame,buffer);
	}
	

	
	@Override
	public final void writeBody() {
		super.writeBody();
		// Written after the parent's fields, which is the position parseBody reads it from.
		writeShort(value);
	}

	@Override
	public final void parseBody() {
		super.parseBody();
		if(code>0){
			Logger.debug(strings[3] + code + strings[2] + message);
		}else{
			ByteBuffer fb =  buffer;
			// getShort is sign-extended into the int field, so a wire value of 0xFFFF reads back
			// as -1. Zero and negative codes both reach this read.
			this.value = fb.getShort(); 
		}
	}
	
	
	@Override
	public final String toString() {
		return strings[1] + this.value + 
			strings[0] + super.toString();
	}


}
