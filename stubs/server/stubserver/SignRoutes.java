// Part of the backend stand-in: the check-in tab (check-in, ranking, prizes, redeeming), rewards and experiences.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SignRoutes {

	static void register(final StubServer s) {
		// daily check-in: once a day, worth the rules' points, ranked among today's check-ins
		s.routes.put("/sign/addsignrecode", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			String today = StubServer.now().substring(0, 10);
			int rank = 1;
			for (JsonObject row : s.table("signrecords")) {
				if (StubServer.str(row, "addtime").startsWith(today)) {
					if (p.get("userid").equals(StubServer.str(row, "userid"))) {
						return StubServer.fail("今日已签到，明天再来吧");
					}
					rank++;
				}
			}
			String point = StubServer.str(s.table("signrules").get(0), "onepoint");
			JsonObject record = new JsonObject();
			record.addProperty("id", s.nextId());
			record.addProperty("userid", p.get("userid"));
			record.addProperty("username", StubServer.str(user, "username"));
			record.addProperty("addtime", StubServer.now());
			record.addProperty("signrank", String.valueOf(rank));
			record.addProperty("addpoint", point);
			s.table("signrecords").add(record);
			user.addProperty("signcode", String.valueOf(points(user) + Integer.parseInt(point)));
			return StubServer.ok("签到成功，积分+" + point);
		});
		s.routes.put("/sign/signlist", p -> StubServer.rows(TabRoutes.where(s, "signprizes", "rewardtype", p.get("rewardtype"))));
		// exchange a prize for points; a coupon prize gets a redeem code
		s.routes.put("/sign/addSignrewardrecord", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			JsonObject prize = s.find("signprizes", "id", p.get("signid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (prize == null) {
				return StubServer.fail("奖品不存在");
			}
			int need = Integer.parseInt(StubServer.str(prize, "needcode"));
			if (points(user) < need) {
				return StubServer.fail("积分不足，还差" + (need - points(user)) + "积分");
			}
			int has = Integer.parseInt(StubServer.str(prize, "hasnum"));
			if (has >= Integer.parseInt(StubServer.str(prize, "rewardnum"))) {
				return StubServer.fail("奖品已兑完");
			}
			user.addProperty("signcode", String.valueOf(points(user) - need));
			prize.addProperty("hasnum", String.valueOf(has + 1));
			JsonObject record = new JsonObject();
			record.addProperty("id", s.nextId());
			record.addProperty("userid", p.get("userid"));
			record.addProperty("username", StubServer.str(user, "username"));
			record.addProperty("signid", p.get("signid"));
			record.addProperty("rewardname", StubServer.str(prize, "rewardname"));
			record.addProperty("rewardtype", StubServer.str(prize, "rewardtype"));
			record.addProperty("signtype", "1");
			record.addProperty("cdkeyorexpnum", "");
			record.addProperty("addtime", StubServer.now());
			if ("2".equals(StubServer.str(prize, "rewardtype"))) {
				JsonObject key = new JsonObject();
				key.addProperty("id", s.nextId());
				key.addProperty("recodeid", p.get("signid"));
				key.addProperty("userid", p.get("userid"));
				key.addProperty("username", StubServer.str(user, "username"));
				key.addProperty("rewardname", StubServer.str(prize, "rewardname"));
				key.addProperty("cdkey", "TN" + StubServer.str(key, "id"));
				key.addProperty("isused", "0");
				key.addProperty("receive", "未领取");
				key.addProperty("addtime", StubServer.now());
				s.table("cdkeys").add(key);
				record.addProperty("cdkeyorexpnum", StubServer.str(key, "cdkey"));
			}
			s.table("signrewardrecords").add(record);
			return StubServer.ok("兑换成功");
		});
		// exchanges, newest first: one user's with userid, everyone's without
		s.routes.put("/sign/signrecodelist", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("signrewardrecords")) {
				if (TabRoutes.isEmpty(p.get("userid")) || p.get("userid").equals(StubServer.str(row, "userid"))) {
					JsonObject copy = row.deepCopy();
					copy.add("sign_reward", s.find("signprizes", "id", StubServer.str(row, "signid")));
					rows.add(copy);
				}
			}
			Collections.reverse(rows);
			return StubServer.rows(rows);
		});
		s.routes.put("/sign/getcdkeylist", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : TabRoutes.where(s, "cdkeys", "recodeid", p.get("recodeid"))) {
				if (StubServer.str(row, "isused").equals(p.get("isused"))) {
					rows.add(row);
				}
			}
			return StubServer.rows(rows);
		});
		s.routes.put("/sign/usecdkey", p -> {
			JsonObject key = s.find("cdkeys", "cdkey", p.get("cdkey"));
			if (key == null) {
				return StubServer.fail("兑换码不存在");
			}
			if ("1".equals(StubServer.str(key, "isused"))) {
				return StubServer.fail("兑换码已使用");
			}
			key.addProperty("isused", "1");
			key.addProperty("receive", "已领取");
			return StubServer.ok("核销成功");
		});

		// rewards per place: check in there rewardnum times (once a day), then claim while any are left
		s.routes.put("/appService/signreward", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("signrewards")) {
				JsonObject copy = row.deepCopy();
				copy.addProperty("signnum", signs(s, p.get("userid"), StubServer.str(row, "id")).size());
				rows.add(copy);
			}
			return TabRoutes.page(rows, p);
		});
		s.routes.put("/appService/addSignrecord", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			JsonObject reward = s.find("signrewards", "id", p.get("rewardid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (reward == null) {
				return StubServer.fail("奖励不存在");
			}
			List<JsonObject> signs = signs(s, p.get("userid"), p.get("rewardid"));
			if (signs.size() >= Integer.parseInt(StubServer.str(reward, "rewardnum"))) {
				return StubServer.fail("签到次数已满，请领奖");
			}
			for (JsonObject row : signs) {
				if (StubServer.str(row, "addtime").startsWith(StubServer.now().substring(0, 10))) {
					return StubServer.fail("今天已在这里签到过了");
				}
			}
			JsonObject sign = new JsonObject();
			sign.addProperty("id", s.nextId());
			sign.addProperty("userid", p.get("userid"));
			sign.addProperty("rewardid", p.get("rewardid"));
			sign.addProperty("addtime", StubServer.now());
			s.table("rewardsigns").add(sign);
			return StubServer.ok("签到成功，已签到" + (signs.size() + 1) + "次");
		});
		s.routes.put("/appService/getrecordByreward", p -> StubServer.rows(TabRoutes.where(s, "rewardawards", "rewardid", p.get("rewardid"))));
		s.routes.put("/appService/getAward", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			JsonObject reward = s.find("signrewards", "id", p.get("rewardid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (reward == null) {
				return StubServer.fail("奖励不存在");
			}
			List<JsonObject> awards = TabRoutes.where(s, "rewardawards", "rewardid", p.get("rewardid"));
			for (JsonObject row : awards) {
				if (p.get("userid").equals(StubServer.str(row, "userid"))) {
					return StubServer.fail("您已领过这份奖励");
				}
			}
			if (signs(s, p.get("userid"), p.get("rewardid")).size() < Integer.parseInt(StubServer.str(reward, "rewardnum"))) {
				return StubServer.fail("签到次数不够，还不能领奖");
			}
			if (awards.size() >= reward.get("countnum").getAsInt()) {
				return StubServer.fail("奖励已领完");
			}
			JsonObject award = new JsonObject();
			award.addProperty("id", s.nextId());
			award.addProperty("userid", p.get("userid"));
			award.addProperty("rewardid", p.get("rewardid"));
			award.addProperty("username", StubServer.str(user, "username"));
			award.addProperty("headimage", StubServer.str(user, "headimage"));
			award.addProperty("addtime", StubServer.now());
			s.table("rewardawards").add(award);
			return StubServer.ok("领奖成功");
		});

		// experiences: open until their end time; auditnumber counts those who joined
		s.routes.put("/games", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("games")) {
				rows.add(game(s, row));
			}
			return TabRoutes.page(rows, p);
		});
		s.routes.put("/games/getById", p -> {
			JsonObject row = s.find("games", "id", p.get("id"));
			if (row == null) {
				return StubServer.fail("活动不存在");
			}
			JsonObject o = StubServer.answer("1", "");
			o.add("rows", game(s, row));
			return o.toString();
		});
		s.routes.put("/games/getByGameId", p -> StubServer.rows(TabRoutes.where(s, "gamejoins", "gameid", p.get("gameid"))));
		s.routes.put("/games/add", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			JsonObject row = s.find("games", "id", p.get("gameid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (row == null) {
				return StubServer.fail("活动不存在");
			}
			if (!game(s, row).get("isover").getAsBoolean()) {
				return StubServer.fail("报名已截止");
			}
			for (JsonObject join : TabRoutes.where(s, "gamejoins", "gameid", p.get("gameid"))) {
				if (p.get("userid").equals(StubServer.str(join, "userid"))) {
					return StubServer.fail("您已报名过这个活动");
				}
			}
			JsonObject join = new JsonObject();
			join.addProperty("id", s.nextId());
			join.addProperty("headimage", StubServer.str(user, "headimage"));
			for (String key : new String[] { "gameid", "userid", "username", "phone", "sex", "card", "email", "address" }) {
				join.addProperty(key, p.get(key));
			}
			join.addProperty("addtime", StubServer.now());
			s.table("gamejoins").add(join);
			return StubServer.ok("报名成功");
		});
	}

	/** The check-in points kept on the user's row. */
	static int points(JsonObject user) {
		String points = StubServer.str(user, "signcode");
		return TabRoutes.isEmpty(points) ? 0 : Integer.parseInt(points);
	}

	static List<JsonObject> signs(StubServer s, String userid, String rewardid) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : TabRoutes.where(s, "rewardsigns", "rewardid", rewardid)) {
			if (StubServer.str(row, "userid").equals(userid)) {
				rows.add(row);
			}
		}
		return rows;
	}

	static JsonObject game(StubServer s, JsonObject row) {
		JsonObject copy = row.deepCopy();
		copy.addProperty("isover", StubServer.str(row, "endtime").compareTo(StubServer.now()) > 0);
		copy.addProperty("auditnumber", String.valueOf(TabRoutes.where(s, "gamejoins", "gameid", StubServer.str(row, "id")).size()));
		return copy;
	}
}
