/*
 * Sends requests through the DataManager that TLApplication builds and checks what reaches the
 * listener: a parsed envelope, a network error, an IO error, or a mock answer. Recorder stores
 * whichever callback fires and, in await, keeps running the main looper until one does. Before
 * each test, the server's data and request log are reset and the accessToken header is set. After
 * each test, the mock map is emptied. Tests that expect a synchronous answer check done without
 * calling await and assert that the server log stays empty.
 */
package kr.co.veldarix.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.constant.API_MOCK_RESPONSE;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.listener.ApiRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiHandler;
import stubserver.StubServer;

/**
 * Requests through the app's DataManager (as TLApplication sets it up) to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * The anonymous TypeToken subclass keeps the generic type JsonResponseBase<Member> available
     * at runtime, so the response can be parsed with Member as its data.
     */
    private static final Type MEMBER_TYPE = new TypeToken<JsonResponseBase<Member>>() {}.getType();

    private DataManager dataManager;
    private StubServer server;

    /** Records what the request delivers. */
    static class Recorder<T> extends ApiRequestListener<T> {
        /**
         * response and error are both set from the callbacks. done tells await that one of the two
         * has arrived.
         */
        T response;
        ResponseError error;
        boolean done;

        @Override
        public void onResponse(T res) {
            response = res;
            done = true;
        }

        @Override
        public void onErrorResponse(ResponseError e) {
            error = e;
            done = true;
        }

        Recorder<T> await() throws InterruptedException {
            // Runs up to 500 passes of about 10 ms each, roughly 5 seconds. Each pass idles the
            // main looper so that callbacks posted to the main thread get to run.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // ApiHandler.handle adds each request to StubServer.start().requests, and that is the list
        // the tests read as server.requests.
        server = StubServer.start();
        ApiHandler.reset();
        // Clearing the log makes requests.get(0) the first request of this test.
        server.requests.clear();
        dataManager = TLApplication.getInstance().getDataManager();
        // ApiHandler.reset maps tl-token-1001 to member 1001, "Kim Minsu", and that is the name
        // the first test expects.
        dataManager.getHeaders().put("accessToken", "tl-token-1001");
    }

    @After
    public void tearDown() {
        // Without this, the entry put in by the mock test would answer the same URL in later
        // tests.
        API_MOCK_RESPONSE.MOCK_MAP.clear();
    }

    @Test
    public void requestJsonPostsAndParsesTheEnvelope() throws Exception {
        Recorder<JsonResponseBase<Member>> r = new Recorder<>();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), MEMBER_TYPE, r);

        r.await();
        assertNull(r.error);
        // Code 0 is the result ApiHandler sends for member detail while the member's state is 0.
        assertEquals(0, r.response.getResult().getCode());
        assertEquals("Kim Minsu", r.response.getData().getMemberName());
        // the app's default method is POST
        assertTrue(server.requests.get(0).startsWith("POST /api/member/detail"));
    }

    @Test
    public void offlineRequestFailsWithoutReachingTheServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both the wifi and the mobile network info set to null, DataManager must fail at
        // once. The next test therefore checks done without calling await.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        Recorder<JsonResponseBase<Member>> r = new Recorder<>();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), MEMBER_TYPE, r);

        assertTrue(r.done);
        assertEquals(ResponseError.ErrorType.NEED_NETWORK_CONNECT, r.error.getErrorType());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void httpErrorBecomesIoError() throws Exception {
        Recorder<JsonResponseBase<Member>> r = new Recorder<>();
        // The path becomes /member/detail/missing. ApiHandler has no case for it and answers 404
        // in plain text, which must be reported as IO_ERROR.
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl() + "/missing", MEMBER_TYPE, r);

        r.await();
        assertEquals(ResponseError.ErrorType.IO_ERROR, r.error.getErrorType());
    }

    @Test
    public void mockUrlIsAnsweredFromTheMockMap() throws Exception {
        // TLApplication installs API_MOCK_RESPONSE.MOCK_MAP when isReal is false
        String url = API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl();
        // The entry is a complete envelope: result code 0 and data holding only memberName.
        API_MOCK_RESPONSE.MOCK_MAP.put(url, "{\"result\":{\"code\":0,\"message\":\"\"},\"data\":{\"memberName\":\"Mock Member\"}}");

        Recorder<JsonResponseBase<Member>> r = new Recorder<>();
        dataManager.requestJson(url, MEMBER_TYPE, r);

        // A mapped URL is answered synchronously without touching the network, so no await is
        // needed and the server log stays empty.
        assertTrue(r.done);
        assertEquals("Mock Member", r.response.getData().getMemberName());
        assertTrue(server.requests.isEmpty());
    }
}
