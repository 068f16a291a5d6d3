// Part of the backend stand-in: the custom-travel order tab (designers, requirements, orders, route plans).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class OrderRoutes {
	/** The most designers a user may choose at once. */
	static final int MOST = 3;
	static final String[] ORDER_FIELDS = { "realname", "startcity", "destination", "phone", "qq", "weixin", "starttime",
			"days", "adults", "childs", "stayprice", "budget", "other" };

	static void register(final StubServer s) {
		// Designers (table "guides") by province, number, name or own user id; `sendtocount` counts orders waiting for them.
		s.routes.put("/dzguide/appguidelist", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject guide : s.table("guides")) {
				if (p.containsKey("proid") ? p.get("proid").equals(StubServer.str(guide, "proid"))
						: p.containsKey("id") ? p.get("id").equals(StubServer.str(guide, "id"))
						: p.containsKey("realname") ? str(guide, "realname").contains(p.get("realname"))
						: p.get("userid") != null && p.get("userid").equals(StubServer.str(guide, "userid"))) {
					JsonObject row = guide.deepCopy();
					int waiting = 0;
					for (JsonObject order : s.table("orders")) {
						if (open(order) && ids(order, "sendto").contains(str(guide, "id"))
								&& !ids(order, "receiving").contains(str(guide, "id"))) {
							waiting++;
						}
					}
					row.addProperty("sendtocount", String.valueOf(waiting));
					rows.add(row);
				}
			}
			return StubServer.rows(rows);
		});
		s.routes.put("/dzguide/updateguide", p -> {
			JsonObject guide = s.find("guides", "id", p.get("id"));
			if (guide == null || TabRoutes.isEmpty(p.get("introduce"))) {
				return StubServer.fail("0");
			}
			guide.addProperty("introduce", p.get("introduce"));
			return StubServer.ok("1");
		});
		// Route plans: listed without a Flag (the app shows them only then); adding one answers Msg "1".
		s.routes.put("/dzline/linelist", p -> {
			JsonArray rows = new JsonArray();
			for (JsonObject line : TabRoutes.where(s, "lines", "guideid", p.get("guideid"))) {
				rows.add(line);
			}
			JsonObject o = new JsonObject();
			o.add("rows", rows);
			return o.toString();
		});
		s.routes.put("/dzline/addline", p -> {
			if (s.find("guides", "id", p.get("guideid")) == null) {
				return StubServer.fail("0");
			}
			JsonObject line = new JsonObject();
			line.addProperty("id", s.nextId());
			for (String key : new String[] { "guideid", "proid", "title", "pic", "introduce", "content" }) {
				if (!"pic".equals(key) && TabRoutes.isEmpty(p.get(key))) {
					return StubServer.fail("0");
				}
				line.addProperty(key, p.get(key) == null ? "" : p.get(key));
			}
			line.addProperty("addtime", StubServer.now());
			s.table("lines").add(line);
			return StubServer.ok("1");
		});
		// The designers a user has chosen (table "sendtos" {userid, sendto:"id,id"}): each id given toggles, at most three.
		s.routes.put("/dzorder/getsendto", p -> {
			JsonObject o = new JsonObject();
			o.add("sendto", chosen(s, p.get("userid")));
			return o.toString();
		});
		s.routes.put("/dzorder/updsendto", p -> {
			if (TabRoutes.isEmpty(p.get("userid"))) {
				return StubServer.fail("");
			}
			JsonObject row = chosen(s, p.get("userid"));
			Set<String> ids = ids(row, "sendto");
			for (String id : p.get("sendto").split(",")) {
				if (!ids.remove(id) && ids.size() < MOST && s.find("guides", "id", id) != null) {
					ids.add(id);
				}
			}
			row.addProperty("sendto", String.join(",", ids));
			return StubServer.ok(String.valueOf(ids.size()));
		});
		// Orders (table "orders"): a requirement goes to the designers chosen, who then are cleared.
		s.routes.put("/dzorder/addorder", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			JsonObject chosen = chosen(s, p.get("userid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (ids(chosen, "sendto").isEmpty()) {
				return StubServer.fail("请先选择定制师");
			}
			JsonObject order = new JsonObject();
			order.addProperty("id", s.nextId());
			order.addProperty("userid", p.get("userid"));
			order.addProperty("username", str(user, "username"));
			order.addProperty("userheadimage", str(user, "headimage"));
			for (String key : ORDER_FIELDS) {
				order.addProperty(key, p.get(key) == null ? "" : p.get(key));
			}
			List<String> heads = new ArrayList<String>();
			for (String id : ids(chosen, "sendto")) {
				heads.add(str(s.find("guides", "id", id), "headimage"));
			}
			order.addProperty("sendto", str(chosen, "sendto"));
			order.addProperty("guideheadlist", String.join(",", heads));
			for (String key : new String[] { "receiving", "evaluate", "evaltime", "image1", "image2", "image3" }) {
				order.addProperty(key, "");
			}
			order.addProperty("guideid", "0");
			order.addProperty("finish", "0");
			order.addProperty("isdelete", "0");
			order.addProperty("grade", "0");
			order.addProperty("addtime", StubServer.now());
			s.table("orders").add(order);
			chosen.addProperty("sendto", "");
			return StubServer.ok("需求发布成功,请等待定制师接单");
		});
		// A user's orders (`userid`), or a designer's (`guideid`: bound to it, or taken by it and not bound yet).
		s.routes.put("/dzorder/apporderlist", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject order : s.table("orders")) {
				boolean mine = p.containsKey("userid") ? p.get("userid").equals(str(order, "userid"))
						: p.get("guideid") != null && (p.get("guideid").equals(str(order, "guideid"))
								|| "0".equals(str(order, "guideid")) && ids(order, "receiving").contains(p.get("guideid")));
				if (mine && !"1".equals(str(order, "isdelete")) && str(order, "finish").equals(p.get("finish"))) {
					rows.add(order);
				}
			}
			return StubServer.rows(rows);
		});
		// The orders sent to a designer.
		s.routes.put("/dzorder/sendtolist", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject order : s.table("orders")) {
				if (!"1".equals(str(order, "isdelete")) && ids(order, "sendto").contains(p.get("sendto"))) {
					rows.add(order);
				}
			}
			return StubServer.rows(rows);
		});
		// One path for every change of an order, told by the parameter given beside `id`.
		s.routes.put("/dzorder/updateorder", p -> {
			JsonObject order = s.find("orders", "id", p.get("id"));
			if (order == null || "1".equals(str(order, "isdelete"))) {
				return StubServer.fail("订单不存在");
			}
			boolean open = open(order);
			if (p.containsKey("isdelete")) {
				if (!open || !"0".equals(str(order, "guideid"))) {
					return StubServer.fail("订单已绑定定制师,不能取消");
				}
				order.addProperty("isdelete", "1");
				return StubServer.ok("订单已取消");
			}
			if (p.containsKey("receiving")) {
				Set<String> taken = ids(order, "receiving");
				if (!open || !ids(order, "sendto").contains(p.get("receiving")) || !taken.add(p.get("receiving"))) {
					return StubServer.fail("不能接此订单");
				}
				order.addProperty("receiving", String.join(",", taken));
				return StubServer.ok("接单成功");
			}
			if (p.containsKey("guideid")) {
				if (!open || !"0".equals(str(order, "guideid")) || !ids(order, "receiving").contains(p.get("guideid"))) {
					return StubServer.fail("绑定失败");
				}
				order.addProperty("guideid", p.get("guideid"));
				return StubServer.ok("绑定成功");
			}
			if (p.containsKey("finish")) {
				JsonObject guide = s.find("guides", "id", str(order, "guideid"));
				if (!open || guide == null) {
					return StubServer.fail("订单未绑定定制师");
				}
				order.addProperty("finish", "1");
				guide.addProperty("severcount", String.valueOf(Integer.parseInt(str(guide, "severcount")) + 1));
				return StubServer.ok("订单已完成");
			}
			if (open || !TabRoutes.isEmpty(str(order, "evaluate")) || TabRoutes.isEmpty(p.get("evaluate"))) {
				return StubServer.fail("评价失败");
			}
			order.addProperty("evaluate", p.get("evaluate"));
			order.addProperty("grade", TabRoutes.isEmpty(p.get("grade")) ? "0" : p.get("grade"));
			order.addProperty("evaltime", StubServer.now());
			// the designer's satisfaction score: the mean grade of its rated orders
			double sum = 0;
			int rated = 0;
			for (JsonObject row : TabRoutes.where(s, "orders", "guideid", str(order, "guideid"))) {
				if (!TabRoutes.isEmpty(str(row, "evaluate"))) {
					sum += Double.parseDouble(str(row, "grade"));
					rated++;
				}
			}
			s.find("guides", "id", str(order, "guideid")).addProperty("avgcount", String.format(Locale.ROOT, "%.1f", sum / rated));
			return StubServer.ok("评价成功");
		});
	}

	/** The role a login reports: the user's own designer id, else "0" for an ordinary user. */
	static String isguide(StubServer s, String userid) {
		JsonObject guide = s.find("guides", "userid", userid);
		return guide == null ? "0" : str(guide, "id");
	}

	static JsonObject chosen(StubServer s, String userid) {
		for (JsonObject row : TabRoutes.where(s, "sendtos", "userid", userid)) {
			return row;
		}
		JsonObject row = new JsonObject();
		row.addProperty("userid", userid);
		row.addProperty("sendto", "");
		if (!TabRoutes.isEmpty(userid)) {
			s.table("sendtos").add(row);
		}
		return row;
	}

	static boolean open(JsonObject order) {
		return "0".equals(str(order, "finish")) && !"1".equals(str(order, "isdelete"));
	}

	/** The ids of a comma-separated field, in order. */
	static Set<String> ids(JsonObject row, String key) {
		Set<String> ids = new LinkedHashSet<String>(Arrays.asList(str(row, key).split(",")));
		ids.remove("");
		return ids;
	}

	static String str(JsonObject row, String key) {
		String value = StubServer.str(row, key);
		return value == null ? "" : value;
	}
}
