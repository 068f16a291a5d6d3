// Stands in for the shaded protobuf ByteString: hands on to com.google.protobuf.ByteString
package com.google.protobuf.jpush;

public final class ByteString {
	public static com.google.protobuf.ByteString copyFromUtf8(String text) {
		return com.google.protobuf.ByteString.copyFromUtf8(text);
	}
}
