// Part of the backend stand-in: topics, posts, friends' feed and the vote.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TopicRoutes {

	static void register(final StubServer s) {
		s.routes.put("/topic/topictype", p -> StubServer.rows(s.table("topictypes")));
		s.routes.put("/topic/getbytype", p -> {
			List<JsonObject> topics = new ArrayList<JsonObject>();
			for (JsonObject row : TabRoutes.where(s, "topics", "typeid", p.get("typeid"))) {
				topics.add(topic(s, row, p.get("userid")));
			}
			return StubServer.rows(topics);
		});
		// Topic search (the search screen's 话题 results): the topics whose name holds `param`.
		s.routes.put("/topic/searchTopic", p -> {
			List<JsonObject> topics = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("topics")) {
				if (String.valueOf(StubServer.str(row, "topicname")).contains(String.valueOf(p.get("param")))) {
					topics.add(topic(s, row, p.get("userid")));
				}
			}
			return TabRoutes.page(topics, p);
		});
		// A topic's posts, newest first, each with all its replies.
		s.routes.put("/topic/topicByid", p -> {
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonObject row : TabRoutes.where(s, "invitations", "topicid", p.get("id"))) {
				JsonObject post = withUser(s, row, "userhead");
				JsonArray replies = new JsonArray();
				for (JsonObject reply : replies(s, StubServer.str(row, "id"))) {
					replies.add(reply);
				}
				post.add("invitationreply", replies);
				posts.add(0, post);
			}
			return TabRoutes.page(posts, p);
		});
		s.routes.put("/topic/getInvitation", p -> StubServer.rows(replies(s, p.get("id"))));
		// level 1: a comment on the post `invitaid`; level 2: a reply to the user `replyuserid` in it.
		s.routes.put("/topic/addinvitation", p -> {
			if (s.find("users", "id", p.get("userid")) == null) {
				return StubServer.fail("请先登录");
			}
			if (s.find("invitations", "id", p.get("invitaid")) == null) {
				return StubServer.fail("帖子不存在");
			}
			if (TabRoutes.isEmpty(p.get("content"))) {
				return StubServer.fail("内容不能为空");
			}
			boolean reply = "2".equals(p.get("level"));
			if (reply && s.find("users", "id", p.get("replyuserid")) == null) {
				return StubServer.fail("回复的用户不存在");
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", s.nextId());
			row.addProperty("invitaid", p.get("invitaid"));
			row.addProperty("userid", p.get("userid"));
			row.addProperty("level", reply ? "2" : "1");
			row.addProperty("replyuserid", reply ? p.get("replyuserid") : "");
			row.addProperty("content", p.get("content"));
			row.addProperty("addtime", StubServer.now());
			s.table("invitationreplies").add(row);
			return StubServer.ok("评论成功");
		});
		// The users' comments and posts of NewsRoutes' "newsreplies", newest first, each with its replies. A reply
		// carries as `id` the post it belongs to: the app sends that back as `replyid` when answering it, as it gives
		// the replies it adds itself.
		s.routes.put("/newsReply/getUserUpdate", p -> {
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("newsreplies")) {
				if (TabRoutes.isEmpty(StubServer.str(row, "replyid"))) {
					JsonObject post = NewsRoutes.withReplies(s, row);
					JsonArray replies = post.getAsJsonArray("newsReplyReply");
					for (int i = 0; i < replies.size(); i++) {
						JsonObject reply = replies.get(i).getAsJsonObject().deepCopy();
						reply.addProperty("id", StubServer.str(row, "id"));
						replies.set(i, reply);
					}
					posts.add(post);
				}
			}
			Collections.sort(posts, (a, b) -> StubServer.str(b, "addtime").compareTo(StubServer.str(a, "addtime")));
			return TabRoutes.page(posts, p);
		});
		// Everyone but the asking user, `isguanzhu` telling whether that user follows them.
		s.routes.put("/user/getusers", p -> {
			List<JsonObject> users = new ArrayList<JsonObject>();
			for (JsonObject row : s.table("users")) {
				String id = StubServer.str(row, "id");
				if (!id.equals(p.get("userid"))) {
					JsonObject user = PersonRoutes.person(s, id);
					user.addProperty("isguanzhu",
							TabRoutes.isEmpty(p.get("userid")) ? "0" : PersonRoutes.follows(s, p.get("userid"), "concernid", id));
					users.add(user);
				}
			}
			return StubServer.rows(users);
		});

		s.routes.put("/vote/votetypelist", p -> StubServer.rows(s.table("votetypes")));
		s.routes.put("/vote/getvotetemp", p -> StubServer.rows(s.table("votetemps")));
		s.routes.put("/vote/votepointlist", p -> StubServer.rows(points(s, p.get("typeid"))));
		s.routes.put("/vote/votepointorderlist", p -> {
			List<JsonObject> points = points(s, p.get("typeid"));
			Collections.sort(points, (a, b) -> Integer.parseInt(StubServer.str(b, "count"))
					- Integer.parseInt(StubServer.str(a, "count")));
			return StubServer.rows(points);
		});
		s.routes.put("/vote/votedetials", p -> StubServer.rows(votes(s, p.get("userid"), p.get("typeid"))));
		// Answers a bare 1 (counted) or 0 (refused): once per user and category, inside the vote period, with
		// between the rule's mincount and maxcount points of that category.
		s.routes.put("/vote/addvotedetials", p -> {
			JsonObject rule = s.table("voterules").get(0);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long now = System.currentTimeMillis();
			Set<String> ids = new HashSet<String>();
			for (JsonObject point : TabRoutes.where(s, "votepoints", "typeid", p.get("typeid"))) {
				ids.add(StubServer.str(point, "id"));
			}
			List<String> choice = new ArrayList<String>(Arrays.asList(String.valueOf(p.get("choice")).split(",")));
			choice.remove("");
			if (s.find("users", "id", p.get("userid")) == null
					|| now < f.parse(StubServer.str(rule, "votestarttime")).getTime()
					|| now > f.parse(StubServer.str(rule, "voteendtime")).getTime()
					|| !votes(s, p.get("userid"), p.get("typeid")).isEmpty()
					|| choice.size() < Integer.parseInt(StubServer.str(rule, "mincount"))
					|| choice.size() > Integer.parseInt(StubServer.str(rule, "maxcount"))
					|| new HashSet<String>(choice).size() < choice.size() || !ids.containsAll(choice)) {
				return "0";
			}
			JsonObject vote = new JsonObject();
			vote.addProperty("userid", p.get("userid"));
			vote.addProperty("typeid", p.get("typeid"));
			vote.addProperty("choice", String.join(",", choice) + ",");
			vote.addProperty("addtime", StubServer.now());
			s.table("votes").add(vote);
			return "1";
		});
	}

	/** A copy of the topic with `onlookersnum`, its followers, `postnum`, its posts, and `isweiguan`: whether `userid` is one of them. */
	static JsonObject topic(StubServer s, JsonObject row, String userid) {
		JsonObject topic = row.deepCopy();
		List<JsonObject> looks = TabRoutes.where(s, "onlookers", "topicid", StubServer.str(row, "id"));
		topic.addProperty("onlookersnum", String.valueOf(looks.size()));
		topic.addProperty("postnum", String.valueOf(TabRoutes.where(s, "invitations", "topicid", StubServer.str(row, "id")).size()));
		topic.addProperty("isweiguan", "0");
		for (JsonObject look : looks) {
			if (StubServer.str(look, "userid").equals(userid)) {
				topic.addProperty("isweiguan", "1");
			}
		}
		return topic;
	}

	/** A copy of the row with its author's `username` and picture (under the given key). */
	static JsonObject withUser(StubServer s, JsonObject row, String head) {
		JsonObject o = row.deepCopy();
		JsonObject user = s.find("users", "id", StubServer.str(row, "userid"));
		o.addProperty("username", user == null ? "" : StubServer.str(user, "username"));
		o.addProperty(head, user == null ? "" : StubServer.str(user, "headimage"));
		return o;
	}

	static List<JsonObject> replies(StubServer s, String invitaid) {
		List<JsonObject> replies = new ArrayList<JsonObject>();
		for (JsonObject row : TabRoutes.where(s, "invitationreplies", "invitaid", invitaid)) {
			JsonObject reply = withUser(s, row, "userhead");
			JsonObject to = s.find("users", "id", StubServer.str(row, "replyuserid"));
			reply.addProperty("replyname", to == null ? "" : StubServer.str(to, "username"));
			replies.add(reply);
		}
		return replies;
	}

	/** The category's points, each with `count`: the votes that chose it. */
	static List<JsonObject> points(StubServer s, String typeid) {
		List<JsonObject> points = new ArrayList<JsonObject>();
		for (JsonObject row : TabRoutes.where(s, "votepoints", "typeid", typeid)) {
			int count = 0;
			for (JsonObject vote : s.table("votes")) {
				if (Arrays.asList(StubServer.str(vote, "choice").split(",")).contains(StubServer.str(row, "id"))) {
					count++;
				}
			}
			JsonObject point = row.deepCopy();
			point.addProperty("count", String.valueOf(count));
			points.add(point);
		}
		return points;
	}

	static List<JsonObject> votes(StubServer s, String userid, String typeid) {
		List<JsonObject> votes = new ArrayList<JsonObject>();
		for (JsonObject vote : TabRoutes.where(s, "votes", "userid", userid)) {
			if (StubServer.str(vote, "typeid").equals(typeid)) {
				votes.add(vote);
			}
		}
		return votes;
	}
}
