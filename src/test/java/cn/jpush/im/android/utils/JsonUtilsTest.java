/*
 * Tests JsonUtils over the shaded Gson types. toJson drops null fields while toJsonKeepNulls
 * writes them, a tree round trip keeps a null list null, and a TypeToken reads a List<Long>.
 * parseStringMap and parseObjectMap read flat objects, and a cut-off document throws the shaded
 * JsonSyntaxException.
 */
package cn.jpush.im.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.jpush.JsonSyntaxException;
import com.google.gson.jpush.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonUtilsTest {
	static class Item {
		String name;
		List<Long> ids;
	}

	@Test
	public void nullsAreKeptOnlyByTheKeepNullsForms() {
		Item item = new Item();
		item.name = "a";
		assertEquals("{\"name\":\"a\"}", JsonUtils.toJson(item));
		assertEquals("{\"name\":\"a\",\"ids\":null}", JsonUtils.toJsonKeepNulls(item));
		Item back = JsonUtils.fromJsonTree(JsonUtils.toJsonTree(item), new TypeToken<Item>() {
		});
		assertEquals("a", back.name);
		assertNull(back.ids);
	}

	@Test
	public void genericTypesAndMapsAreRead() {
		Item item = JsonUtils.fromJson("{\"name\":\"b\",\"ids\":[7,9]}", new TypeToken<Item>() {
		});
		assertEquals(Long.valueOf(9), item.ids.get(1));
		Map<String, String> strings = JsonUtils.parseStringMap("{\"k\":\"v\"}");
		assertEquals("v", strings.get("k"));
		Map<String, Object> objects = JsonUtils.parseObjectMap("{\"on\":true,\"n\":2}");
		assertEquals(Boolean.TRUE, objects.get("on"));
		// Numbers read without a declared type come back as Double, so the JSON 2 reads as 2.0;
		// true comes back as a Boolean.
		assertEquals(2.0, objects.get("n"));
	}

	@Test
	public void badJsonThrowsTheShadedSyntaxError() {
		try {
			JsonUtils.parseObjectMap("{\"on\":");
			// Reaching fail means nothing was thrown. Any other exception type would escape the
			// catch and fail the test as well.
			fail();
		} catch (JsonSyntaxException expected) {
		}
	}
}
