// Stands in for the shaded Gson under its short name: keeps only the fields marked @Expose or @a
package com.google.gson.jpush;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.jpush.annotations.Expose;

public final class f extends Gson {
	public f() {
		super(new com.google.gson.GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes field) {
				return field.getAnnotation(Expose.class) == null
						&& field.getAnnotation(com.google.gson.jpush.annotations.a.class) == null;
			}

			@Override
			public boolean shouldSkipClass(Class<?> type) {
				return false;
			}
		}));
	}

	public Object a(String json, Class<?> type) {
		return fromJson(json, type);
	}

	public String a(Object obj) {
		return toJson(obj);
	}
}
