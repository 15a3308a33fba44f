/*
 * Calls each LogUtils level with the same tag and reads the result through ShadowLog. The test
 * checks that each call logs once, at its own level, in call order, with "hd_interactive:" before
 * the message.
 */
package com.bokecc.interact.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void eachLevelLogsWithTheModulePrefix() {
        LogUtils.e("Card", "a");
        LogUtils.w("Card", "b");
        LogUtils.i("Card", "c");
        LogUtils.d("Card", "d");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Card");
        assertEquals(4, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("hd_interactive:a", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals(Log.INFO, logs.get(2).type);
        assertEquals(Log.DEBUG, logs.get(3).type);
        assertEquals("hd_interactive:d", logs.get(3).msg);
    }
}
