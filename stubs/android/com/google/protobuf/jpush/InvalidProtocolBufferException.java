// Stands in for the shaded protobuf InvalidProtocolBufferException
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
	public InvalidProtocolBufferException(String message) {
		super(message);
	}
}
