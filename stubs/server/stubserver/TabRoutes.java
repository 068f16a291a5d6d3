// Part of the backend stand-in: the first requests of the five tabs (news, check-in, travel orders, topics, person).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class TabRoutes {

	static void register(final StubServer s) {
		s.routes.put("/APK/update.txt", p -> {
			JsonObject o = new JsonObject();
			o.addProperty("erro", "0");
			o.add("android", s.table("versions").get(s.table("versions").size() - 1));
			return o.toString();
		});
		s.routes.put("/information/app", p -> StubServer.rows(HomeRoutes.mine(s, p.get("deviceid"))));
		s.routes.put("/news/newslist1", p -> {
			List<JsonObject> news = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("news")) {
				if (("0".equals(p.get("infoid")) || p.get("infoid").equals(StubServer.str(row, "infoid")))
						&& (isEmpty(p.get("id")) || Integer.parseInt(StubServer.str(row, "id")) > Integer.parseInt(p.get("id")))) {
					news.add(row);
				}
			}
			return page(HomeRoutes.newest(news), p);
		});
		s.routes.put("/newsadd/signAdd", p -> StubServer.rows(s.table("signadverts")));
		s.routes.put("/sign/signrecode", p -> StubServer.rows(s.table("signrecords")));
		s.routes.put("/sign/signrecode2", p -> StubServer.rows(where(s, "signrecords", "userid", p.get("userid"))));
		s.routes.put("/sign/signrules", p -> {
			JsonObject o = StubServer.answer("1", "");
			o.add("rows", s.table("signrules").get(0));
			return o.toString();
		});
		s.routes.put("/sign/checksignrecode", p -> {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (JsonObject row : where(s, "signrecords", "userid", p.get("userid"))) {
				if (StubServer.str(row, "addtime").startsWith(today)) {
					return StubServer.ok("今日已签到");
				}
			}
			return StubServer.fail("今日未签到");
		});
		s.routes.put("/user/get", p -> {
			JsonObject user = PersonRoutes.person(s, p.get("userid"));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			JsonObject o = StubServer.answer("1", "");
			o.add("rows", user);
			o.getAsJsonObject("rows").addProperty("signcode", String.valueOf(SignRoutes.points(user)));
			if (!user.has("hobbyid")) {
				o.getAsJsonObject("rows").addProperty("hobbyid", ""); // no preferred categories chosen yet
			}
			return o.toString();
		});
		s.routes.put("/appService/findUserById", p -> {
			JsonObject user = s.find("users", "id", p.get("id"));
			if (user == null || p.get("hash") == null || !p.get("hash").equals(StubServer.str(user, "hash"))) {
				return StubServer.fail("请重新登录");
			}
			JsonObject o = StubServer.answer("1", "");
			o.add("List", user);
			o.addProperty("Hash", StubServer.str(user, "hash"));
			return o.toString();
		});
		s.routes.put("/destination/province", p -> StubServer.rows(s.table("provinces")));
		s.routes.put("/topic/mytopicList", p -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject look : where(s, "onlookers", "userid", p.get("userid"))) {
				mine.add(TopicRoutes.topic(s, s.find("topics", "id", StubServer.str(look, "topicid")), p.get("userid")));
			}
			return StubServer.rows(mine);
		});
		s.routes.put("/topic/topicList", p -> {
			List<JsonObject> topics = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("topics")) {
				topics.add(TopicRoutes.topic(s, row, p.get("userid")));
			}
			return page(topics, p);
		});
	}

	static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	static List<JsonObject> where(StubServer s, String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : s.table(table)) {
			if (value != null && value.equals(StubServer.str(row, key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** One page (`page` from 1, `pagesize` rows) of the rows; `records` is the count of all rows. */
	static String page(List<JsonObject> rows, Map<String, String> p) {
		int size = isEmpty(p.get("pagesize")) ? rows.size() : Integer.parseInt(p.get("pagesize"));
		int from = isEmpty(p.get("page")) ? 0 : Math.min(rows.size(), (Integer.parseInt(p.get("page")) - 1) * size);
		JsonObject o = StubServer.answer("1", "");
		JsonArray a = new JsonArray();
		for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + size))) {
			a.add(row);
		}
		o.add("rows", a);
		o.addProperty("records", String.valueOf(rows.size()));
		return o.toString();
	}
}
