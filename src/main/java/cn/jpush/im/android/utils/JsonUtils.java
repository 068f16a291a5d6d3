/*
 * Wraps Gson for serialising and parsing. Two shared instances are built once: a default one, and
 * one whose builder also calls a(). The methods ending in KeepNulls and toJsonTree use the second.
 * The other parse methods build a fresh default Gson on each call.
 */
package cn.jpush.im.android.utils;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.GsonBuilder;
import com.google.gson.jpush.JsonElement;
import com.google.gson.jpush.JsonNull;
import com.google.gson.jpush.JsonSyntaxException;
import com.google.gson.jpush.internal.bind.JsonTreeWriter;
import com.google.gson.jpush.reflect.TypeToken;

import java.util.Map;

public final class JsonUtils {

    private static Gson gson;
    private static Gson serializeNullsGson;

    static {
        gson = new GsonBuilder().create();
        serializeNullsGson = new GsonBuilder().a().create();
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static JsonElement toJsonTree(Object obj) {
        JsonElement element;
        // A null object maps straight to JsonNull without calling Gson.
        if (obj == null) {
            element = JsonNull.INSTANCE;
        } else {
            // The runtime class is used, so fields declared in a subclass are written, not only
            // those of a declared type.
            Class<?> type = obj.getClass();
            JsonTreeWriter writer = new JsonTreeWriter();
            serializeNullsGson.toJson(obj, type, writer);
            // The tree writer collects the output as a JsonElement instead of text.
            element = writer.get();
        }
        return element;
    }

    public static String toJsonKeepNulls(Object obj) {
        return serializeNullsGson.toJson(obj);
    }

    public static <T> T fromJsonTree(JsonElement jsonElement, TypeToken<T> typeToken) {
        // A new default Gson per call gives the same settings as the static gson field.
        return new GsonBuilder().create().fromJson(jsonElement, typeToken.getType());
    }

    public static <T> T fromJsonTreeKeepNulls(JsonElement jsonElement, TypeToken<T> typeToken) {
        return serializeNullsGson.fromJson(jsonElement, typeToken.getType());
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return new GsonBuilder().create().fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonKeepNulls(String json, TypeToken<T> typeToken) {
        return serializeNullsGson.fromJson(json, typeToken.getType());
    }

    /**
     * Malformed JSON throws JsonSyntaxException to the caller rather than returning null.
     */
    public static Map<String, String> parseStringMap(String json) throws JsonSyntaxException {
        return new GsonBuilder().create().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static Map<String, Object> parseObjectMap(String json) throws JsonSyntaxException {
        // Values are left to Gson's default handling for Object.
        return new GsonBuilder().create().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }
}
