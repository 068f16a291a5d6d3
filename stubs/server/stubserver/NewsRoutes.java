// Part of the backend stand-in: news detail, comments, likes, search, travel accounts.
package stubserver;

class NewsRoutes {

	static void register(final StubServer s) {
	}
}
