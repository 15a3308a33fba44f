/*
 * Builds ResponseBean from JSON objects and checks the fields read from "data" and "error". The
 * test also covers a "data" value that is a string instead of an object, a missing "success" flag
 * and a null JSON argument.
 */
package com.bokecc.doc.docsdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseBeanTest {

    @Test
    public void parsesDataAndErrorObjectsOnly() throws Exception {
        ResponseBean ok = new ResponseBean(new JSONObject("{\"success\":true,\"data\":{\"version\":2,\"useLocal\":\"1\","
                + "\"onlineUrl\":\"o\",\"fileUrl\":\"f\",\"updateForce\":1}}"));
        assertTrue(ok.getSuccess());
        // The version is given as the number 2 but read back as the string "2". useLocal is given
        // as the string "1" but read as the int 1, so each field is converted to its getter's
        // type.
        assertEquals("2", ok.getData().getVersion());
        assertEquals(1, ok.getData().getUseLocal());
        assertEquals(1, ok.getData().getUpdateForce());
        assertTrue(ok.toString().contains("onlineUrl='o'"));

        // No "success" key is expected to read as false. A string "data" is expected to be ignored
        // and give null, while the error object is still parsed.
        ResponseBean failed = new ResponseBean(new JSONObject("{\"data\":\"x\",\"error\":{\"code\":500,\"message\":\"m\"}}"));
        assertFalse(failed.getSuccess());
        assertNull(failed.getData());
        assertEquals(500, failed.getError().getCode());
        assertNull(new ResponseBean(null).getError());
    }
}
