/*
 * Builds ErrorBean from JSON. The code is read as text, the message is optional, and detail is
 * kept only when it is an object. A null JSON argument leaves every field null.
 */
package com.bokecc.interact.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorBeanTest {

    @Test
    public void readsCodeMessageAndDetailWhenPresent() throws Exception {
        ErrorBean bean = new ErrorBean(new JSONObject("{\"code\":401,\"message\":\"token invalid\",\"detail\":{\"k\":1}}"));
        // The numeric 401 is read back as the string "401".
        assertEquals("401", bean.getCode());
        assertEquals("token invalid", bean.getMessage());
        assertEquals(1, bean.getDetail().getInt("k"));

        // A string detail and a missing message are both expected to give null.
        ErrorBean partial = new ErrorBean(new JSONObject("{\"code\":\"E1\",\"detail\":\"text\"}"));
        assertNull(partial.getMessage());
        assertNull(partial.getDetail());
        assertNull(new ErrorBean(null).getCode());
    }
}
