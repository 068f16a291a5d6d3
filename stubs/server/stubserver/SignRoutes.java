// Part of the backend stand-in: the check-in tab (check-in, ranking, prizes, redeeming), rewards and experiences.
package stubserver;

class SignRoutes {

	static void register(final StubServer s) {
	}
}
