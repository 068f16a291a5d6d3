// Part of the backend stand-in: the home tab (category bar, feeds, city news, destinations, subscriptions list, videos).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeRoutes {

	static void register(final StubServer s) {
		// A device's own channel bar: the ids it chose ("channelchoices" {deviceid, infoid}), else every channel.
		s.routes.put("/user/myinfoapp", p -> StubServer.rows(mine(s, p.get("deviceid"))));
		s.routes.put("/user/otherinfoapp", p -> {
			List<JsonObject> others = all(s);
			others.removeAll(mine(s, p.get("deviceid")));
			return StubServer.rows(others);
		});
		s.routes.put("/user/updatetopapp", p -> {
			if (TabRoutes.isEmpty(p.get("deviceid")) || p.get("infoid") == null) {
				return StubServer.fail("参数错误");
			}
			for (String id : ids(p.get("infoid"))) {
				if (s.find("channels", "id", id) == null) {
					return StubServer.fail("频道不存在");
				}
			}
			JsonObject choice = s.find("channelchoices", "deviceid", p.get("deviceid"));
			if (choice == null) {
				choice = new JsonObject();
				choice.addProperty("deviceid", p.get("deviceid"));
				s.table("channelchoices").add(choice);
			}
			choice.addProperty("infoid", p.get("infoid"));
			return StubServer.ok("保存成功");
		});
		s.routes.put("/news/getByArea", p -> {
			List<JsonObject> news = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("news")) {
				if (city(p.get("cityname")).length() > 0 && city(p.get("cityname")).equals(city(StubServer.str(row, "cityname")))) {
					news.add(row);
				}
			}
			return TabRoutes.page(newest(news), p);
		});
		s.routes.put("/electricity/electricitylist", p -> TabRoutes.page(s.table("electricity"), p));
		s.routes.put("/video/videolist", p -> TabRoutes.page(s.table("videos"), p));
		s.routes.put("/destination/citys", p -> StubServer.rows(s.table("citys")));
		s.routes.put("/destination/list", p -> StubServer.rows(TabRoutes.where(s, "destinations", "istuijian", "1")));
		// Every destination, or those whose name holds `destinationname` (the destination search).
		s.routes.put("/destination/alllist", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("destinations")) {
				if (p.get("destinationname") == null || StubServer.str(row, "destinationname").contains(p.get("destinationname"))) {
					rows.add(row);
				}
			}
			return StubServer.rows(rows);
		});
	}

	/** The channels of the /information/app bar for a device. */
	static List<JsonObject> mine(StubServer s, String deviceid) {
		JsonObject choice = s.find("channelchoices", "deviceid", deviceid);
		if (choice == null) {
			return all(s);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : ids(StubServer.str(choice, "infoid"))) {
			if (s.find("channels", "id", id) != null) {
				rows.add(s.find("channels", "id", id));
			}
		}
		return rows;
	}

	static List<JsonObject> all(StubServer s) {
		List<JsonObject> rows = new ArrayList<JsonObject>(s.table("channels"));
		rows.sort(Comparator.comparingInt(row -> Integer.parseInt(StubServer.str(row, "id"))));
		return rows;
	}

	/** News rows newest (highest id) first, as the feeds show them. */
	static List<JsonObject> newest(List<JsonObject> news) {
		news.sort(Comparator.comparingInt((JsonObject row) -> Integer.parseInt(StubServer.str(row, "id"))).reversed());
		return news;
	}

	static List<String> ids(String text) {
		List<String> ids = new ArrayList<String>();
		for (String id : text.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static String city(String name) {
		return name == null ? "" : name.replace("市", "");
	}
}
