/*
 * Carries one key/value string pair as a BaseCommand built with the fixed arguments 2 and 10 plus
 * a session id. writeBody and parseBody handle the two strings in the same order, key then value.
 * Neither calls the parent's body methods, so the pair makes up the whole body.
 */
package cn.jpush.proto.common.commands;

import java.nio.ByteBuffer;

import cn.jpush.proto.common.utils.ByteUtils;

public final class ValuePairCommand extends BaseCommand {
	private static final String[] strings;

	static {
		String[] encoded = {"", "", ""};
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
				key = 10;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 1;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	String key;
	String value;
	
	public ValuePairCommand(long sessionId, String key, String value) {
		// The numbers 2 and 10 are the same for every pair command; only the session id varies.
		super(2, 10, sessionId);
		this.key = key;
		this.value = value;
	}
	public final String getValue() {
		return value;
	}
	
	@Override
	public final void writeBody() {
		writeString(key);
		writeString(value);
	}

	@Override
	public final void parseBody() {
		ByteBuffer fb = buffer;
		key = ByteUtils.readString(fb);
		// Reads in the order writeBody writes. Swapping these two lines would swap key and value
		// on the wire.
		value = ByteUtils.readString(fb);
	}
	
	@Override
	public final String toString() {
		return strings[1] + key + 
			strings[0] + value + 
			strings[2] + super.toString();
	}
	
}
