// Part of the backend stand-in: the home tab (category bar, feeds, city news, destinations, subscriptions list, videos).
package stubserver;

class HomeRoutes {

	static void register(final StubServer s) {
	}
}
