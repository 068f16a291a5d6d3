// Stands in for the shaded Gson: hands on to com.google.gson.Gson, honouring the shaded @SerializedName
package com.google.gson.jpush;

import com.google.gson.jpush.annotations.SerializedName;
import com.google.gson.jpush.internal.bind.JsonTreeWriter;

import java.lang.reflect.Type;

public class Gson {
	private final com.google.gson.Gson gson;

	Gson(com.google.gson.GsonBuilder builder) {
		gson = builder.setFieldNamingStrategy(field -> {
			SerializedName name = field.getAnnotation(SerializedName.class);
			return name == null ? field.getName() : name.value();
		}).create();
	}

	public String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public void toJson(Object obj, Type type, JsonTreeWriter writer) {
		writer.set(new JsonElement(gson.toJsonTree(obj, type)));
	}

	/**
	 * A null json throws NullPointerException here, unlike Gson, whose fromJson returns null for a
	 * null JsonElement.
	 */
	public <T> T fromJson(JsonElement json, Type type) {
		try {
			return gson.fromJson(json.element, type);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public <T> T fromJson(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
