/*
 * Checks which server responses TLLoginCheckerImpl says need a fresh login, building each response
 * with Gson from JSON text. It covers both the standard envelope and an unrelated class that only
 * holds a ResponseBase field, so the result code must be found in either shape.
 */
package kr.co.veldarix.cne.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ResponseBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TLLoginCheckerImplTest {

    /** A response that is not the envelope but holds its result in a ResponseBase field. */
    static class Wrapped {
        String name;
        ResponseBase header;
    }

    /**
     * Only the code varies and the message is empty, so each verdict rests on the code alone.
     */
    private static JsonResponseBase<?> envelope(int code) {
        return new Gson().fromJson("{\"result\":{\"code\":" + code + ",\"message\":\"\"}}", JsonResponseBase.class);
    }

    @Test
    public void onlyTokenAndAuthenticationCodesNeedLogin() {
        TLLoginCheckerImpl checker = new TLLoginCheckerImpl();
        assertTrue(checker.needLogin(envelope(9001)));
        assertTrue(checker.needLogin(envelope(9005)));
        assertFalse(checker.needLogin(envelope(0)));
        assertFalse(checker.needLogin(envelope(9008)));
        assertFalse(checker.needLogin(null));

        // Wrapped holds its code under header, not result, yet 9001 there still needs login.
        Wrapped wrapped = new Gson().fromJson("{\"name\":\"x\",\"header\":{\"code\":9001}}", Wrapped.class);
        assertTrue(checker.needLogin(wrapped));
    }
}
