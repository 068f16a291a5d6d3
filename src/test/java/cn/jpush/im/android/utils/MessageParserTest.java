/*
 * Checks that MessageParser.parseMessage returns null for an empty body, for a version-2 message,
 * and for a version-1 message whose fromID matches the user set in SessionConfig.
 */
package cn.jpush.im.android.utils;

import static org.junit.Assert.assertNull;

import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.api.enums.MessageDirect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {
	@After
	public void tearDown() {
		// Clearing the session after each test keeps the user set here out of other tests.
		SessionConfig.clear();
	}

	@Test
	public void onlyVersionOneFromAnotherUserIsTakenFurther() {
		assertNull(MessageParser.parseMessage("", 0, MessageDirect.receive, 0L));
		assertNull(MessageParser.parseMessage("{\"version\":2,\"fromID\":\"bob\"}", 0, MessageDirect.receive, 0L));
		// The user name given here matches the message's fromID.
		SessionConfig.setUser(5L, "me");
		assertNull(MessageParser.parseMessage("{\"version\":1,\"fromID\":\"me\",\"targetType\":\"single\"}", 0,
				MessageDirect.receive, 0L));
	}
}
