/*
 * Checks the JSON from SocketMessage.MetaData.toJson: function code, local time and receiver list
 * are written under fixed keys. A null receiver list leaves its key out.
 */
package com.bokecc.interact.common.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketMessageTest {

    @Test
    public void metaDataToJsonWritesFunctionTimeAndReceivers() throws Exception {
        JSONArray users = new JSONArray().put("u1").put("u2");
        // The third argument must not appear under a key named "extra".
        JSONObject json = new JSONObject(new SocketMessage.MetaData("card", "1700", "extra", users).toJson());
        assertEquals("card", json.getString("functionCode"));
        assertEquals("1700", json.getString("localTime"));
        assertEquals("u2", json.getJSONArray("toUserIdList").getString(1));
        assertFalse(json.has("extra"));

        JSONObject noReceivers = new JSONObject(new SocketMessage.MetaData("card", "1", null, null).toJson());
        assertFalse(noReceivers.has("toUserIdList"));
    }
}
