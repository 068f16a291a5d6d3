/*
 * Exercises the app's network task under Robolectric against a StubServer that each test starts
 * fresh and stops afterwards. Two tests check how CommonPost and CommonLogin turn a reply into a
 * Result: its type, its list, its payload and its message. A third checks that a connection with
 * no listener surfaces as a network-type AppException. Every call goes through the static
 * BaseApplication.mApplication, so that field must be set before any test body runs.
 */
package com.solnoro.topnew.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.util.MD5Java;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	/**
	 * Replaced in every setUp and stopped in tearDown, so no test talks to another test's server.
	 */
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listRequestParsesRows() throws Exception {
		Result<?> re = (Result<?>) BaseApplication.mApplication.task.CommonPost(
				"http://203.0.113.10/startad/showad", new HashMap<String, String>(), "WelcomeAdvBean");
		// Type "1" marks success here, while the rejected login below gives "0".
		assertEquals("1", re.getType());
		assertEquals(1, re.list.size());
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("telphone", "13800000001");
		map.put("password", MD5Java.GetMD5Code("secret1"));
		Result<User> re = (Result<User>) BaseApplication.mApplication.task.CommonLogin(
				"http://www.tour-portal.example/appService/login?", map);
		// The first login uses the MD5 of the right password and expects the user with id "1" back
		// as the payload.
		assertEquals("1", re.getType());
		assertEquals("1", re.getT().getId());

		// The map is reused, so only the password changes and the telephone number stays the same.
		map.put("password", MD5Java.GetMD5Code("wrong"));
		re = (Result<User>) BaseApplication.mApplication.task.CommonLogin(
				"http://www.tour-portal.example/appService/login?", map);
		// A rejected login gives type "0", no user and the server's error text.
		assertEquals("0", re.getType());
		assertNull(re.getT());
		assertEquals("用户名或密码错误", re.getMsg());
	}

	@Test
	public void refusedConnectionGivesAppException() throws Exception {
		// Port 0 lets the OS pick a free port. Closing the socket after the property points at it
		// leaves nothing listening there, so a request sent to it is refused.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("topnew.server", "http://127.0.0.1:" + closed.getLocalPort());
		closed.close();
		try {
			BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/startad/showad",
					new HashMap<String, String>(), "WelcomeAdvBean");
			// Reached only if CommonPost returns instead of throwing.
			fail();
		} catch (AppException e) {
			assertEquals(AppException.TYPE_NETWORK, e.getType());
		}
	}
}
