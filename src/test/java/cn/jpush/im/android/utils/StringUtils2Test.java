/*
 * Checks that StringUtils2 takes the part before the first slash and after the last slash of a
 * path, and returns null for empty or null input.
 */
package cn.jpush.im.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtils2Test {
	@Test
	public void pathSegmentsAreSplitOnTheSeparator() {
		assertEquals("image", StringUtils2.getFirstSegment("image/12/a.png"));
		assertEquals("a.png", StringUtils2.getLastSegment("image/12/a.png"));
		assertNull(StringUtils2.getFirstSegment(""));
		assertNull(StringUtils2.getLastSegment(null));
	}
}
