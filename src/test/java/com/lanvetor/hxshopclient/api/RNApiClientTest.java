/*
 * Drives NativeApiClient as JavaScript would, from a MainActivity brought up through StartApp,
 * against a local MockWebServer. Callbacks write a single result slot, got, which await polls
 * while idling the main looper. take and params read back what the server received, with
 * parameters sorted so they compare as plain strings. The tests cover login state, login with
 * device binding and its 10 s retry, failure messages, logout, each request method and the
 * encrypted parameter mode.
 */
package com.lanvetor.hxshopclient.api;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.facebook.react.bridge.Callback;
import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.StartApp;
import com.lanvetor.hxshopclient.controler.ShopInfoHelper;
import com.lanvetor.hxshopclient.nativemodule.NativeApiClient;
import com.lanvetor.reactnative.config.RNConfig;
import com.lanvetor.reactnative.view.SubmitDialog;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RNApiClient from a running MainActivity against MockWebServer; the tests play the JS side. */
@RunWith(RobolectricTestRunner.class)
public class RNApiClientTest {
    final MockWebServer server = new MockWebServer();
    /**
     * One slot shared by ok and err, held in an array so the lambdas can write it.
     */
    final String[] got = new String[1];
    /**
     * Counts the POSTs to /b/Device that the dispatcher sees in
     * bindingRetriesEndAtTheNextLoginAndAtLogout.
     */
    final AtomicInteger bindCount = new AtomicInteger();
    /**
     * Each writes "ok " or "err " plus its first argument, for example ok [0], so one string shows
     * both which callback ran and what it got.
     */
    final Callback ok = a -> got[0] = "ok " + a[0], err = a -> got[0] = "err " + a[0];
    /**
     * The generic error answer expected when a failed login's body is not passed through.
     */
    final String fail = "err {\"code\":400,\"message\":\"请求失败\"}";
    Context app;
    NativeApiClient api;
    String base;

    @Before
    public void setUp() throws Exception {
        api = ((MainActivity) StartApp.startFromLauncher()).getCurrentReactContext().getNativeModule(NativeApiClient.class);
        app = RuntimeEnvironment.getApplication();
        // Runs before each test; the tests expect isLogin to answer 0 afterwards.
        ShopInfoHelper.getInstance().exit(app);
        server.start();
        // Every request URL starts from this, so recorded paths begin with /b.
        base = server.url("/b").toString();
    }

    @After
    public void tearDown() throws Exception {
        // The flag is static, so it is reset here to keep encodedModeSendsTheParamsAs3desP from
        // affecting later tests.
        RNConfig.isEnableEncodeParams = false;
        server.shutdown();
    }

    String await() throws Exception {
        // Polls for up to 2000 rounds of 10 ms real time, idling the main looper each round so
        // that callbacks posted there run. Returns null on timeout and clears the slot for the
        // next call.
        for (int i = 0; i < 2000 && got[0] == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        String r = got[0];
        got[0] = null;
        return r;
    }

    RecordedRequest take() throws Exception {
        // Waits up to 20 s for the next request and returns null if none arrives.
        return server.takeRequest(20, TimeUnit.SECONDS);
    }

    static Map<String, String> params(RecordedRequest r) throws Exception {
        String q = r.getRequestUrl().encodedQuery();
        // Uses the query string when the request has one, otherwise the form-encoded body.
        return params(q != null ? q : r.getBody().readUtf8());
    }

    static Map<String, String> params(String s) throws Exception {
        // TreeMap sorts keys, so "a=b&deviceType=Android" always prints as {a=b,
        // deviceType=Android}.
        Map<String, String> m = new TreeMap<>();
        for (String kv : s.split("&")) {
            // The limit of 2 keeps any later '=' inside the value; a pair with no '=' throws.
            String[] p = kv.split("=", 2);
            m.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
        }
        return m;
    }

    static String show(RecordedRequest r) throws Exception {
        return r.getMethod() + " " + r.getRequestUrl().encodedPath() + " " + params(r);
    }

    String login() throws Exception {
        // Uses key k and JSON params, which the client sends flattened into separate fields next
        // to deviceType.
        api.login("k", base + "/Authenticate/login", "{\"user\":\"u\",\"page\":1}", ok, err);
        return await();
    }

    @Test
    public void stateAnswersLoginAndVersion() {
        api.isLogin(ok);
        // isLogin answers synchronously, so got is read without await.
        assertEquals("ok 0", got[0]);
        api.saveToken("t0");
        api.isLogin(ok);
        assertEquals("ok 1", got[0]);
        api.appVersion(ok);
        assertEquals("ok 1.0.1", got[0]);
    }

    @Test
    public void loginSavesTokenAndBindsDeviceRetryingAfter10s() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"token\":\"t1\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        assertEquals("ok {\"token\":\"t1\"}", login());
        // The latest dialog is a SubmitDialog and is no longer showing once login has answered.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubmitDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        api.isLogin(ok);
        assertEquals("ok 1", got[0]);
        RecordedRequest r = take();
        // The JSON params arrive as query fields of a GET, with deviceType added.
        assertEquals("GET /b/Authenticate/login {deviceType=Android, page=1, user=u}", show(r));
        assertTrue(r.getHeader("User-Agent").endsWith("HXMall Android"));
        // After a successful login the client registers the device with the push registration id
        // and the new token; the queued 500 makes that first attempt fail.
        String device = "POST /b/Device {deviceName=" + Build.MODEL + ", deviceToken="
                + PushAgent.getInstance(app).getRegistrationId() + ", deviceType=Android, os=Android, osVersion=Android"
                + Build.VERSION.RELEASE + ", token=t1}";
        assertEquals(device, show(take()));
        long t = SystemClock.uptimeMillis();
        // Advances virtual time in 100 ms steps until the retry arrives, for at most 100 s; the
        // check below requires at least 10 s to have passed.
        for (int i = 0; i < 1000 && server.getRequestCount() < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(SystemClock.uptimeMillis() - t >= 10000);
        assertEquals(device, show(take()));
    }

    int binds() throws Exception { // Device POSTs after 15 s more, the network given time to answer
        for (int i = 0; i < 150; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return bindCount.get();
    }

    @Test
    public void bindingRetriesEndAtTheNextLoginAndAtLogout() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Only device binding fails, so every binding attempt keeps retrying until it is
                // stopped.
                if (r.getPath().equals("/b/Device") && r.getMethod().equals("POST")) bindCount.incrementAndGet();
                return r.getPath().equals("/b/Device") ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"token\":\"t1\"}");
            }
        });
        login();
        login(); // the first login's retry stops, the second one's goes on
        // Two first POSTs plus one retry from the second login within 15 s; a retry still running
        // from the first login would add more.
        assertEquals(3, binds());
        api.loginOut("k", base + "/Authenticate/logout", "{}", ok, err);
        // No POST at all in the 15 s after logout.
        assertEquals(3, binds());
    }

    @Test
    public void loginFailuresAnswerTheErrorCallback() throws Exception {
        String[][] cases = {{"401", "{\"code\":401,\"message\":\"wrong password\"}"},
                {"401", "{\"code\":401,\"message\":\"token expired\"}"}, {"500", "<html>"}, {"200", ""}, {"200", "no json"}};
        for (String[] c : cases) {
            server.enqueue(new MockResponse().setResponseCode(Integer.parseInt(c[0])).setBody(c[1]));
            // Only the first case's body reaches err unchanged. The second 401, the 500, the empty
            // body and the non-JSON body all get the generic message.
            assertEquals(c == cases[0] ? "err " + c[1] : fail, login());
        }
        // The server accepts the request but never answers, so the client's own timeout must fire
        // within await's 20 s.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertEquals("err {\"code\":400,\"message\":\"请求超时\"}", login());
        server.shutdown();
        // With the server shut down the connection fails, which has its own message.
        assertEquals("err {\"code\":400,\"message\":\"请求错误\"}", login());
        api.isLogin(ok);
        assertEquals("ok 0", got[0]);
    }

    @Test
    public void logoutUnbindsDeletesAndClearsLoginAtOnce() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // PUT gets [1] and everything else [2], so the callback's answer shows which
                // request it came from.
                return new MockResponse().setBody(r.getMethod().equals("PUT") ? "[1]" : "[2]");
            }
        });
        api.saveToken("t2");
        api.loginOut("k", base + "/Authenticate/logout", "{\"a\":\"b\"}", ok, err);
        api.isLogin(ok);
        // Login state is cleared at once, before either request completes.
        assertEquals("ok 0", got[0]);
        got[0] = null;
        // The callback gets the DELETE's answer, not the PUT's.
        assertEquals("ok [2]", await());
        // The two requests may arrive in either order, so they are joined and searched.
        String s = show(take()) + "|" + show(take());
        assertTrue(s, s.contains("DELETE /b/Authenticate/logout {a=b, deviceType=Android, token=t2}"));
        assertTrue(s, s.contains("PUT /b/Device {deviceToken=" + PushAgent.getInstance(app).getRegistrationId()
                + ", deviceType=Android, token=t2}"));
    }

    @Test
    public void requestsReachTheServerWithTheirMethodAndParams() throws Exception {
        // A small real file for request_postFile to upload.
        String p = "{\"a\":\"b\"}", f = new File(app.getCacheDir(), "pic.jpg").getPath();
        Files.write(new File(f).toPath(), "JPEG".getBytes());
        Runnable[] calls = {() -> api.request_get("0", "", "k", base + "/g", p, ok, err),
                () -> api.request_post("0", "", "k", base + "/p", p, ok, err),
                () -> api.request_put("0", "", "k", base + "/u", p, ok, err),
                () -> api.request_delete("k", base + "/d", p, ok, err),
                () -> api.editMTProject("k", base + "/e", p, ok, err),
                () -> api.request_advice("0", "", "k", base + "/v", "hi", ok, err),
                () -> api.request_postFile("0", "", "k", base + "/f", f, p, "img", ok, err)};
        // Six entries for seven calls, since the upload is checked after the loop. editMTProject
        // sends the JSON whole as content, and request_advice sends the text as content together
        // with device fields.
        String[] want = {"GET /b/g {a=b, deviceType=Android}", "POST /b/p {a=b, deviceType=Android}",
                "PUT /b/u {a=b, deviceType=Android}", "DELETE /b/d {a=b, deviceType=Android}",
                "POST /b/e {content={\"a\":\"b\"}, deviceType=Android}", "POST /b/v {content=hi, deviceName="
                + Build.MODEL + ", deviceType=Android, os=Android, osVersion=Android" + Build.VERSION.RELEASE + "}"};
        for (int i = 0; i < calls.length; i++) {
            // A distinct body per call, for example [2] for the PUT, ties each answer to its
            // request.
            server.enqueue(new MockResponse().setBody("[" + i + "]"));
            calls[i].run();
            assertEquals("ok [" + i + "]", await());
            if (i < want.length) assertEquals(want[i], show(take()));
        }
        RecordedRequest r = take();
        String body = r.getBody().readUtf8();
        assertEquals("POST /b/f", r.getMethod() + " " + r.getPath());
        // The file part carries the field name img and the file's own name and bytes, next to the
        // param parts.
        assertTrue(body, body.contains("name=\"img\"; filename=\"pic.jpg\"") && body.contains("JPEG")
                && body.contains("name=\"a\"") && body.contains("name=\"deviceType\""));
    }

    @Test
    public void encodedModeSendsTheParamsAs3desP() throws Exception {
        RNConfig.isEnableEncodeParams = true;
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The 3DES key is the UTF-8 bytes of the string passed to each call below, zero-padded to
        // 24 bytes by copyOf.
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("sk".getBytes("UTF-8"), 24), "DESede"));
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("[1]"));
            if (i == 0) api.request_get("0", "", "sk", base, "{\"a\":\"b\"}", ok, err);
            if (i == 1) api.request_post("0", "", "sk", base, "{\"a\":\"b\"}", ok, err);
            if (i == 2) api.request_put("0", "", "sk", base, "{\"a\":\"b\"}", ok, err);
            if (i == 3) api.request_delete("sk", base, "{\"a\":\"b\"}", ok, err);
            if (i == 4) api.editMTProject("sk", base, "{\"a\":\"b\"}", ok, err);
            if (i == 5) api.request_advice("0", "", "sk", base, "hi", ok, err);
            assertEquals("ok [1]", await());
            Map<String, String> m = params(take());
            // Encrypted requests carry a single field, p, whatever the call.
            assertEquals("[p]", m.keySet().toString());
            // p is the Base64 of the ciphertext; decrypted, it is the same form string that plain
            // mode sends, so it parses with params.
            String plain = new String(c.doFinal(Base64.getDecoder().decode(m.get("p"))), "UTF-8");
            assertEquals(i < 4 ? "{a=b, deviceType=Android}" : i == 4 ? "{content={\"a\":\"b\"}, deviceType=Android}"
                    : "{content=hi, deviceName=" + Build.MODEL + ", deviceType=Android, os=Android, osVersion=Android"
                    + Build.VERSION.RELEASE + "}", params(plain).toString());
        }
    }
}
