// Stands in for the shaded protobuf ByteString under its short name: hands on to com.google.protobuf.ByteString
package com.google.protobuf.jpush;

public final class b {
	public static com.google.protobuf.ByteString a(String text) {
		return com.google.protobuf.ByteString.copyFromUtf8(text);
	}
}
