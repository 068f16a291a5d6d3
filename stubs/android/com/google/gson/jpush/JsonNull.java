// Stands in for the shaded JsonNull: holds com.google.gson.JsonNull
package com.google.gson.jpush;

public final class JsonNull extends JsonElement {
	public static final JsonNull INSTANCE = new JsonNull();

	private JsonNull() {
		super(com.google.gson.JsonNull.INSTANCE);
	}
}
