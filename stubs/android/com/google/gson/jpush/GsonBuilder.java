// Stands in for the shaded GsonBuilder: hands on to com.google.gson.GsonBuilder
package com.google.gson.jpush;

public final class GsonBuilder {
	private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

	public GsonBuilder a() {
		builder.serializeNulls();
		return this;
	}

	public Gson create() {
		return new Gson(builder);
	}
}
