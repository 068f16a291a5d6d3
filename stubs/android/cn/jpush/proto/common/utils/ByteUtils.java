// Stands in for the SDK's byte helper: reads a string with a two-byte length prefix
package cn.jpush.proto.common.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class ByteUtils {
	public static String readString(ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.getShort() & 0xffff];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
