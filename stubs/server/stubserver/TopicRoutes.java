// Part of the backend stand-in: topics, posts, friends' feed and the vote.
package stubserver;

class TopicRoutes {

	static void register(final StubServer s) {
	}
}
