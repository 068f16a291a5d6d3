// Part of the backend stand-in: the Me tab (addresses, tickets, collection, subscriptions and follows, settings, posts).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PersonRoutes {
	/** What /subscribe/add and /subscribe/istrue act on, told by the parameter the caller sends beside `userid`. */
	static final String[] KINDS = { "lyhid", "concernid", "newid", "topicid" };
	static final String[] DONE = { "订阅成功", "关注成功", "收藏成功", "围观成功" };
	static final String[] UNDONE = { "已取消订阅", "已取消关注", "已取消收藏", "已取消围观" };

	static void register(final StubServer s) {
		// One table of subscriptions: {userid, lyhid | concernid | newid}; topics keep theirs in "onlookers" {userid, topicid}.
		s.routes.put("/subscribe/add", p -> {
			int kind = kind(p);
			if (TabRoutes.isEmpty(p.get("userid")) || kind < 0) {
				return StubServer.fail("请先登录");
			}
			JsonObject row = subscription(s, p, kind);
			if (row != null) {
				s.table(table(kind)).remove(row);
				return StubServer.ok(UNDONE[kind]);
			}
			row = new JsonObject();
			row.addProperty("id", s.nextId());
			row.addProperty("userid", p.get("userid"));
			row.addProperty(KINDS[kind], p.get(KINDS[kind]));
			row.addProperty("addtime", StubServer.now());
			s.table(table(kind)).add(row);
			return StubServer.ok(DONE[kind]);
		});
		s.routes.put("/subscribe/istrue", p -> {
			int kind = kind(p);
			JsonObject o = StubServer.answer("1", "");
			o.addProperty("rows", kind >= 0 && subscription(s, p, kind) != null ? "1" : "0");
			return o.toString();
		});
		// The accounts that `userid` subscribes to; `isdingyue` tells whether `loginid` (else `userid`) does too.
		s.routes.put("/subscribe/subscribeUser", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject sub : TabRoutes.where(s, "subscriptions", "userid", p.get("userid"))) {
				JsonObject account = person(s, StubServer.str(sub, "lyhid"));
				if (account != null) {
					account.addProperty("addtime", StubServer.str(sub, "addtime"));
					account.addProperty("isdingyue", follows(s, viewer(p), "lyhid", StubServer.str(account, "id")));
					rows.add(account);
				}
			}
			return TabRoutes.page(rows, p);
		});
		// The users that `userid` follows (`concernid`), and its fans (`funsid`); `isguanzhu`: the viewer follows them.
		s.routes.put("/subscribe/followings", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject sub : TabRoutes.where(s, "subscriptions", "userid", p.get("userid"))) {
				JsonObject user = person(s, StubServer.str(sub, "concernid"));
				if (user != null) {
					user.addProperty("concernid", StubServer.str(user, "id"));
					user.addProperty("isguanzhu", follows(s, viewer(p), "concernid", StubServer.str(user, "id")));
					rows.add(user);
				}
			}
			return TabRoutes.page(rows, p);
		});
		s.routes.put("/subscribe/funs", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject sub : TabRoutes.where(s, "subscriptions", "concernid", p.get("userid"))) {
				JsonObject user = person(s, StubServer.str(sub, "userid"));
				if (user != null) {
					user.addProperty("funsid", StubServer.str(user, "id"));
					user.addProperty("isguanzhu", follows(s, viewer(p), "concernid", StubServer.str(user, "id")));
					rows.add(user);
				}
			}
			return TabRoutes.page(rows, p);
		});
		// The tickets of `userid`: the rewards it claimed ("rewardawards"), valid until the reward's end time.
		s.routes.put("/user/getrecords", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject award : TabRoutes.where(s, "rewardawards", "userid", p.get("userid"))) {
				JsonObject reward = s.find("signrewards", "id", StubServer.str(award, "rewardid"));
				if (reward != null) {
					JsonObject ticket = reward.deepCopy();
					ticket.addProperty("asoftime", StubServer.str(reward, "endtime"));
					ticket.addProperty("signnum", SignRoutes.signs(s, p.get("userid"), StubServer.str(reward, "id")).size());
					rows.add(0, ticket);
				}
			}
			return TabRoutes.page(rows, p);
		});
		// The posts of `userid` and its comments on articles (rows of "newsreplies" that answer no other), newest first.
		s.routes.put("/newsReply/myReply", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : TabRoutes.where(s, "newsreplies", "userid", p.get("userid"))) {
				if (TabRoutes.isEmpty(StubServer.str(row, "replyid"))) {
					rows.add(0, NewsRoutes.withReplies(s, row));
				}
			}
			return TabRoutes.page(rows, p);
		});
		s.routes.put("/newsReply/getNewsReplyReply", p -> StubServer.rows(TabRoutes.where(s, "newsreplies", "replyid", p.get("id"))));
		s.routes.put("/news/getNewsByLyhid", p -> TabRoutes.page(TabRoutes.where(s, "news", "newsuserid", p.get("userid")), p));
		// The news that `userid` favourited (subscriptions with `newid`), newest first.
		s.routes.put("/news/getShouCang", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject sub : TabRoutes.where(s, "subscriptions", "userid", p.get("userid"))) {
				JsonObject news = s.find("news", "id", StubServer.str(sub, "newid"));
				if (news != null) {
					rows.add(0, news);
				}
			}
			return TabRoutes.page(rows, p);
		});

		// Addresses {id, userid, name, telphone, useraddress, districtid, moren}; the region names are joined in.
		s.routes.put("/user/getUseraddr", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : TabRoutes.where(s, "addresses", "userid", p.get("userid"))) {
				JsonObject address = row.deepCopy();
				JsonObject district = s.find("districts", "districtid", StubServer.str(row, "districtid"));
				JsonObject city = s.find("citys", "cityid", of(district, "cityid"));
				JsonObject province = s.find("provinces", "proid", of(city, "proid"));
				address.addProperty("districtname", of(district, "districtname"));
				address.addProperty("cityname", of(city, "cityname"));
				address.addProperty("proname", of(province, "proname"));
				rows.add(address);
			}
			return StubServer.rows(rows);
		});
		s.routes.put("/user/addUseraddr", p -> {
			String refused = refuseAddress(s, p);
			if (refused != null) {
				return StubServer.fail(refused);
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", s.nextId());
			row.addProperty("userid", p.get("userid"));
			row.addProperty("moren", "0");
			for (String key : ADDRESS) {
				row.addProperty(key, p.get(key));
			}
			s.table("addresses").add(row);
			return StubServer.ok("添加成功");
		});
		// Either makes an address the default (`moren`=1) or changes its fields.
		s.routes.put("/user/updateUseraddr", p -> {
			JsonObject row = s.find("addresses", "id", p.get("id"));
			if (row == null || !StubServer.str(row, "userid").equals(p.get("userid"))) {
				return StubServer.fail("地址不存在");
			}
			if ("1".equals(p.get("moren"))) {
				for (JsonObject other : TabRoutes.where(s, "addresses", "userid", p.get("userid"))) {
					other.addProperty("moren", other == row ? "1" : "0");
				}
				return StubServer.ok("已设为默认地址");
			}
			String refused = refuseAddress(s, p);
			if (refused != null) {
				return StubServer.fail(refused);
			}
			for (String key : ADDRESS) {
				row.addProperty(key, p.get(key));
			}
			return StubServer.ok("修改成功");
		});
		s.routes.put("/user/delUseraddr", p -> {
			JsonObject row = s.find("addresses", "id", p.get("id"));
			if (row == null) {
				return StubServer.fail("地址不存在");
			}
			s.table("addresses").remove(row);
			return StubServer.ok("删除成功");
		});
		s.routes.put("/destination/city", p -> StubServer.rows(TabRoutes.where(s, "citys", "proid", p.get("proid"))));
		s.routes.put("/destination/district", p -> StubServer.rows(TabRoutes.where(s, "districts", "cityid", p.get("cityid"))));

		s.routes.put("/user/gethobbylist", p -> StubServer.rows(s.table("hobbies")));
		s.routes.put("/user/update", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			user.addProperty("hobbyid", p.get("hobbyid"));
			return StubServer.ok("保存成功");
		});
		s.routes.put("/aboutothers/aboutotherslist", p -> StubServer.rows(TabRoutes.where(s, "abouts", "id", p.get("id"))));
		s.routes.put("/ideasbox/add", p -> {
			if (TabRoutes.isEmpty(p.get("ideacontent")) || TabRoutes.isEmpty(p.get("contact"))) {
				return StubServer.fail("内容和联系方式不能为空");
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", s.nextId());
			row.addProperty("ideacontent", p.get("ideacontent"));
			row.addProperty("contact", p.get("contact"));
			row.addProperty("addtime", StubServer.now());
			s.table("ideas").add(row);
			return StubServer.ok("提交成功，感谢您的反馈");
		});
	}

	static final String[] ADDRESS = { "name", "telphone", "useraddress", "districtid" };

	/** Why an address may not be stored, or null: each field is needed, the phone a mobile number, the district known. */
	static String refuseAddress(StubServer s, Map<String, String> p) {
		if (TabRoutes.isEmpty(p.get("userid"))) {
			return "请先登录";
		}
		for (String key : ADDRESS) {
			if (TabRoutes.isEmpty(p.get(key))) {
				return "请填写完整的地址信息";
			}
		}
		if (!p.get("telphone").matches("1[3-9]\\d{9}")) {
			return "请输入正确的手机号";
		}
		return s.find("districts", "districtid", p.get("districtid")) == null ? "地区不存在" : null;
	}

	static int kind(Map<String, String> p) {
		for (int i = 0; i < KINDS.length; i++) {
			if (!TabRoutes.isEmpty(p.get(KINDS[i]))) {
				return i;
			}
		}
		return -1;
	}

	static String table(int kind) {
		return "topicid".equals(KINDS[kind]) ? "onlookers" : "subscriptions";
	}

	static JsonObject subscription(StubServer s, Map<String, String> p, int kind) {
		for (JsonObject row : TabRoutes.where(s, table(kind), "userid", p.get("userid"))) {
			if (p.get(KINDS[kind]).equals(StubServer.str(row, KINDS[kind]))) {
				return row;
			}
		}
		return null;
	}

	static String follows(StubServer s, String userid, String kind, String id) {
		for (JsonObject row : TabRoutes.where(s, "subscriptions", "userid", userid)) {
			if (id.equals(StubServer.str(row, kind))) {
				return "1";
			}
		}
		return "0";
	}

	static String viewer(Map<String, String> p) {
		return p.containsKey("loginid") ? p.get("loginid") : p.get("userid");
	}

	/** What others may see of a user: the row without the password. */
	static JsonObject person(StubServer s, String id) {
		JsonObject user = s.find("users", "id", id);
		if (user == null) {
			return null;
		}
		JsonObject o = user.deepCopy();
		o.remove("password");
		o.remove("hash");
		return o;
	}

	static String of(JsonObject row, String key) {
		return row == null ? "" : StubServer.str(row, key);
	}
}
