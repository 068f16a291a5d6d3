// Part of the backend stand-in: news detail, comments, likes, search, travel accounts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class NewsRoutes {

	static void register(final StubServer s) {
		s.routes.put("/news/content", p -> {
			JsonObject news = s.find("news", "id", p.get("id"));
			if (news == null) {
				return StubServer.fail("文章不存在");
			}
			JsonObject o = StubServer.answer("1", "");
			o.add("rows", withAuthor(s, news));
			return o.toString();
		});
		// Likes: an article (`newsid`, `top` or `step`, by `userid` or else `ipaddr`), a comment or post of the
		// "newsreplies" table (`newsreplyid`), a topic post (`invitationid`). Each liker counts once.
		s.routes.put("/topstep/add", p -> {
			String[] targets = { "newsid", "newsreplyid", "invitationid" };
			String[] tables = { "news", "newsreplies", "invitations" };
			String who = TabRoutes.isEmpty(p.get("userid")) ? p.get("ipaddr") : p.get("userid");
			for (int i = 0; i < targets.length; i++) {
				JsonObject row = s.find(tables[i], "id", p.get(targets[i]));
				if (TabRoutes.isEmpty(p.get(targets[i]))) {
					continue;
				} else if (row == null) {
					return StubServer.fail("内容不存在");
				} else if (TabRoutes.isEmpty(who)) {
					return StubServer.fail("请先登录");
				}
				for (JsonObject done : TabRoutes.where(s, "topsteps", targets[i], p.get(targets[i]))) {
					if (who.equals(StubServer.str(done, "who"))) {
						return StubServer.fail("您已经操作过了");
					}
				}
				String count = "1".equals(p.get("step")) ? "stepnum" : "topnum";
				row.addProperty(count, String.valueOf(toInt(StubServer.str(row, count)) + 1));
				JsonObject done = new JsonObject();
				done.addProperty("who", who);
				done.addProperty(targets[i], p.get(targets[i]));
				s.table("topsteps").add(done);
				return StubServer.ok("点赞成功");
			}
			return StubServer.fail("参数错误");
		});
		// "newsreplies" holds the comments on articles (`newsid`), the users' own posts (no `newsid`) and the replies
		// to either (`replyid`, `level`, `replyuserid`, `replyname`); each row carries its author's name and head image.
		s.routes.put("/newsReply/content", p -> {
			List<JsonObject> comments = new ArrayList<JsonObject>();
			for (JsonObject row : TabRoutes.where(s, "newsreplies", "newsid", p.get("newsid"))) {
				if (TabRoutes.isEmpty(StubServer.str(row, "replyid"))) {
					comments.add(0, withReplies(s, row));
				}
			}
			return StubServer.rows(comments);
		});
		s.routes.put("/newsReply/addReply", p -> {
			JsonObject user = s.find("users", "id", p.get("userid"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (TabRoutes.isEmpty(p.get("content"))) {
				return StubServer.fail("内容不能为空");
			}
			JsonObject news = s.find("news", "id", p.get("newsid"));
			if (!TabRoutes.isEmpty(p.get("newsid")) && news == null
					|| !TabRoutes.isEmpty(p.get("replyid")) && s.find("newsreplies", "id", p.get("replyid")) == null) {
				return StubServer.fail("评论的内容不存在");
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", s.nextId());
			for (String key : Arrays.asList("userid", "content", "newsid", "replyid", "level", "replyuserid", "replyname",
					"replyimage")) {
				row.addProperty(key, p.containsKey(key) ? p.get(key) : "");
			}
			row.addProperty("newstitle", news == null ? "" : StubServer.str(news, "newstitle"));
			row.addProperty("username", StubServer.str(user, "username"));
			row.addProperty("headimage", StubServer.str(user, "headimage"));
			row.addProperty("topnum", "0");
			row.addProperty("addtime", StubServer.now());
			s.table("newsreplies").add(row);
			return StubServer.ok("评论成功");
		});
		// Articles whose title holds `param`, or that carry the label so named.
		s.routes.put("/news/getNews", p -> {
			List<JsonObject> news = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("news")) {
				if (String.valueOf(StubServer.str(row, "newstitle")).contains(String.valueOf(p.get("param")))
						|| labelled(s, row, p.get("param"))) {
					news.add(row);
				}
			}
			return TabRoutes.page(news, p);
		});
		s.routes.put("/user/searchlyh", p -> TabRoutes.page(accounts(s, "username", p.get("param"), p.get("userid")), p));
		// Travel accounts are the users of `usertype` 1; `isdingyue`: `userid` subscribes to them.
		s.routes.put("/user/getlyh", p -> TabRoutes.page(accounts(s, null, null, p.get("userid")), p));
		s.routes.put("/user/getdomain", p -> StubServer.rows(s.table("domains")));
		s.routes.put("/user/getbydomainid",
				p -> StubServer.rows(accounts(s, "domain", p.get("domainid"), p.get("userid"))));
		s.routes.put("/newsadd/hotadd", p -> StubServer.rows(s.table("hotadverts")));
		s.routes.put("/lable/getNameByids", p -> {
			List<JsonObject> lables = new ArrayList<JsonObject>();
			for (String id : String.valueOf(p.get("lableId")).split(",")) {
				JsonObject lable = s.find("lables", "id", id.trim());
				if (lable != null) {
					lables.add(lable);
				}
			}
			return StubServer.rows(lables);
		});
		s.routes.put("/news/getNewsBylable", p -> {
			List<JsonObject> news = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("news")) {
				if (labelled(s, row, p.get("param"))) {
					news.add(row);
				}
			}
			return TabRoutes.page(news, p);
		});
		s.routes.put("/news/getByDestination",
				p -> TabRoutes.page(TabRoutes.where(s, "news", "destinationid", p.get("desid")), p));
		s.routes.put("/news/toreportlist", p -> StubServer.rows(s.table("reports")));
		s.routes.put("/news/addnewstoreport", p -> {
			if (s.find("news", "id", p.get("newsid")) == null) {
				return StubServer.fail("文章不存在");
			}
			for (String id : String.valueOf(p.get("toreportid")).split(",")) {
				if (!id.isEmpty() && s.find("reports", "reportid", id) == null) {
					return StubServer.fail("举报原因不存在");
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", s.nextId());
			row.addProperty("newsid", p.get("newsid"));
			row.addProperty("toreportid", p.get("toreportid"));
			row.addProperty("otherquestion", p.get("otherquestion"));
			s.table("newsreports").add(row);
			return StubServer.ok("举报成功，我们会尽快处理");
		});
	}

	static int toInt(String text) {
		return TabRoutes.isEmpty(text) ? 0 : Integer.parseInt(text);
	}

	/** The article with its author's head image and introduction, when it has an author. */
	static JsonObject withAuthor(StubServer s, JsonObject news) {
		JsonObject o = news.deepCopy();
		JsonObject author = s.find("users", "id", StubServer.str(news, "userid"));
		if (author != null) {
			o.addProperty("username", StubServer.str(author, "username"));
			o.addProperty("headimage", StubServer.str(author, "headimage"));
			o.addProperty("introduce", StubServer.str(author, "introduce"));
		}
		return o;
	}

	/** The row with its replies, oldest first, under `newsReplyReply`. */
	static JsonObject withReplies(StubServer s, JsonObject row) {
		JsonObject o = row.deepCopy();
		JsonArray replies = new JsonArray();
		for (JsonObject reply : TabRoutes.where(s, "newsreplies", "replyid", StubServer.str(row, "id"))) {
			replies.add(reply);
		}
		o.add("newsReplyReply", replies);
		return o;
	}

	/** Whether the article carries the label named `name`. */
	static boolean labelled(StubServer s, JsonObject news, String name) {
		JsonObject lable = s.find("lables", "lablename", name);
		return lable != null && ("," + StubServer.str(news, "lableid") + ",").contains("," + StubServer.str(lable, "id") + ",");
	}

	/** The travel accounts whose `key` holds `text` (all of them when no key), as `viewer` sees them. */
	static List<JsonObject> accounts(StubServer s, String key, String text, String viewer) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : s.table("users")) {
			String value = key == null ? "" : String.valueOf(StubServer.str(row, key));
			if ("1".equals(StubServer.str(row, "usertype")) && (key == null
					|| text != null && ("domain".equals(key) ? value.equals(text) : value.contains(text)))) {
				JsonObject account = PersonRoutes.person(s, StubServer.str(row, "id"));
				account.addProperty("isdingyue", PersonRoutes.follows(s, viewer, "lyhid", StubServer.str(row, "id")));
				rows.add(account);
			}
		}
		return rows;
	}
}
