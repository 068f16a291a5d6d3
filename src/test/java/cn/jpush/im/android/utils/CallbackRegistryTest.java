/*
 * Tests for CallbackRegistry's static store of callbacks, looked up by a user string and a type
 * number, or by the index number also given to putCallbacks. The first test checks that a later
 * put with null arguments keeps the callbacks stored earlier and adds the new one, and that
 * removal clears both kinds of lookup. The second test checks that an entry put with index 0 is
 * not found by user and type.
 */
package cn.jpush.im.android.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {
	static class Progress extends ProgressUpdateCallback {
		@Override
		public void onProgressUpdate(double progress) {
		}

		@Override
		public void gotResult(int code, String message) {
		}
	}

	static class Basic extends BasicCallback {
		@Override
		public void gotResult(int code, String message) {
		}
	}

	@Test
	public void callbacksAreFoundByUserAndTypeAndLaterNullsKeepThem() {
		Progress first = new Progress(), second = new Progress();
		Basic basic = new Basic();
		CallbackRegistry.putCallbacks("u1", 3, 11, first, second, null);
		CallbackRegistry.putCallbacks("u1", 3, 11, null, null, basic);
		assertSame(first, CallbackRegistry.getProgressCallback("u1", 3));
		assertSame(second, CallbackRegistry.getSecondProgressCallback("u1", 3));
		assertSame(basic, CallbackRegistry.getBasicCallback("u1", 3));
		// After removal by user and type, the basic callback is gone both from the user-and-type
		// lookup and from the lookup by index 11.
		CallbackRegistry.removeCallbacks("u1", 3);
		assertNull(CallbackRegistry.getBasicCallback("u1", 3));
		assertNull(CallbackRegistry.getBasicCallback(11));
	}

	@Test
	public void indexZeroIsNeverLookedUpByUserAndType() {
		CallbackRegistry.putCallbacks("u2", 1, 0, null, null, new Basic());
		assertNull(CallbackRegistry.getBasicCallback("u2", 1));
		// Removing the entry at the end keeps this static state out of other tests.
		CallbackRegistry.removeCallbacks("u2", 1);
	}
}
