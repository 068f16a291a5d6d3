/*
 * Checks that JsonUtils reads the JSON keys push_login_local_time and push_login_server_time into
 * the localTime and serverTime fields of IMReceiver.LoginTimeInfo as long values.
 */
package cn.jpush.im.android.helpers;

import static org.junit.Assert.assertEquals;

import cn.jpush.im.android.utils.JsonUtils;

import com.google.gson.jpush.reflect.TypeToken;

import org.junit.Test;

public class LoginTimeInfoTest {
	@Test
	public void loginTimesAreReadUnderTheirSerializedNames() {
		IMReceiver.LoginTimeInfo info = JsonUtils.fromJson(
				"{\"push_login_local_time\":1700000000123,\"push_login_server_time\":1700000000456}",
				new TypeToken<IMReceiver.LoginTimeInfo>() {
				});
		// The values are beyond int range, so passing also shows the fields keep full longs.
		assertEquals(1700000000123L, info.localTime);
		assertEquals(1700000000456L, info.serverTime);
	}
}
