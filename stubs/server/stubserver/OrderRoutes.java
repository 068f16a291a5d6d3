// Part of the backend stand-in: the custom-travel order tab (designers, requirements, orders, route plans).
package stubserver;

class OrderRoutes {

	static void register(final StubServer s) {
	}
}
