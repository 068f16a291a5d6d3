// Part of the backend stand-in: accounts (register, passwords, third-party login, profile, avatar upload).
// The SMS gateway is stood in for by the table "smscodes": the code that would be texted to a phone is kept there.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class AccountRoutes {

	static void register(final StubServer s) {
		s.routes.put("/appService/smss", p -> {
			if (TabRoutes.isEmpty(p.get("telPhone"))) {
				return StubServer.fail("请输入手机号码");
			}
			if (s.find("users", "telphone", p.get("telPhone")) != null) {
				return StubServer.fail("该手机号已注册");
			}
			text(s, p.get("telPhone"));
			return StubServer.ok("验证码发送成功");
		});
		s.routes.put("/appService/smssUpdatePwd", p -> {
			if (s.find("users", "telphone", p.get("telPhone")) == null) {
				return StubServer.fail("该手机号未注册");
			}
			text(s, p.get("telPhone"));
			return StubServer.ok("验证码已发送，请注意查收");
		});
		s.routes.put("/appService/addUser", p -> {
			if (s.find("users", "telphone", p.get("telphone")) != null) {
				return StubServer.fail("该手机号已注册");
			}
			if (!codeMatches(s, p)) {
				return StubServer.fail("验证码错误");
			}
			JsonObject user = new JsonObject();
			user.addProperty("id", s.nextId());
			user.addProperty("telphone", p.get("telphone"));
			user.addProperty("password", p.get("password"));
			user.addProperty("username", p.get("telphone"));
			user.addProperty("headimage", "");
			user.addProperty("sex", "0");
			user.addProperty("age", "");
			user.addProperty("point", "0");
			s.table("users").add(user);
			return StubServer.ok("注册成功");
		});
		s.routes.put("/appService/findPwd", p -> {
			JsonObject user = s.find("users", "telphone", p.get("telphone"));
			if (user == null) {
				return StubServer.fail("该手机号未注册");
			}
			if (!codeMatches(s, p)) {
				return StubServer.fail("验证码错误");
			}
			user.addProperty("password", p.get("password"));
			return StubServer.ok("密码重置成功");
		});
		s.routes.put("/appService/updatePwd", p -> {
			JsonObject user = s.find("users", "telphone", p.get("telphone"));
			if (user == null || !p.get("password").equals(StubServer.str(user, "password"))) {
				return StubServer.fail("原密码错误");
			}
			user.addProperty("password", p.get("NewPwd"));
			return StubServer.ok("修改成功");
		});
		s.routes.put("/appService/update", p -> {
			JsonObject user = s.find("users", "id", p.get("id"));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			for (String key : new String[] { "headimage", "username", "sex", "age" }) {
				if (p.containsKey(key)) {
					user.addProperty(key, p.get(key));
				}
			}
			return StubServer.ok("保存成功");
		});
		s.routes.put("/user/regOther", p -> {
			if (TabRoutes.isEmpty(p.get("uuid"))) {
				return StubServer.fail("登录失败");
			}
			JsonObject user = s.find("users", "uuid", p.get("uuid"));
			if (user == null) {
				user = new JsonObject();
				user.addProperty("id", s.nextId());
				user.addProperty("uuid", p.get("uuid"));
				user.addProperty("telphone", "");
				user.addProperty("username", p.get("username"));
				user.addProperty("sex", p.get("sex"));
				user.addProperty("age", p.get("age"));
				user.addProperty("headimage", p.get("headimage"));
				user.addProperty("point", "0");
				s.table("users").add(user);
			}
			user.addProperty("hash", s.nextId());
			user.addProperty("isguide", OrderRoutes.isguide(s, StubServer.str(user, "id")));
			JsonObject o = StubServer.answer("1", "登录成功");
			o.add("List", user);
			o.addProperty("Hash", StubServer.str(user, "hash"));
			return o.toString();
		});
		s.routes.put("/base/picture/upload", p -> {
			String path = p.get("Filedata");
			if (path == null || !s.uploads.containsKey(path) || s.uploads.get(path).length == 0) {
				return StubServer.fail("请选择图片");
			}
			return StubServer.ok(path);
		});
	}

	/** Keeps the code that would be texted to the phone, replacing an earlier one. */
	static void text(StubServer s, String phone) {
		JsonObject row = s.find("smscodes", "telphone", phone);
		if (row == null) {
			row = new JsonObject();
			row.addProperty("telphone", phone);
			s.table("smscodes").add(row);
		}
		row.addProperty("code", String.valueOf(100000 + new Random().nextInt(900000)));
	}

	static boolean codeMatches(StubServer s, Map<String, String> p) {
		JsonObject row = s.find("smscodes", "telphone", p.get("telphone"));
		return row != null && StubServer.str(row, "code").equals(p.get("Code"));
	}
}
