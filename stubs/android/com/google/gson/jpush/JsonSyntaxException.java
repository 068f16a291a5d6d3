// Stands in for the shaded JsonSyntaxException: carries gson's own
package com.google.gson.jpush;

public final class JsonSyntaxException extends RuntimeException {
	JsonSyntaxException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
