/*
 * Builds network model objects from JSON literals and checks their getters, including what happens
 * when keys are absent, values have an unexpected type, array items are not objects or the input
 * is null. Each test is independent and needs no server.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkModelTest {

    @Test
    public void digestInfoReadsRoomAndCoHostSettings() throws Exception {
        // Multiplevoice flag 1 opens RTC while auth 2 does not count as auth open; room settings
        // and live status are read from their own nested objects.
        DigestInfo info = new DigestInfo(new JSONObject("{\"multiplevoice\":{\"flag\":1,\"auth\":2,\"resolution\":720,"
                + "\"scSessionId\":\"s1\",\"interlocutors\":[{\"id\":\"u1\",\"name\":\"张三\",\"role\":1}]},"
                + "\"room\":{\"settings\":{\"viewMode\":3}},\"live\":{\"status\":1}}"));
        assertTrue(info.isRTCOpen());
        assertFalse(info.isAuthOpen());
        assertEquals(720, info.getResolution());
        assertEquals(3, info.getViewMode());
        assertEquals(1, info.getLiveStatus());
        assertEquals(1, info.getInterlocutorInfos().size());
        assertTrue(info.toString().contains("name='张三'"));

        // An empty interlocutor array gives an empty list, a live status sent as the string "2"
        // reads as 0, and a missing multiplevoice object leaves the list null.
        DigestInfo empty = new DigestInfo(new JSONObject("{\"multiplevoice\":{\"interlocutors\":[]},\"live\":{\"status\":\"2\"}}"));
        assertEquals(0, empty.getInterlocutorInfos().size());
        assertEquals(0, empty.getLiveStatus());
        assertNull(new DigestInfo(new JSONObject("{}")).getInterlocutorInfos());
    }

    @Test
    public void startPusherReadsPreparationAndMultiRtcKeepsIt() throws Exception {
        // The no-argument constructor starts empty; the parse methods read everything under the
        // msg object.
        DigestInfo info = new DigestInfo();
        info.parseJsonForStartPusher(new JSONObject("{\"msg\":{\"live\":{\"id\":\"L1\",\"seminarPreparation\":\"1\"},"
                + "\"room\":{\"settings\":{\"multivoice\":1,\"scRole\":2,\"multivoiceResolution\":480,\"viewMode\":1}}}}"));
        assertEquals("L1", info.getLiveId());
        // The live status reads as 1 though the JSON has no status key.
        assertEquals(1, info.getLiveStatus());
        assertEquals(1, info.getSeminarPreparation());
        assertTrue(info.isAuthOpen());
        assertEquals(2, info.getScRole());

        // Parsing a second time into the same object replaces the live id, leaves
        // seminarPreparation at 1 despite "0", turns auth off and leaves the resolution at 0 when
        // multivoiceResolution is absent.
        info.parseJsonForMultiRtcInfoRequest(new JSONObject("{\"msg\":{\"live\":{\"id\":\"L2\",\"seminarPreparation\":\"0\"},"
                + "\"room\":{\"settings\":{}}}}"));
        assertEquals("L2", info.getLiveId());
        assertEquals(1, info.getSeminarPreparation());
        assertFalse(info.isAuthOpen());
        assertEquals(0, info.getResolution());
    }

    @Test
    public void multiVoiceInfoReadsPresentKeysOnly() throws Exception {
        // optTime given as the string "1700" reads as the long 1700, and the absent status stays
        // null.
        MultiVoiceInfo info = new MultiVoiceInfo(new JSONObject("{\"uid\":\"u9\",\"action\":2,\"optTime\":\"1700\"}"));
        assertEquals("u9", info.getUid());
        assertEquals(2, info.getAction());
        assertEquals(1700L, info.getOptTime());
        assertNull(info.getStatus());
        assertTrue(info.toString().contains("u9"));
    }

    @Test
    public void qaImageInfoKeepsObjectFilesWithTheirErrors() throws Exception {
        // Of three fileInfos entries, the string "skip" is dropped, and the entry whose error is a
        // string keeps a null error.
        QaImageInfoResultBean bean = new QaImageInfoResultBean(new JSONObject("{\"host\":\"h\",\"bucket\":\"b\",\"fileInfos\":["
                + "{\"name\":\"a.png\",\"size\":12,\"order\":1,\"error\":{\"code\":413,\"message\":\"too big\"}},"
                + "\"skip\",{\"name\":\"b.png\",\"error\":\"x\"}]}"));
        assertEquals("h", bean.getHost());
        assertEquals(2, bean.getFileInfos().size());
        QaUploadFileInfoBean first = bean.getFileInfos().get(0);
        assertEquals(12L, first.getSize());
        assertEquals(413, first.getError().getCode());
        assertEquals("too big", first.getError().getMessage());
        assertNull(bean.getFileInfos().get(1).getError());

        // A null JSON object gives a null host without throwing, and a non-array fileInfos gives
        // an empty list.
        assertNull(new QaImageInfoResultBean(null).getHost());
        assertEquals(0, new QaImageInfoResultBean(new JSONObject("{\"fileInfos\":\"none\"}")).getFileInfos().size());
    }
}
