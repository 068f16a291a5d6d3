// Stands in for the shaded JsonTreeWriter: receives the tree that Gson writes
package com.google.gson.jpush.internal.bind;

import com.google.gson.jpush.JsonElement;

public final class JsonTreeWriter {
	private JsonElement element;

	public void set(JsonElement element) {
		this.element = element;
	}

	public JsonElement get() {
		return element;
	}
}
