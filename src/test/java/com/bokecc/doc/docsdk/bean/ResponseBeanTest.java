package com.bokecc.doc.docsdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ResponseBeanTest {

    @Test
    public void parsesDataAndError() throws Exception {
        ResponseBean bean = new ResponseBean(new JSONObject("{\"success\":true,\"data\":{\"version\":2,\"useLocal\":\"1\","
                + "\"onlineUrl\":\"o\",\"fileUrl\":\"f\",\"updateForce\":1},\"error\":{\"code\":404,\"message\":\"m\"}}"));
        assertTrue(bean.getSuccess());
        assertEquals("2", bean.getData().getVersion());
        assertEquals(1, bean.getData().getUseLocal());
        assertEquals("o", bean.getData().getOnlineUrl());
        assertEquals("f", bean.getData().getFileUrl());
        assertEquals(1, bean.getData().getUpdateForce());
        assertEquals(404, bean.getError().getCode());
        assertEquals("m", bean.getError().getMessage());
    }

    @Test
    public void missingOrNonObjectPartsStayEmpty() throws Exception {
        ResponseBean bean = new ResponseBean(new JSONObject("{\"data\":\"x\",\"error\":[]}"));
        assertFalse(bean.getSuccess());
        assertNull(bean.getData());
        assertNull(bean.getError());
        assertNull(new ResponseBean(null).getData());
    }
}
