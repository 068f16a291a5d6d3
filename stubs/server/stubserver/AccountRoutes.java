// Part of the backend stand-in: accounts (register, passwords, third-party login, profile, avatar upload).
package stubserver;

class AccountRoutes {

	static void register(final StubServer s) {
	}
}
