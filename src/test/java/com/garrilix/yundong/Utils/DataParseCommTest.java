/*
 * Checks that DataParseComm keeps a refused answer's status and message, gives status 0 for a body
 * that is not JSON, and that a missing result parses to empty gold and sid.
 */
package com.garrilix.yundong.Utils;

import com.garrilix.yundong.Bean.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataParseCommTest {

    @Test
    public void malformedOrRefusedAnswersParseToEmptyValues() {
        // An HTML error page must parse without throwing.
        ResponseInfo malformed = DataParseComm.parseResponseInfo("<html>502 Bad Gateway</html>");
        assertEquals(0, malformed.getStatus());
        assertEquals("", DataParseComm.parseUserInfo(malformed.getResult()).getGold());

        ResponseInfo refused = DataParseComm.parseResponseInfo("{\"status\":401,\"message\":\"请重新登录\"}");
        assertEquals(401, refused.getStatus());
        assertEquals("请重新登录", refused.getMessage());
        assertEquals("", DataParseComm.parseSid(refused.getResult()).getSid());
    }
}
