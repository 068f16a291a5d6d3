// Part of the backend stand-in: the Me tab (addresses, tickets, collection, subscriptions and follows, settings, posts).
package stubserver;

class PersonRoutes {

	static void register(final StubServer s) {
	}
}
