// Stands in for the shaded upyun byte checksum: CRC-32 of the bytes
package com.upyun.jpush.api.utils;

import java.util.zip.CRC32;

public final class a {
	public static long a(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}
}
