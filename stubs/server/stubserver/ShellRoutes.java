// Part of the backend stand-in: the start path (advert, silent login, city).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

class ShellRoutes {

	static void register(final StubServer s) {
		s.routes.put("/startad/showad", p -> StubServer.rows(s.table("adverts")));
		s.routes.put("/appService/login", p -> {
			JsonObject user = s.find("users", "telphone", p.get("telphone"));
			if (user == null || !md5(StubServer.str(user, "password")).equalsIgnoreCase(p.get("password"))) {
				return StubServer.fail("用户名或密码错误");
			}
			user.addProperty("hash", s.nextId());
			user.addProperty("isguide", OrderRoutes.isguide(s, StubServer.str(user, "id")));
			JsonObject o = StubServer.answer("1", "登录成功");
			o.add("List", user);
			o.addProperty("Hash", StubServer.str(user, "hash"));
			return o.toString();
		});
		s.routes.put("/vote/getvoterule", p -> StubServer.rows(s.table("voterules")));
		if (Boolean.getBoolean("topnew.vote.today")) { // the start command's setting: the vote runs from yesterday to tomorrow
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s.table("voterules").get(0).addProperty("votestarttime", f.format(new Date(System.currentTimeMillis() - 86400000L)));
			s.table("voterules").get(0).addProperty("voteendtime", f.format(new Date(System.currentTimeMillis() + 86400000L)));
		}
		s.routes.put("/user/updateCityid", p -> {
			JsonObject city = new JsonObject();
			city.addProperty("cityname", p.get("cityname"));
			s.table("cities").add(city);
			return StubServer.ok("");
		});
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
