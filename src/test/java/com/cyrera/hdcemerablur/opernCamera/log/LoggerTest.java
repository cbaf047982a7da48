/*
 * Calls each of the three Logger methods under Robolectric, then searches ShadowLog's captured
 * entries for every message under its tag.
 */
package com.cyrera.hdcemerablur.opernCamera.log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * The tag is matched by suffix and the message by substring, so extra text around either one
     * still counts as a match.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesReachTheLogUnderTheTag() {
        Logger.json("blurJson", "{\"radius\":25}");
        Logger.d("blurDebug", "picked an image");
        Logger.e("blurError", "save failed", new IllegalStateException("disk full"));
        // The JSON is expected back with a space after the colon, which means Logger writes
        // reformatted JSON rather than the string as given.
        assertTrue(logged("blurJson", "\"radius\": 25"));
        assertTrue(logged("blurDebug", "picked an image"));
        assertTrue(logged("blurError", "save failed"));
        // The exception's own message must also appear in an entry logged under the same tag.
        assertTrue(logged("blurError", "disk full"));
    }
}
